/*
 * Auto-advancing image carousel built on ViewPager. start builds one ImageView per image, an
 * optional row of indicator dots and the adapter, then posts switchRunnable on the view's Handler;
 * the runnable moves one page forward, wrapping to the first, and re-posts itself every switchTime
 * milliseconds. The page-change listener calls showIndex, which moves the focused dot and sets the
 * caption. A new start, a touch down or detaching cancels the pending post; a touch up or cancel,
 * or attaching, posts it again once start has run.
 */
package selbedor.parent.ui.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * 轮播图：每页一张图片（网络地址或本地图片），按设定的间隔自动切换到下一页，
 * 下方的小圆点标出当前页，标题栏显示当前页的文字。Touching the pager holds the switching
 * until the finger is lifted; leaving the window stops it.
 */
public class MyPagerGalleryView extends ViewPager {

	/** 点击某一页的回调 */
	public interface MyOnItemClickListener {
		void onItemClick(int curIndex);
	}

	private MyOnItemClickListener myOnItemClickListener;

	/**
	 * Starts empty so getCount and the runnable see zero pages before start is called.
	 */
	private ImageView[] imageViews = new ImageView[0];
	/** 小圆点所在的布局 */
	private LinearLayout ovalLayout;
	private int focusedId;
	private int normalId;
	/** 标题 */
	private TextView adgallerytxt;
	private String[] txtStrs;
	/** 自动切换的间隔（毫秒） */
	private int switchTime;
	/**
	 * Index of the dot currently shown as focused, so showIndex can reset it to the normal image.
	 */
	private int curIndex = 0;
	/**
	 * Set only by start; before that, attaching to a window does not begin switching.
	 */
	private boolean isStarted = false;

	private Handler handler = new Handler();

	private Runnable switchRunnable = new Runnable() {
		@Override
		public void run() {
			// With zero or one page the runnable ends without posting itself again.
			if (imageViews.length > 1) {
				// Example: with 3 pages and page 2 current, (2 + 1) % 3 = 0, so it scrolls back to
				// the first page.
				setCurrentItem((getCurrentItem() + 1) % imageViews.length, true);
				handler.postDelayed(this, switchTime);
			}
		}
	};

	public MyPagerGalleryView(Context context) {
		super(context);
	}

	public MyPagerGalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 开始轮播
	 *
	 * @param context      上下文
	 * @param mUris        网络图片地址（为 null 时用 imageIds）
	 * @param imageIds     本地图片资源
	 * @param switchTime   自动切换的间隔（毫秒）
	 * @param ovalLayout   小圆点所在的布局（可为 null）
	 * @param focusedId    当前页圆点的图片
	 * @param normalId     其他页圆点的图片
	 * @param adgallerytxt 显示标题的 TextView（可为 null）
	 * @param txtStrs      每页的标题
	 */
	public void start(Context context, String[] mUris, int[] imageIds, int switchTime,
			LinearLayout ovalLayout, int focusedId, int normalId, TextView adgallerytxt,
			String[] txtStrs) {
		// Cancels any switch still pending from an earlier start before the pages are replaced.
		stopTimer();
		this.switchTime = switchTime;
		this.ovalLayout = ovalLayout;
		this.focusedId = focusedId;
		this.normalId = normalId;
		this.adgallerytxt = adgallerytxt;
		this.txtStrs = txtStrs;

		// Web addresses win: imageIds is used only when mUris is null, and with both null there
		// are no pages.
		int count = mUris != null ? mUris.length : (imageIds != null ? imageIds.length : 0);
		imageViews = new ImageView[count];
		for (int i = 0; i < count; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (mUris != null) {
				// A null or empty address leaves that page's ImageView blank, but the page still
				// counts.
				if (mUris[i] != null && !mUris[i].isEmpty()) {
					Picasso.with(context).load(mUris[i]).into(imageView);
				}
			} else {
				imageView.setImageResource(imageIds[i]);
			}
			// Copied into a final local so each listener reports its own page index.
			final int position = i;
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (myOnItemClickListener != null) {
						myOnItemClickListener.onItemClick(position);
					}
				}
			});
			imageViews[i] = imageView;
		}

		initOvalLayout(context);
		setAdapter(new GalleryAdapter());
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// showIndex is also called directly, because selecting item 0 on a fresh adapter may not
		// fire onPageSelected.
		setCurrentItem(0);
		showIndex(0);

		isStarted = true;
		startTimer();
	}

	public void setMyOnItemClickListener(MyOnItemClickListener listener) {
		this.myOnItemClickListener = listener;
	}

	/** 生成小圆点 */
	private void initOvalLayout(Context context) {
		if (ovalLayout == null) {
			return;
		}
		ovalLayout.removeAllViews();
		for (int i = 0; i < imageViews.length; i++) {
			ImageView dot = new ImageView(context);
			dot.setImageResource(normalId);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// 4 dp on each side, converted to pixels with the screen density.
			lp.leftMargin = (int) (4 * getResources().getDisplayMetrics().density);
			lp.rightMargin = lp.leftMargin;
			ovalLayout.addView(dot, lp);
		}
	}

	/** 当前页改变：更新圆点和标题 */
	private void showIndex(int position) {
		// After a restart, curIndex still holds the previous index, which may be past the rebuilt
		// dot count; both indexes are checked before a cast.
		if (ovalLayout != null && position < ovalLayout.getChildCount()) {
			if (curIndex < ovalLayout.getChildCount()) {
				((ImageView) ovalLayout.getChildAt(curIndex)).setImageResource(normalId);
			}
			((ImageView) ovalLayout.getChildAt(position)).setImageResource(focusedId);
		}
		if (adgallerytxt != null && txtStrs != null && position < txtStrs.length) {
			adgallerytxt.setText(txtStrs[position]);
		}
		curIndex = position;
	}

	private void startTimer() {
		// Removing first leaves at most one pending switch, however often startTimer is called.
		handler.removeCallbacks(switchRunnable);
		if (isStarted && imageViews.length > 1) {
			handler.postDelayed(switchRunnable, switchTime);
		}
	}

	private void stopTimer() {
		handler.removeCallbacks(switchRunnable);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			stopTimer();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			startTimer();
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startTimer();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the callback keeps the Handler from running switchRunnable after the view has
		// left the window.
		stopTimer();
		super.onDetachedFromWindow();
	}

	private class GalleryAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages reuse the ImageViews built by start instead of creating new ones; destroyItem
			// removes them again.
			container.addView(imageViews[position]);
			return imageViews[position];
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

}
