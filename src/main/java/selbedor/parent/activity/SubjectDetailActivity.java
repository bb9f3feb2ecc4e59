/*
 * Course detail page. It reads a course id from the intent and starts two independent requests.
 * The photo request shows up to five images and records their URLs so a tap can open an enlarged
 * popup. The detail request fills the text fields and keeps the result for the booking and map
 * buttons. A detail failure closes the page, while a photo failure only shows a toast.
 */
package selbedor.parent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import selbedor.parent.base.BaseActivity;
import selbedor.parent.net.NetCallBack;
import selbedor.parent.net.RequestUtils;
import selbedor.parent.net.dao.CourseDao2;
import selbedor.parent.net.dao.PhotosDao;
import selbedor.parent.utils.JsonUtils;
import selbedor.parent.utils.PopWindowUtils;

/**
 * 课程展示页
 * 
 */
@ContentView(R.layout.aty_subject_detail)
public class SubjectDetailActivity extends BaseActivity {

	private static final String TAG = "SubjectDetailActivity";
	private Context context;// 上下文

	@ViewInject(R.id.title_tv_name)
	private TextView titleName;
	@ViewInject(R.id.title_tv_setorcalcle)
	private TextView titleRight;

	private String course_id;// 课程Id
	/**
	 * Null until the detail request succeeds; the map button checks this before using it.
	 */
	private CourseDao2 courseDao2;

