/*
 * Shows the course results for one search keyword taken from the launching intent, with the
 * keyword as the title. initData reads the keyword, hands the pull-to-refresh list and the
 * empty-state label to a new CourseListPager and refreshes it at once. This activity is the
 * pager's host and supplies the request parameters through courseFilter.
 */
package selbedor.parent.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

import selbedor.parent.base.BaseActivity;
import selbedor.parent.utils.CourseListPager;

/**
 * 按关键字搜索课程的结果列表
 */
@ContentView(R.layout.aty_course_search_list)
public class CourseSearchListActivity extends BaseActivity implements CourseListPager.Host {

	@ViewInject(R.id.title_tv_name)
	private TextView titleName;
	@ViewInject(R.id.acsl_plv)
	private PullToRefreshListView listView;
	@ViewInject(R.id.no_value)
	private TextView none;

	private String searchKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public void init() {
		super.init();
		context = this;
		setTransParentStatusLine(this);
		// initData runs before initTitle because the title shows searchKey, which initData
		// assigns; reversed, the title would be set before the keyword is read.
		initData();
		initTitle();
	}

	@Override
	public void initTitle() {
		super.initTitle();
		titleName.setText(searchKey);
	}

	@Override
	public void initData() {
		super.initData();
		Intent intent = getIntent();
		searchKey = intent.getStringExtra("intent.key.intent.course.search.key");
		// searchKey is assigned just above, so courseFilter already holds the keyword before the
		// first refresh starts.
		new CourseListPager(context, this, listView, none).refresh();
	}

	/** 搜索条件：关键字，不限课程类型，默认排序 */
	@Override
	public RequestParams courseFilter() {
		RequestParams params = new RequestParams();
		// subject_id and sort are fixed at "0", so only keyword narrows this search.
		params.put("subject_id", "0");
		params.put("sort", "0");
		params.put("keyword", searchKey);
		return params;
	}

	@OnClick({ R.id.title_ll_back })
	private void itemsClick(View view) {
		switch (view.getId()) {
		case R.id.title_ll_back:
			finish();
			break;
		}
	}
}
