/*
 * Lists one teacher's evaluations in an XListView that supports pull to refresh and pull to load
 * more, fetching them page by page with the teacher id and page number. initData builds the list
 * and its adapter, then requests page 1. onRefresh resets page to 1, and onLoadMore increments it
 * before requesting. handleAppraiseData turns each answer entry into a DataTdAppraise, clearing
 * the list first on a refresh. updateAdapter then switches between the list and the empty-state
 * text.
 */
package selbedor.parent.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import selbedor.parent.base.BaseFragment;
import selbedor.parent.data.DataTdAppraise;
import selbedor.parent.net.NetCallBack;
import selbedor.parent.net.RequestUtils;
import selbedor.parent.net.dao.Appraise;
import selbedor.parent.net.dao.Replay;
import selbedor.parent.net.dao.TeacherAppraiseDao;
import selbedor.parent.net.dao.TeacherAppraiseListDao;
import selbedor.parent.ui.adapter.TeacherAppraiseAdapter;
import selbedor.parent.ui.view.XListView;
import selbedor.parent.utils.DataUtils;

/**
 * 教师详情的第三页：学生对该教师的评价，下拉刷新、上拉加载更多
 */
public class TeaAppraiseFragment extends BaseFragment implements XListView.IXListViewListener {

	private Context context;
	private View view;
	private View parentView;

	private String teacher_id;

	/**
	 * A no-argument constructor lets the system recreate the fragment; teacher_id is then restored
	 * from the saved state in onCreateView.
	 */
	public TeaAppraiseFragment() {
	}

	public TeaAppraiseFragment(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	@ViewInject(R.id.tea_da_xlv)
	private XListView xListView;
	@ViewInject(R.id.tea_da_none)
	private TextView none;

	private List<DataTdAppraise> appraiseList;
	private TeacherAppraiseAdapter teacherAppraiseAdapter;

	private static final int TYPE_REFRESH = 0;
	private static final int TYPE_LOADMORE = 1;
	/**
	 * The page number of the latest request. A failed or empty load-more rolls it back, so the
	 * next load-more asks for the same page again: at page 2, load-more makes it 3, and an empty
	 * answer returns it to 2.
	 */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// teacher_id must be restored before init, because init starts the first request with it.
		if (savedInstanceState != null) {
			teacher_id = savedInstanceState.getString("teacher_id");
		}
		view = inflater.inflate(R.layout.tea_detail_appraise, container, false);
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	@Override
	public void init() {
		super.init();
		context = getActivity();
		// 只作为查看大图弹窗的锚点
		parentView = LayoutInflater.from(context).inflate(R.layout.aty_teacherdetail, null);
		setTransParentStatusLine(view);
		initData();
	}

	@Override
	public void initData() {
		super.initData();
		appraiseList = new ArrayList<DataTdAppraise>();
		teacherAppraiseAdapter = new TeacherAppraiseAdapter(context, appraiseList, parentView);
		xListView.setAdapter(teacherAppraiseAdapter);
		xListView.setPullLoadEnable(true);
		xListView.setXListViewListener(this);
		// Reset here because initData always starts with a refresh of page 1.
		page = 1;
		reqAppraiseByNet(TYPE_REFRESH);
	}

	/**
	 * 请求教师的评价 loadType 0：刷新 1：加载更多
	 */
	private void reqAppraiseByNet(final int loadType) {
		RequestParams params = new RequestParams();
		params.put("id", teacher_id);
		params.put("page", page + "");
		showLoad("");
		RequestUtils.ClientPost("https://203.0.113.10/open/teacher/appraise", params,
				new NetCallBack() {
					@Override
					public void onMySuccess(String result) {
						dismiss();
						// Both callbacks stop the refresh and load-more indicators, so neither
						// stays spinning after an answer or an error.
						stopXListView();
						handleAppraiseData(loadType, new TeacherAppraiseListDao(result));
					}

					@Override
					public void onMyFailure(Throwable error, String result) {
						dismiss();
						stopXListView();
						showShortToast(new TeacherAppraiseListDao(result).getMsg());
						// Only a load-more advanced page, so only a load-more rolls it back; a
						// refresh had already set it to 1.
						if (loadType == TYPE_LOADMORE) {
							page--;
						}
					}
				});
	}

	protected void handleAppraiseData(int loadType, TeacherAppraiseListDao listDao) {
		// A refresh clears the list so that page 1 replaces the old items. A load-more that
		// returns nothing shows a toast and rolls page back, and the empty loop that follows
		// leaves the list as it was.
		if (loadType == TYPE_REFRESH) {
			appraiseList.clear();
		} else if (listDao.appraiseDaos.isEmpty()) {
			showShortToast("无更多内容！");
			page--;
		}
		for (TeacherAppraiseDao dao : listDao.appraiseDaos) {
			Appraise appraise = dao.appraise;
			// Entries that carry no appraise object are skipped and add no row.
			if (appraise == null) {
				continue;
			}
			DataTdAppraise tdAppraise = new DataTdAppraise();
			tdAppraise.setContent(appraise.content);
			tdAppraise.setImgUrls(appraise.images);
			tdAppraise.setTime(appraise.date_added);
			tdAppraise.setLevel(appraise.score);
			tdAppraise.setTeaName(appraise.real_name);
			// The anonymous flag is true only when anonymous_enable is exactly "1"; calling equals
			// on the literal also covers a null value.
			tdAppraise.setDefaultName("1".equals(appraise.anonymous_enable));
			Replay replay = dao.replay;
			// Reply fields are set only when a reply exists; otherwise the item is left with its
			// defaults and stays marked as not replied.
			if (replay != null) {
				tdAppraise.setReply_content(replay.content);
				tdAppraise.setReplyed(true);
				tdAppraise.setReply_time(replay.date_added);
			}
			appraiseList.add(tdAppraise);
		}
		updateAdapter();
	}

	private void updateAdapter() {
		// An empty list, for example a refresh that returns zero evaluations, shows the "none"
		// text in place of the list.
		if (appraiseList.size() == 0) {
			none.setVisibility(View.VISIBLE);
			xListView.setVisibility(View.GONE);
		} else {
			none.setVisibility(View.GONE);
			xListView.setVisibility(View.VISIBLE);
		}
		teacherAppraiseAdapter.list = appraiseList;
		teacherAppraiseAdapter.notifyDataSetChanged();
	}

	private void stopXListView() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		// The pull header's refresh time is stamped with the time from DataUtils.getYMDSTime after
		// each answer.
		xListView.setRefreshTime(DataUtils.getYMDSTime());
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that onCreateView can restore the teacher id when the fragment is recreated.
		outState.putString("teacher_id", teacher_id);
	}

	@Override
	public void onRefresh() {
		page = 1;
		reqAppraiseByNet(TYPE_REFRESH);
	}

	@Override
	public void onLoadMore() {
		page++;
		reqAppraiseByNet(TYPE_LOADMORE);
	}
}