	// 课程照片集合
	private ImageView[] ivCourses;
	/**
	 * Five image slots; putDataToView stops at this length, so at most five photos are shown and
	 * stored.
	 */
	private int[] ivCoursesId = { R.id.tea_detail_iv_1, R.id.tea_detail_iv_2, R.id.tea_detail_iv_3, R.id.tea_detail_iv_4, R.id.tea_detail_iv_5 };
	/**
	 * Filled in arrival order, so entry i always belongs to image view i; clickPhotosListener
	 * relies on that pairing.
	 */
	private List<String> photoUrls;// 图片URL集合
	/**
	 * A separately inflated copy of this layout, passed only to showPopWinImage when a photo is
	 * enlarged.
	 */
	private View parentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection sets the @ContentView layout and fills the @ViewInject fields, which initTitle
		// reads, so it must come before init.
		ViewUtils.inject(this);
		init();
	}

	@Override
	public void init() {
		super.init();
		context = this;
		setTransParentStatusLine((Activity) context);
		initTitle();
		initView();
		initData();

	}

	@Override
	public void initTitle() {
		super.initTitle();
		// This page has no right-hand title action.
		titleRight.setVisibility(View.GONE);
		titleName.setText(R.string.class_detail);
	}

	private void initView() {
		ivCourses = new ImageView[ivCoursesId.length];
		for (int i = 0; i < ivCoursesId.length; i++) {
			ivCourses[i] = (ImageView) findViewById(ivCoursesId[i]);
		}
	}

	@Override
	public void initData() {
		super.initData();

		course_id = getIntent().getStringExtra("intent.key.course_id");
		photoUrls = new ArrayList<String>();

		parentView = LayoutInflater.from(context).inflate(R.layout.aty_subject_detail, null);

		// Both requests are sent without waiting on each other and may finish in either order;
		// they write to different fields. Only the detail request shows the loading dialog.
		reqstCourseImgsByNet();
		reqstCourseDetailByNet();
	}

	@OnClick({ R.id.title_ll_back, R.id.asd_bt_pay, R.id.asd_iv_location })
	private void clickItemsListener(View view) {
		switch (view.getId()) {
		case R.id.title_ll_back:// 返回
			finish();
			break;
		case R.id.asd_bt_pay:// 我要预约
			goSubscribeInformation();
			break;
		case R.id.asd_iv_location:// 点击位置
			goBaiduMapShowActivity();
			break;

		default:
			break;
		}
	}

	// 在地图上查看上课位置
	private void goBaiduMapShowActivity() {
		// Before the details arrive, a tap on the location icon does nothing.
		if (courseDao2 != null) {
			Intent intent = new Intent(context, BaiduMapShowActivity.class);
			intent.putExtra("intent.key.latitude", courseDao2.lat);
			intent.putExtra("intent.key.longitude", courseDao2.lng);
			startActivity(intent);
		}
	}

	// 跳转至课程预约信息填写页面
	private void goSubscribeInformation() {
		Intent intent = new Intent(context, SubscribeInformationActivity.class);
		// The ids come from the loaded detail response, not from the intent extra.
		intent.putExtra("intent.key.teacher_id", courseDao2.teacher_id);
		intent.putExtra("intent.key.course_id", courseDao2.course_id);
		startActivity(intent);
	}

	/**
	 * 点击图片放大图片
	 */
	@OnClick({ R.id.tea_detail_iv_1, R.id.tea_detail_iv_2, R.id.tea_detail_iv_3, R.id.tea_detail_iv_4, R.id.tea_detail_iv_5 })
	private void clickPhotosListener(View view) {

		// Each image id maps to a fixed list index from 0 to 4. putDataToView makes view i visible
		// in the same step that adds URL i.
		switch (view.getId()) {
		case R.id.tea_detail_iv_1:
			PopWindowUtils.showPopWinImage(context, photoUrls.get(0), parentView);
			break;
		case R.id.tea_detail_iv_2:
			PopWindowUtils.showPopWinImage(context, photoUrls.get(1), parentView);
			break;
		case R.id.tea_detail_iv_3:
			PopWindowUtils.showPopWinImage(context, photoUrls.get(2), parentView);
			break;
		case R.id.tea_detail_iv_4:
			PopWindowUtils.showPopWinImage(context, photoUrls.get(3), parentView);
			break;
		case R.id.tea_detail_iv_5:
			PopWindowUtils.showPopWinImage(context, photoUrls.get(4), parentView);
			break;

		default:
			break;
		}

	}

	/**
	 * 网络获取课程图片集
	 */
	private void reqstCourseImgsByNet() {

		RequestParams params = new RequestParams();
		params.put("course_id", course_id);

		RequestUtils.ClientPost("https://203.0.113.10/open/course/photos", params, new NetCallBack() {

			@Override
			public void onMySuccess(String result) {
				PhotosDao photosDao = new PhotosDao(result);
				putDataToView(photosDao);
			}

			@Override
			public void onMyFailure(Throwable throwable, String result) {
				String msg = JsonUtils.StringNullValue(result, "msg");
				// The "图片" prefix marks this message as coming from the photo request rather than
				// the detail request.
				showShortToast("图片" + msg);
			}
		});
	}

	// 将数据设置到照片组件上
	protected void putDataToView(PhotosDao photosDao) {
		if (photosDao != null) {
			List<PhotosDao> photosDaos = photosDao.photoDaos;
			// Bounded by both lists: 7 photos fill all 5 views, while 3 photos fill only the first
			// three.
			for (int i = 0; i < photosDaos.size() && i < ivCourses.length; i++) {
				PhotosDao dao = photosDaos.get(i);
				
				String img=dao.getImage_url();
				photoUrls.add(img);
				
				ivCourses[i].setVisibility(View.VISIBLE);
				// Picasso loads the image asynchronously; if loading fails, logo_err_photo is
				// shown instead.
				Picasso.with(context).load(img).error(R.drawable.logo_err_photo).into(ivCourses[i]);
			}
		}
	}

	/**
	 * 获取课程详情
	 */
	private void reqstCourseDetailByNet() {

		RequestParams params = new RequestParams();
		params.put("course_id", course_id);

		showLoad("");
		RequestUtils.ClientPost("https://203.0.113.10/open/course/detail", params, new NetCallBack() {

			@Override
			public void onMySuccess(String result) {
				// The loading dialog is dismissed in both callbacks before anything else runs.
				dismiss();
				courseDao2 = new CourseDao2(result);
				setCourseDataToView();
			}

			@Override
			public void onMyFailure(Throwable throwable, String result) {
				dismiss();
				String msg = JsonUtils.StringNullValue(result, "msg");
				showShortToast(msg);

				// Without course details the page has nothing to show, so it closes after showing
				// the message.
				finish();
			}
		});

	}

	/**
	 * 将数据设置到页面上
	 */
	protected void setCourseDataToView() {

		if (courseDao2 == null) {
			this.finish();
		}

		((TextView) findViewById(R.id.asd_tv_teacher_name)).setText(courseDao2.teacher_name);// 老师姓名
		((TextView) findViewById(R.id.asd_tv_teach_type)).setText(courseDao2.teach_mode);// 授课方式
		((TextView) findViewById(R.id.asd_tv_admissions)).setText(courseDao2.admissions);// 招生信息
		((TextView) findViewById(R.id.asd_tv_audition)).setText(courseDao2.audition);// 可以试听
		((TextView) findViewById(R.id.asd_tv_period)).setText(courseDao2.period);// 授课周期
		((TextView) findViewById(R.id.asd_tv_all_amount)).setText(courseDao2.all_amount);// 总课时
		((TextView) findViewById(R.id.asd_tv_teached_age)).setText(courseDao2.fit_age);// 适合年龄段
		((TextView) findViewById(R.id.asd_tv_total_price)).setText(courseDao2.total_price);// 课程总价
		((TextView) findViewById(R.id.asd_tv_special_price)).setText(courseDao2.special_price);// 预约优惠
		((TextView) findViewById(R.id.asd_tv_deposit_percent)).setText(courseDao2.deposit_percent);// 预定定金
		((TextView) findViewById(R.id.asd_tv_address)).setText(courseDao2.full_address);// 上课地址
		((TextView) findViewById(R.id.asd_tv_time)).setText(courseDao2.start_date);// 开课时间
		((TextView) findViewById(R.id.asd_tv_brife)).setText(courseDao2.brife);// 课程介绍

		((TextView) findViewById(R.id.asd_tv_money)).setText(courseDao2.special_price);// 立即购买现金
	}

}
