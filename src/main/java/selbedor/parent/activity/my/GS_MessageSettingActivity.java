/*
 * A two-page message settings screen: a ViewPager holds an application page and an SMS page, and
 * the two title tabs switch between them. Paging by swipe or by tab reaches onPageSelected, which
 * stores the page index in Cursor and calls setNewsChangedUI to restyle the tabs.
 */
package selbedor.parent.activity.my;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import selbedor.parent.base.BaseActivity;
import selbedor.parent.fragment.NS_ApplicationFragment;
import selbedor.parent.fragment.NS_SMSFragment;
import selbedor.parent.ui.adapter.TeaDerailFrageStatePageAdapter;

@ContentView(R.layout.aty_news_setting)
public class GS_MessageSettingActivity extends BaseActivity{

	private Context context;

	@ViewInject(R.id.vp_news_setting)
	private ViewPager viewPager;

	@ViewInject(R.id.title_news_apply)
	private TextView newsApply;
	@ViewInject(R.id.title_news_sms)
	private TextView newsSMS;
	
	
	/**
	 * Order matters: index 0 is the application page and index 1 the SMS page, matching the tab
	 * handlers and the values of Cursor.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();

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
		setTransParentStatusLine((Activity) context);
		initData();
		
	}

	@Override
	public void initData() {
		super.initData();
		NS_ApplicationFragment applicationFragment = new NS_ApplicationFragment();
		NS_SMSFragment smsFragment = new NS_SMSFragment();
		fragmentList.add(applicationFragment);
		fragmentList.add(smsFragment);
		
		viewPager.setAdapter(new TeaDerailFrageStatePageAdapter(getSupportFragmentManager(), fragmentList, context));
		
		// Listeners are attached from initData, after the adapter is set.
		initListener();
	}
	
	@Override
	public void initListener() {
		super.initListener();
		myOnPageChangeListener = new MyOnPageChangeListener();
		viewPager.setOnPageChangeListener(myOnPageChangeListener);
	}

	private MyOnPageChangeListener myOnPageChangeListener;

	/**
	 * The selected page index, written only by onPageSelected and read by setNewsChangedUI.
	 */
	private int Cursor = 0;

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		Animation animation = null;

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int i) {
			Cursor = i;
			setNewsChangedUI();
		}
	}
	
	
	@OnClick({ R.id.title_news_apply, R.id.title_news_sms })
	private void clickItems(View view) {

		switch (view.getId()) {
		case R.id.title_news_apply:
			// Tab styling is not changed here; the resulting page change reaches onPageSelected,
			// which updates it.
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.title_news_sms:
			viewPager.setCurrentItem(1, true);
			break;

		}
	}

	@OnClick({ R.id.title_ll_back })
	private void clickTitleItems(View view) {
		switch (view.getId()) {
		case R.id.title_ll_back:
			finish();
			break;
		default:
			break;
		}
	}
	

	public void setNewsChangedUI() {

		// Both tabs are reset to normal first, then only the tab matching Cursor is highlighted;
		// any other Cursor value leaves both normal.
		newsApply.setBackgroundResource(R.drawable.bg_edittext_normal);
		newsSMS.setBackgroundResource(R.drawable.bg_edittext_normal);
		
		newsApply.setTextColor(getResources().getColor(R.color.text_white));
		newsSMS.setTextColor(getResources().getColor(R.color.text_white));

		if (Cursor == 0) {
			newsApply.setBackgroundResource(R.drawable.bg_edittext_selected);
			newsApply.setTextColor(getResources().getColor(R.color.main_theme));
		} else if (Cursor == 1) {
			newsSMS.setBackgroundResource(R.drawable.bg_edittext_selected);
			newsSMS.setTextColor(getResources().getColor(R.color.main_theme));
		} 

	}

}
