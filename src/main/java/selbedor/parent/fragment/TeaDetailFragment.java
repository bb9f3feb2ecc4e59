/*
 * Shows a teacher's detail page. Once the layout is inflated and injected, three POST requests
 * keyed by teacher_id fetch the profile text, up to five photos and a video list. Each success
 * callback writes into the shared DataTdDetail before it fills the views. The click handlers later
 * read those stored URL arrays, so a photo tap or a video row tap opens the URL at the same index.
 * Three header rows expand or collapse their sections, and teacher_id must be set through a
 * constructor or the setter before the view is created.
 */
package selbedor.parent.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import selbedor.parent.base.BaseFragment;
import selbedor.parent.data.DataTdDetail;
import selbedor.parent.net.NetCallBack;
import selbedor.parent.net.RequestUtils;
import selbedor.parent.net.dao.PhotosDao;
import selbedor.parent.net.dao.TeacherAppraiseListDao;
import selbedor.parent.net.dao.TeacherInfoDao;
import selbedor.parent.net.dao.TeacherVideoDao;
import selbedor.parent.utils.MyNetUtils;
import selbedor.parent.utils.PopWindowUtils;

public class TeaDetailFragment extends BaseFragment implements View.OnClickListener {
	

	private LayoutInflater inflater;
	private Context context;
	/**
	 * Holds the fetched text and URL arrays; the click handlers index into it, so its array order
	 * must match the order of the image views and list rows.
	 */
	public DataTdDetail dataTdDetail;
	private View detailView;
	/**
	 * Inflated from a separate layout and not attached here; it is only passed as the view
	 * argument to the image popup helper.
	 */
	private View parentView;
	
