/*
 * Lists city names from a string array resource. Tapping one posts that name as a String under the
 * choose-city tag and closes the page, so only subscribers already registered for that tag receive
 * it.
 */
package selbedor.parent.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.simple.eventbus.EventBus;

import selbedor.parent.base.BaseActivity;

/**
 * 选择城市：选中的城市通过 EventBus 发给地址页面，然后关闭
 */
@ContentView(R.layout.aty_choose_city)
public class ChooseCityActivity extends BaseActivity {

	@ViewInject(R.id.title_tv_name)
	private TextView titleName;
	@ViewInject(R.id.acc_lv_city)
	private ListView lvCity;

	private String[] cities;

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
		initTitle();
		initData();
		// initData runs before initListener because the click handler indexes cities, which
		// initData fills.
		initListener();
	}

	@Override
	public void initTitle() {
		super.initTitle();
		titleName.setText(R.string.screens_choose_city_title);
	}

	@Override
	public void initData() {
		super.initData();
		cities = getResources().getStringArray(R.array.screens_choose_city_list);
		lvCity.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, cities));
	}

	@Override
	public void initListener() {
		super.initListener();
		lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes cities directly because the adapter was built from the same
				// array, e.g. position 2 posts the third city name.
				EventBus.getDefault().post(cities[position], "tag.eventbus.choosecity");
				finish();
			}
		});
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
