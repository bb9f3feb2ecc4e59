/*
 * Shows a fixed list of guide views in a ViewPager, adding each view to the pager container when
 * its page is created and removing it when the page is destroyed. Only the last page gets a click
 * listener, which starts MenuActivity2 and then finishes the hosting activity.
 */
package selbedor.parent.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import selbedor.parent.activity.MenuActivity2;

/**
 * 引导页的适配器。The pages are the views GuideActivity inflates; a tap on the last page opens
 * MenuActivity2 and closes the guide activity.
 */
public class GuideAdapter extends PagerAdapter {

	private Context context;

	private Activity activity;

	private ArrayList<View> pageViews;

	public GuideAdapter(Context context, Activity activity, ArrayList<View> pageViews) {
		this.context = context;
		this.activity = activity;
		this.pageViews = pageViews;
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is the view itself, so an identity check matches it.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = pageViews.get(position);
		container.addView(view);
		if (position == pageViews.size() - 1) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					goToMenu();
				}
			});
		}
		return view;
	}

	/** 进入主页 */
	private void goToMenu() {
		Intent intent = new Intent(context, MenuActivity2.class);
		activity.startActivity(intent);
		// Finishing removes the guide from the back stack, so Back from the menu does not return
		// to it.
		activity.finish();
	}

}
