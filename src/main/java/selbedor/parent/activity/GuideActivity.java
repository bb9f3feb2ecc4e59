/*
 * Shows the first-run guide as three swipeable pages. onCreate sets the layout and injects the
 * ViewPager and the indicator group. init then inflates the three page layouts in order and hands
 * them, with this activity, to GuideAdapter. The activity also registers itself as the pager's
 * page-change listener.
 */
package selbedor.parent.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import selbedor.parent.base.BaseActivity;
import selbedor.parent.ui.adapter.GuideAdapter;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener
{

	/** 引导界面的pagerview */
	@ViewInject(R.id.guidePages)
	private ViewPager viewPager;

	/**pageview的集合 */
	private ArrayList<View> pageViews;
	
	private Context context;
	
	private ViewGroup vg_main;

	private LayoutInflater inflater;
		
	@ViewInject(R.id.viewGroup)
	private ViewGroup vg_points;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_guide_main);
		// setContentView must come before inject, because the ViewInject fields are looked up in
		// the layout already set; initListener relies on viewPager being filled.
		ViewUtils.inject(this);
		this.init();
		
	}

	@Override
	public void init()
	{
		context = this;
		inflater = LayoutInflater.from(context);
		vg_main = (ViewGroup) inflater.inflate(R.layout.aty_guide_main, null);
		// initData must run before initListener, which passes pageViews to the adapter; in the
		// reverse order the adapter would receive null.
		this.initData();
		this.initListener();
		
	}

	@Override
	public void initData()
	{
		pageViews = new ArrayList<View>();
		View view0 = inflater.inflate(R.layout.aty_guide_0, null);
		View view1 = inflater.inflate(R.layout.aty_guide_1, null);
		View view2 = inflater.inflate(R.layout.aty_guide_2, null);
		
		// The order of adding fixes the page order, so index 0 is the first page shown.
		pageViews.add(view0);
		pageViews.add(view1);
		pageViews.add(view2);
				
	}

	@Override
	public void initListener()
	{
		viewPager.setAdapter(new GuideAdapter(context,this,pageViews));
		viewPager.setOnPageChangeListener(this);
		
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		
	}

	@Override
	public void onPageSelected(int position)
	{
		
	}

}
