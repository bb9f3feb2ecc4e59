/*
 * Hosts four subject fragments in a ViewPager, with a row of four tab labels and a sliding cursor
 * bar under them. Tapping a label selects the matching page. Selecting a page, by tap or by swipe,
 * animates the cursor from the old index to the new one and stores the new index in CursorIndex.
 * It then recolours the labels so only the current one uses the theme colour. init calls initData
 * before initCursorView because the cursor width is divided by fragmentList's size.
 */
package selbedor.parent.activity.my;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import selbedor.parent.base.BaseActivity;
import selbedor.parent.fragment.SubjectAllFragment;
import selbedor.parent.fragment.SubjectDoneFragment;
import selbedor.parent.fragment.SubjectSubscribedFragment;
import selbedor.parent.fragment.SubjectUnapporaiseFragment;
import selbedor.parent.ui.AnimManager;
import selbedor.parent.ui.adapter.TeaDerailFrageStatePageAdapter;
import selbedor.parent.utils.DensityUtils;

@ContentView(R.layout.aty_myclass)
public class MySubjectActivity extends BaseActivity {

	@ViewInject(R.id.title_tv_setorcalcle)
	private TextView titleEdit;
	@ViewInject(R.id.title_tv_name)
	private TextView title_tv_name;
	@ViewInject(R.id.am_vp)
	private ViewPager viewPager;
	@ViewInject(R.id.cursor)
	private ImageView cursor;// 动画图片
	@ViewInject(R.id.am_all)
	private TextView am_all;
	@ViewInject(R.id.am_done)
	private TextView am_done;
	@ViewInject(R.id.am_subscribed)
	private TextView am_subscribed;
	@ViewInject(R.id.am_unapporaise)
	private TextView am_unapporaise;
	private int offset = 0;// 动画图片偏移量
	/**
	 * CursorIndex holds the selected page index. setCursorTextUI reads it, and onPageSelected uses
	 * it as the start point of the cursor animation.
	 */
	private int CursorIndex = 0;// 当前页卡编号
	private Context context;
	private int bmpW;
	private int screenW;
	private MyOnPageChangeListener myOnPageChangeListener;
	private List<Fragment> fragmentList = new ArrayList<>();
	private static final String TAG = "MySubjectActivity";
	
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
		initTitle();
		initData();
		initCursorView();
	}

	@Override
	public void initTitle() {
		super.initTitle();
		title_tv_name.setText(R.string.MyClass);
		titleEdit.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		super.initData();
		fragmentList = new ArrayList<>();
		SubjectAllFragment subjectAllFragment = new SubjectAllFragment();
		SubjectSubscribedFragment subjectSubscribedFragment = new SubjectSubscribedFragment();
		SubjectDoneFragment subjectDoneFragment = new SubjectDoneFragment();
		SubjectUnapporaiseFragment subjectUnapporaiseFragment = new SubjectUnapporaiseFragment();
		// 添加
		fragmentList.add(subjectAllFragment);
		fragmentList.add(subjectSubscribedFragment);
		fragmentList.add(subjectDoneFragment);
		fragmentList.add(subjectUnapporaiseFragment);
		viewPager.setAdapter(new TeaDerailFrageStatePageAdapter(getSupportFragmentManager(), fragmentList, context));
		// initListener is called from initData rather than from init, so the page listener is
		// attached right after the adapter is set.
		initListener();
	}

	@Override
	public void initListener() {
		super.initListener();
		myOnPageChangeListener = new MyOnPageChangeListener();
		viewPager.setOnPageChangeListener(myOnPageChangeListener);
	}

	private void initCursorView() {
		// This decoded width is replaced by the per-tab width a few lines below.
		bmpW = BitmapFactory.decodeResource(this.getResources(), R.drawable.cursor).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;// 获取分辨率宽度
		offset = 0;
		// Each tab gets an equal share of the screen width using integer division. For example,
		// 1080 px across 4 fragments gives 270 px.
		bmpW = screenW / fragmentList.size();
		LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) cursor.getLayoutParams();
		lp.width = screenW / fragmentList.size();
		// The bar height is 2 dp converted to pixels for the current screen density.
		lp.height = DensityUtils.dp2px(this, 2);
		cursor.setLayoutParams(lp);

		Matrix matrix = new Matrix();
		// The matrix scales the cursor image to one tab's width horizontally and 2 dp in pixels
		// vertically. The translate of (0, 0) leaves it under the first tab.
		matrix.postScale(screenW / fragmentList.size(), DensityUtils.dp2px(this, 2));
		matrix.postTranslate(0, 0);
		cursor.setImageMatrix(matrix);
		CursorIndex = 0;
		viewPager.setCurrentItem(CursorIndex);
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

	@OnClick({ R.id.am_all, R.id.am_subscribed, R.id.am_done, R.id.am_unapporaise })
	private void clickDetailItems(View view) {
		switch (view.getId()) {
		case R.id.am_all:
			// These page indices follow the order fragments were added in initData: 0 all, 1
			// subscribed, 2 done, 3 am_unapporaise.
			viewPager.setCurrentItem(0, true);
			break;
		case R.id.am_subscribed:
			viewPager.setCurrentItem(1, true);
			break;
		case R.id.am_done:
			viewPager.setCurrentItem(2, true);
			break;
		case R.id.am_unapporaise:
			viewPager.setCurrentItem(3, true);
			break;
		default:
			break;
		}
	}

	public void setCursorTextUI() {
		// All four labels are reset to black first, so only the label chosen by CursorIndex below
		// ends up in the theme colour.
		am_all.setTextColor(blackColor);
		am_done.setTextColor(blackColor);
		am_subscribed.setTextColor(blackColor);
		am_unapporaise.setTextColor(blackColor);
		switch (CursorIndex) {
		case 0:
			am_all.setTextColor(mainThemeColor);
			break;
		case 1:
			am_subscribed.setTextColor(mainThemeColor);
			break;
		case 2:
			am_done.setTextColor(mainThemeColor);
			break;
		case 3:
			am_unapporaise.setTextColor(mainThemeColor);
			break;
		default:
			break;
		}
		Log.d(TAG, "-----Curson是" + CursorIndex);
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		Animation animation = null;

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// The animation is built from the old CursorIndex to the new position before
			// CursorIndex is overwritten. Reversing these two lines would make the animation run
			// from the new position to itself.
			animation = AnimManager.getCursor(context, CursorIndex, position, screenW, fragmentList.size());
			CursorIndex = position;
			setCursorTextUI();
			cursor.startAnimation(animation);
		}
	}
}
