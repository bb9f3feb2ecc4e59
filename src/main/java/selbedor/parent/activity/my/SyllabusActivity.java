/*
 * Shows the lessons of one order. initData reads the order id and subject name from the intent and
 * leaves if the id is missing or empty. It binds a SyllabusAdapter to an empty list and requests
 * the lessons. Each reply replaces the list, and updateAdapter switches between the list and the
 * empty-state label. An update-syllabus event repeats the request, so the activity registers on
 * create and unregisters on destroy.
 */
package selbedor.parent.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.ArrayList;
import java.util.List;

import selbedor.parent.base.BaseActivity;
import selbedor.parent.net.NetCallBack;
import selbedor.parent.net.RequestUtils;
import selbedor.parent.net.dao.SyllabusDao;
import selbedor.parent.net.dao.SyllabusListDao;
import selbedor.parent.ui.adapter.SyllabusAdapter;

/**
 * 课程表：一个订单的各节课，每节课可以发表评论或查看评价
 */
@ContentView(R.layout.aty_syllabus)
public class SyllabusActivity extends BaseActivity {

	@ViewInject(R.id.title_tv_name)
	private TextView titleName;
	@ViewInject(R.id.as_lv_syllabus)
	private ListView listView;
	@ViewInject(R.id.no_value)
	private TextView none;

	private String orders_id;
	private String subject_name;
	private List<SyllabusDao> syllabusDaos;
	private SyllabusAdapter syllabusAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		EventBus.getDefault().register(this);
		init();
	}

	@Override
	public void init() {
		super.init();
		context = this;
		setTransParentStatusLine(this);
		initTitle();
		initData();
	}

	@Override
	public void initTitle() {
		super.initTitle();
		titleName.setText(R.string.screens_syllabus_title);
	}

	@Override
	public void initData() {
		super.initData();
		Intent intent = getIntent();
		orders_id = intent.getStringExtra("intent.key.intent.orders_id");
		subject_name = intent.getStringExtra("intent.key.intent.subject_name");
		if (orders_id == null || orders_id.isEmpty()) {
			finish();
			return;
		}
		// The adapter is created over an empty list before the request, so the ListView has an
		// adapter while loading.
		syllabusDaos = new ArrayList<SyllabusDao>();
		syllabusAdapter = new SyllabusAdapter(context, syllabusDaos, subject_name, orders_id);
		listView.setAdapter(syllabusAdapter);
		reqSyllabusByNet();
	}

	/**
	 * 请求订单的课程表
	 */
	private void reqSyllabusByNet() {
		RequestParams params = new RequestParams();
		// The token comes from the shared user instance, so this request relies on a prior login
		// having filled it.
		params.put("token", userMessageSingleton.token);
		params.put("orders_id", orders_id);
		showLoad("");
		RequestUtils.ClientPost("https://203.0.113.10/student/orders/syllabus", params, new NetCallBack() {

			@Override
			public void onMySuccess(String result) {
				dismiss();
				// The parsed list replaces the field rather than being merged, which is why
				// updateAdapter points the adapter at it again.
				syllabusDaos = new SyllabusListDao(result).syllabusListDaos;
				updateAdapter();
			}

			@Override
			public void onMyFailure(Throwable error, String result) {
				dismiss();
				showShortToast(new SyllabusListDao(result).getMsg());
				syllabusDaos.clear();
				updateAdapter();
			}
		});
	}

	private void updateAdapter() {
		// A null or empty list shows the empty-state label and hides the ListView; otherwise the
		// reverse.
		if (syllabusDaos == null || syllabusDaos.size() == 0) {
			none.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			none.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		// Reassigned because syllabusDaos may now be a different object from the one the adapter
		// was built with.
		syllabusAdapter.listSyllabusDaos = syllabusDaos;
		syllabusAdapter.notifyDataSetChanged();
	}

	@OnClick({ R.id.title_ll_back })
	private void itemsClick(View view) {
		switch (view.getId()) {
		case R.id.title_ll_back:
			finish();
			break;
		}
	}

	/**
	 * 发表评论成功后刷新课程表
	 */
	@Subscriber(tag = "tag.eventbus.update.syllabus")
	private void receiveEBUpdateSyllabus(Object object) {
		reqSyllabusByNet();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
