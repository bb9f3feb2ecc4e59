/*
 * ListView whose header row and footer row stretch with the finger. onTouchEvent takes the
 * vertical movement since the last event and divides it by OFFSET_RADIO. While the list is at its
 * top, that amount grows the header container's height; while the last row is visible, it grows
 * the footer's bottom padding. On lift it decides whether to start a refresh or a load and springs
 * the stretch back. mPullRefreshing and mPullLoading are set when a callback fires and are cleared
 * by stopRefresh, stopLoadMore or setPullLoadEnable; while set, they block a second start.
 */
package selbedor.parent.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * - Pull down at the top: the header grows; released past its full height it starts a refresh
 *   (IXListViewListener.onRefresh) and stays shown until stopRefresh().
 * - Load more (after setPullLoadEnable(true)): tap the footer, or pull up at the end of the
 *   list past the footer's threshold and release (IXListViewListener.onLoadMore); the footer
 *   shows the loading state until stopLoadMore().
 * The header is the list's first row, so item positions in click handlers are one higher than
 * adapter positions.
 */
public class XListView extends ListView {

	/** 下拉刷新、加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 手指移动距离与头部/底部伸展距离之比 */
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * NORMAL shows the idle hint, READY the release hint, and LOADING the loading hint with the
	 * progress bar.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;

	private IXListViewListener mListViewListener;
	/**
	 * -1 means no tracked touch; it is reset on up or cancel so the next gesture measures from its
	 * own first event.
	 */
	private float mLastY = -1;

	// -- header
	private LinearLayout mHeaderView;
	private View mHeaderContainer;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private ProgressBar mHeaderProgress;
	/** 头部完全展开的高度 */
	private int mHeaderHeight;
	/**
	 * True from startRefresh until stopRefresh; meanwhile the header stays at full height and
	 * ignores pulls.
	 */
	private boolean mPullRefreshing = false;

	// -- footer
	private View mFooterView;
	private View mFooterContent;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	/** 上拉超过这个距离松手即加载更多 */
	private int mFooterPullHeight;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private boolean mIsFooterReady = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);

		// The header row holds the container at a variable height (0 when hidden); the
		// container's content keeps its full height and sits at the bottom.
		mHeaderView = new LinearLayout(context);
		mHeaderContainer = inflater.inflate(R.layout.view_xlistview_header, null);
		// A height of 0 hides the header; setVisibleHeaderHeight changes this params height to
		// stretch it.
		mHeaderView.addView(mHeaderContainer, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mHeaderHint = (TextView) mHeaderContainer.findViewById(R.id.view_xlistview_header_hint);
		mHeaderTime = (TextView) mHeaderContainer.findViewById(R.id.view_xlistview_header_time);
		mHeaderProgress = (ProgressBar) mHeaderContainer.findViewById(R.id.view_xlistview_header_progress);
		// Full header height in pixels; releasing a pull beyond it starts a refresh.
		mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.view_xlistview_header_height);
		addHeaderView(mHeaderView);

		mFooterView = inflater.inflate(R.layout.view_xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.view_xlistview_footer_content);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.view_xlistview_footer_hint);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.view_xlistview_footer_progress);
		mFooterPullHeight = getResources().getDimensionPixelSize(R.dimen.view_xlistview_footer_pull_height);
		// The footer content stays hidden until setPullLoadEnable(true).
		mFooterContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added once, before the first adapter is set.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	/** 是否可加载更多：显示或隐藏底部 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mPullLoading = false;
			mFooterContent.setVisibility(View.GONE);
			// With the listener removed, taps on the hidden footer cannot start a load.
			mFooterView.setOnClickListener(null);
		} else {
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(STATE_NORMAL);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/** 刷新结束：收起头部 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			// Collapses to 0, which is the height that marks the header as hidden.
			setVisibleHeaderHeight(0);
		}
	}

	/** 加载更多结束 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(STATE_NORMAL);
		}
	}

	/** 设置头部显示的上次刷新时间 */
	public void setRefreshTime(String time) {
		mHeaderTime.setText(getResources().getString(R.string.view_xlistview_header_last_time) + time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void startRefresh() {
		mPullRefreshing = true;
		setHeaderState(STATE_LOADING);
		setVisibleHeaderHeight(mHeaderHeight);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Taps while loading are ignored, so onLoadMore fires once per load until stopLoadMore.
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private int getVisibleHeaderHeight() {
		// The header's visible height is held as the container's layout height, which starts at 0.
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setVisibleHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
		// Clamped at 0 so an upward drag cannot produce a negative height.
		lp.height = Math.max(height, 0);
		mHeaderContainer.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		switch (state) {
		case STATE_READY:
			mHeaderHint.setText(R.string.view_xlistview_header_hint_ready);
			break;
		case STATE_LOADING:
			mHeaderHint.setText(R.string.view_xlistview_header_hint_loading);
			break;
		default:
			mHeaderHint.setText(R.string.view_xlistview_header_hint_normal);
			break;
		}
	}

	private int getFooterPull() {
		// The footer's stretch is held as the footer view's bottom padding.
		return mFooterView.getPaddingBottom();
	}

	private void setFooterPull(int pull) {
		mFooterView.setPadding(mFooterView.getPaddingLeft(), mFooterView.getPaddingTop(),
				mFooterView.getPaddingRight(), Math.max(pull, 0));
	}

	private void setFooterState(int state) {
		mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		switch (state) {
		case STATE_READY:
			mFooterHint.setText(R.string.view_xlistview_footer_hint_ready);
			break;
		case STATE_LOADING:
			mFooterHint.setText(R.string.view_xlistview_footer_hint_loading);
			break;
		default:
			mFooterHint.setText(R.string.view_xlistview_footer_hint_normal);
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Runs when not refreshing and the first row, the header, is visible, and either the
			// header is already stretched or the finger moves down.
			if (!mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getVisibleHeaderHeight() > 0 || deltaY > 0)) {
				// 下拉：头部随手指伸展
				setVisibleHeaderHeight(getVisibleHeaderHeight() + (int) (deltaY / OFFSET_RADIO));
				setHeaderState(getVisibleHeaderHeight() > mHeaderHeight ? STATE_READY : STATE_NORMAL);
				setSelection(0);
				// Consuming the move keeps the list from scrolling while the header stretches.
				return true;
			} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
					&& (getFooterPull() > 0 || deltaY < 0)) {
				// 上拉：底部随手指伸展
				setFooterPull(getFooterPull() - (int) (deltaY / OFFSET_RADIO));
				setFooterState(getFooterPull() > mFooterPullHeight ? STATE_READY : STATE_NORMAL);
			}
			break;
		default:
			// ACTION_UP / ACTION_CANCEL
			mLastY = -1;
			// A header stretched beyond its full height starts a refresh, which sets it to exactly
			// mHeaderHeight; a shorter stretch snaps back to 0.
			if (!mPullRefreshing && getVisibleHeaderHeight() > 0) {
				if (getVisibleHeaderHeight() > mHeaderHeight) {
					startRefresh();
				} else {
					setVisibleHeaderHeight(0);
				}
			}
			if (mEnablePullLoad && getFooterPull() > 0) {
				// The load starts only when the pull passed mFooterPullHeight; in either case the
				// padding returns to 0.
				if (!mPullLoading && getFooterPull() > mFooterPullHeight) {
					startLoadMore();
				}
				setFooterPull(0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

}
