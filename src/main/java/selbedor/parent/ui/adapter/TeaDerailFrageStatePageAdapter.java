/*
 * Feeds a caller-supplied list of fragments to a ViewPager through FragmentStatePagerAdapter,
 * which may destroy off-screen fragments and keep only their saved state.
 */
package selbedor.parent.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器：第 i 页是 fragmentList 的第 i 个 Fragment。
 */
public class TeaDerailFrageStatePageAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> fragmentList;

	private Context context;

	public TeaDerailFrageStatePageAdapter(FragmentManager fm, List<Fragment> fragmentList, Context context) {
		super(fm);
		this.fragmentList = fragmentList;
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		// The count follows the list's current size; after the list changes, notifyDataSetChanged
		// must be called for the pager to see it.
		return fragmentList.size();
	}

}