	/**
	 * Sent as the id parameter of every request; it stays null if neither a constructor argument,
	 * the setter nor saved state supplied it.
	 */
	private String teacher_id; 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// After recreation the no-argument constructor runs, so the id comes back only from the
		// bundle written in onSaveInstanceState.
		if (savedInstanceState != null) {
			teacher_id = savedInstanceState.getString("teacher_id");
		}
		detailView = inflater.inflate(R.layout.tea_detail_detail, container,false);
		// Injection must run before init, because initListener and the callbacks use the injected
		// fields ll_intr_listview, ll_intr_tv_jt and ll_intr_tv_ta.
		ViewUtils.inject(this,detailView);
		init();
		return detailView;
	}

	@Override
	public void init() {
		super.init();
		context = getActivity();
		inflater = LayoutInflater.from(context);
		setTransParentStatusLine(detailView);
		initData();
	}
	
	@Override
	public void initData() {
		super.initData();
		initView();
		// Created before the requests start, so whichever callback returns first has a holder to
		// store its data in.
		dataTdDetail = new DataTdDetail();
		getTeaMesgByNet();
		getTeaImgsByNet();
		getVideosByNet();
	}

	private void initView() {
		parentView = inflater.inflate(R.layout.aty_teacherdetail, null);
		
		// Five fixed slots; handlePhotoToView caps the photo count at five to match.
		imgs = new ImageView[5];
		imgs[0] = (ImageView) detailView.findViewById(R.id.tea_detail_iv_1);
		imgs[1] = (ImageView) detailView.findViewById(R.id.tea_detail_iv_2);
		imgs[2] = (ImageView) detailView.findViewById(R.id.tea_detail_iv_3);
		imgs[3] = (ImageView) detailView.findViewById(R.id.tea_detail_iv_4);
		imgs[4] = (ImageView) detailView.findViewById(R.id.tea_detail_iv_5);
		
		initListener();
	}
	
	@Override
	public void initListener() {
		super.initListener();
		for(int i=0;i<imgs.length;i++){
			imgs[i].setOnClickListener(this);
		}
		
		ll_intr_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The adapter rows are built in order from getVideoUrls, so a row position is the
				// same index in that array.
				MyNetUtils.openUrlOutViewer(context, dataTdDetail.getVideoUrls()[position]);
			}
		}); 
	}

	@Override
	public void onClick(View v) {
		// Each image id maps to a fixed index in getImgUrls; for example, the third image opens
		// getImgUrls()[2].
		switch (v.getId()) {
		case R.id.tea_detail_iv_1://弹出显示图片
			PopWindowUtils.showPopWinImage(context, dataTdDetail.getImgUrls()[0], parentView);
			break;
		case R.id.tea_detail_iv_2:
			PopWindowUtils.showPopWinImage(context, dataTdDetail.getImgUrls()[1], parentView);
			break;
		case R.id.tea_detail_iv_3:
			PopWindowUtils.showPopWinImage(context, dataTdDetail.getImgUrls()[2], parentView);
			break;
		case R.id.tea_detail_iv_4:
			PopWindowUtils.showPopWinImage(context, dataTdDetail.getImgUrls()[3], parentView);
			break;
		case R.id.tea_detail_iv_5:
			PopWindowUtils.showPopWinImage(context, dataTdDetail.getImgUrls()[4], parentView);
			break;
		default:
			break;
		}
	}
	
	private ImageView[] imgs;//5个图片
	
	@ViewInject(R.id.ll_intr_iv_sv) //展示视频的imageView 下拉
	private ImageView ll_intr_iv_sv;
	@ViewInject(R.id.ll_intr_iv_jt) //简介的imageView 下拉
	private ImageView ll_intr_iv_jt;
	@ViewInject(R.id.ll_intr_iv_ta) //教学成就的imageView 下拉
	private ImageView ll_intr_iv_ta;
	@ViewInject(R.id.ll_intr_listview) //展示视频的listView
	private ListView ll_intr_listview;
	@ViewInject(R.id.ll_intr_tv_jt) //介绍
	private TextView ll_intr_tv_jt;
	@ViewInject(R.id.ll_intr_tv_ta)
	private TextView ll_intr_tv_ta;//教学成就
	
	@OnClick({R.id.tea_detail_ll_showvideo,
		R.id.tea_detail_ll_introduction,
		R.id.tea_detail_ll_ta
		})
	private void clickItems(View view) {
		// Each header toggles its section: a hidden section is shown and its arrow switches to up,
		// otherwise the section is hidden and the arrow switches to down.
		switch (view.getId()) {
		
		case R.id.tea_detail_ll_showvideo:
			if(ll_intr_listview.getVisibility()==View.GONE){
				ll_intr_iv_sv.setImageResource(R.drawable.jiantou_up);
				ll_intr_listview.setVisibility(View.VISIBLE);
			}else{
				ll_intr_iv_sv.setImageResource(R.drawable.jiantou_down);
				ll_intr_listview.setVisibility(View.GONE);
			}
			break;
		case R.id.tea_detail_ll_introduction:
			if(ll_intr_tv_jt.getVisibility()==View.GONE){
				ll_intr_iv_jt.setImageResource(R.drawable.jiantou_up);
				ll_intr_tv_jt.setVisibility(View.VISIBLE);
			}else{
				ll_intr_iv_jt.setImageResource(R.drawable.jiantou_down);
				ll_intr_tv_jt.setVisibility(View.GONE);
			}
			break;
		//教学成就
		case R.id.tea_detail_ll_ta:
			if(ll_intr_tv_ta.getVisibility()==View.GONE){
				ll_intr_iv_ta.setImageResource(R.drawable.jiantou_up);
				ll_intr_tv_ta.setVisibility(View.VISIBLE);
			}else{
				ll_intr_iv_ta.setImageResource(R.drawable.jiantou_down);
				ll_intr_tv_ta.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	
	//1获取图片
	private void getTeaImgsByNet() {
		RequestParams params = new RequestParams();
		params.put("id", teacher_id);
		RequestUtils.ClientPost("https://203.0.113.10/open/teacher/photo", params,
				new NetCallBack() {
					@Override
					public void onMySuccess(String result) {
						handlePhotoToView(new PhotosDao(result));
					}

					@Override
					public void onMyFailure(Throwable error, String result) {
	
					}
				});
	}

	protected void handlePhotoToView(PhotosDao dao) {
		int length = dao.photoDaos.size();
		// The array length is the photo count capped at five, so 7 photos give an array of 5 and 3
		// photos give an array of 3.
		String[] imgsUrl = new String[length<=5?length:5];
		for(int i=0;i<length;i++){
			imgsUrl[i] = dao.photoDaos.get(i).getImage_url();
			// Stops after index 4 so a longer list never writes past the five-slot array; with 3
			// photos the loop ends on its own after index 2.
			if(i==4){
				break;
			}
		}
		dataTdDetail.setImgUrls(imgsUrl);
		// Only slots that received a URL are made visible and loaded, and Picasso shows the head
		// drawable if loading fails.
		for(int i=0;i<imgsUrl.length;i++){
			imgs[i].setVisibility(View.VISIBLE);
			imgs[i].setOnClickListener(this);
			Picasso.with(context).load(imgsUrl[i]).error(R.drawable.head).into(imgs[i]);
		}
	}
	
	//2获取视频
	private void getVideosByNet() {
		RequestParams params = new RequestParams();
		params.put("id", teacher_id);
		RequestUtils.ClientPost("https://203.0.113.10/open/teacher/video", params,
				new NetCallBack() {
					@Override
					public void onMySuccess(String result) {
						handleVideoToView(new TeacherVideoDao(result));
					}

					@Override
					public void onMyFailure(Throwable error, String result) {
						new TeacherAppraiseListDao(result);
					}
				});
	}
	
	protected void handleVideoToView(TeacherVideoDao dao) {
		List<TeacherVideoDao> daos = dao.videoDaos;
		// Two parallel arrays of equal length, which setVideoDataToView reads together by index.
		String[] videoUrls = new String[daos.size()];
		String[] names = new String[daos.size()];
		for(int i=0;i<daos.size();i++){
			videoUrls[i] = daos.get(i).getVideo_url();
			names[i] = daos.get(i).getName();
		}
		dataTdDetail.setVideoUrls(videoUrls);
		dataTdDetail.setNames(names);
		setVideoDataToView();
	}
	
	private void setVideoDataToView() {
		List<Map<String,String>> data = new ArrayList<Map<String,String>>();
		// Each row map binds videoUrl to bt_video_url and videoName to tv_video_name through the
		// matching SimpleAdapter key and id arrays.
		for(int i =0;i<dataTdDetail.getVideoUrls().length;i++){
			Map<String,String> map = new HashMap<String,String>();
			map.put("videoUrl", dataTdDetail.getVideoUrls()[i]);
			map.put("videoName", dataTdDetail.getNames()[i]);
			data.add(map);
		}
		ll_intr_listview.setAdapter(new SimpleAdapter(context,data, R.layout.item_video_url,
				new String[]{"videoUrl","videoName"}, new int[]{R.id.bt_video_url,R.id.tv_video_name}));
	}
	/**
	 * 请求教师信息的网络接口
	 */
	private void getTeaMesgByNet() {
		RequestParams params = new RequestParams();
		params.put("id", teacher_id);
		
		// Only this request shows the loading indicator, and both of its callbacks dismiss it.
		showLoad("");
		RequestUtils.ClientPost("https://203.0.113.10/open/teacher/info", params,
				new NetCallBack() {
					@Override
					public void onMySuccess(String result) {
						dismiss();
						setDataIntoView(new TeacherInfoDao(result));
						
					}

					@Override
					public void onMyFailure(Throwable error, String result) {
						dismiss();
						// The error body is parsed the same way as a success body, to get its
						// message for the toast.
						showShortToast(new TeacherInfoDao(result).getMsg());

					}
				});
	}
	
	protected void setDataIntoView(TeacherInfoDao dao) {
		String teacherResult = dao.teach_result;
		String brief = dao.brief;
		
		// Stored on the shared holder as well as shown in the two collapsible text views.
		dataTdDetail.setInstroduction(brief);
		dataTdDetail.setTeachAchienement(teacherResult);
		
		ll_intr_tv_jt.setText(brief);
		ll_intr_tv_ta.setText(teacherResult);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("teacher_id", teacher_id);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public TeaDetailFragment() {
	}

	public TeaDetailFragment(String teacher_id) {
		this.teacher_id = teacher_id;
	}
	
}
