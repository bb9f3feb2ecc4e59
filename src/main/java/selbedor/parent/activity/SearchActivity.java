/*
 * Course search screen. It shows five fixed suggestion words in a flow layout, and tapping one
 * copies it into the search box. The search button opens CourseSearchListActivity with the typed
 * keyword, or shows a toast if the box is empty.
 */
package selbedor.parent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import selbedor.parent.base.BaseActivity;
import selbedor.parent.ui.view.FlowLayout;

/**
 * 功能 课程搜索
 * 
 */
public class SearchActivity extends BaseActivity {

	/**
	 * Set in init and used as the Intent context when starting the result list.
	 */
	private Context context;

	@ViewInject(R.id.fl_tuijian)
	private FlowLayout fl_tuijian;
	@ViewInject(R.id.search_edit)
	private EditText search_edit;

	private TextView[] fl_textview;

	/**
	 * Its length decides how many suggestion views are requested and shown.
	 */
	private String[] strSearchs = { "软件体系与结构", "中间件技术原理与应用", "Java", "美术", "吉他" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_search);
		ViewUtils.inject(this);
		init();
	}

	@Override
	public void init() {
		super.init();

		context = this;
		setTransParentStatusLine((Activity) context);

		initData();

	}

	@Override
	public void initData() {
		super.initData();

		fl_textview = new TextView[strSearchs.length];
		// The array returned here is the one used; its first strSearchs.length entries are made
		// visible and labelled below.
		fl_textview = getSearchFlowLayoutID(strSearchs.length);

		for (int i = 0; i < strSearchs.length; i++) {
			fl_textview[i].setVisibility(View.VISIBLE);
			fl_textview[i].setText(strSearchs[i]);
		}

		initListener();

	}

	@Override
	public void initListener() {

		for (int i = 0; i < fl_textview.length; i++) {
			// A separate method gives each listener its own final index to capture.
			setClickTJ(i);// 推荐点击事件
		}

	}

	// 点击推荐词填入搜索框
	private void setClickTJ(final int select) {
		fl_textview[select].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, tapping suggestion index 2 puts "Java" into the search box.
				search_edit.setText(strSearchs[select]);
			}
		});
	}

	@OnClick({ R.id.search_btsearch })
	private void clickItem(View view) {

		switch (view.getId()) {
		case R.id.search_btsearch:
			goCourseSearchList();
			break;

		default:
			break;
		}

	}

	/**
	 * 启动查询列表
	 */
	private void goCourseSearchList() {
		String searchKey = search_edit.getText().toString();

		// Only emptiness is checked, so a key of spaces such as " " is still sent to the result
		// list.
		if (searchKey != null && !searchKey.isEmpty()) {
			Intent intent = new Intent(context, CourseSearchListActivity.class);
			intent.putExtra("intent.key.intent.course.search.key", searchKey);
			startActivity(intent);
		} else {
			this.showShortToast("请输入关键字！");
		}
	}
}
