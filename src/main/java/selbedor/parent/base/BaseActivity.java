/*
 * Base for the app's activities. It holds shared state: log tag, context, the LoginContext,
 * UserMessageSingleton and SearchState instances, and two colors read in onCreate. It offers empty
 * init hooks that subclasses override and chain, plus helpers for toasts, one reusable loading
 * dialog, a translucent status bar, hiding the keyboard and a filter popup. Subclasses inject
 * their layout after super.onCreate and then call their own init.
 */
package selbedor.parent.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obdadex.selbedor.parent.R;

import selbedor.parent.singleton.LoginContext;
import selbedor.parent.singleton.SearchState;
import selbedor.parent.singleton.UserMessageSingleton;
import selbedor.parent.ui.adapter.TypeStringAdapter;
import selbedor.parent.utils.ScreenUtils;

/**
 * 所有Activity的基类：公共字段、提示、加载框和初始化流程.
 * onCreate不设置布局也不注入，由子类自己完成.
 */
public class BaseActivity extends FragmentActivity {

	protected String TAG = getClass().getSimpleName();

	/**
	 * Left null here; each subclass assigns it in init before using it.
	 */
	protected Context context;

	/** 登录状态 */
	protected LoginContext loginContext = LoginContext.getInstence();

	/** 用户信息 */
	protected UserMessageSingleton userMessageSingleton = UserMessageSingleton.getInstance();

	/** 搜索筛选状态 */
	protected SearchState searchState = SearchState.getInstence();

	/** 主题色与黑色文字,onCreate中读取 */
	protected int mainThemeColor;
	protected int blackColor;

	/** 推荐词TextView的id,位于aty_search的FlowLayout中 */
	private static final int[] SEARCH_FLOW_LAYOUT_IDS = { R.id.search_tv_0, R.id.search_tv_1, R.id.search_tv_2,
			R.id.search_tv_3, R.id.search_tv_4 };

	private ProgressDialog progressDialog;

	private PopupWindow classPopWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read after super.onCreate, so subclasses can use these colors only after calling
		// super.onCreate.
		mainThemeColor = getResources().getColor(R.color.main_theme);
		blackColor = getResources().getColor(R.color.text_black);
	}

	public void init() {
	}

	public void initData() {
	}

	public void initListener() {
	}

	public void initTitle() {
	}

	public void initReciver() {
	}

	public void clearFragmentState() {
	}

	public void showFragment(int position) {
	}

	public void showShortToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示加载框
	 */
	public void showLoad(String message) {
		// One dialog per activity is created lazily and reused. It cannot be cancelled by the
		// user, so every showLoad needs a matching dismiss.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	/**
	 * 关闭加载框,没有显示时什么也不做
	 */
	public void dismiss() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 透明状态栏(4.4以上),内容从状态栏下方开始
	 */
	public void setTransParentStatusLine(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// content's first child exists only once the layout is set, so this must run after
			// injection. With no child, the flag is still added but nothing is fitted.
			ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
			View root = content.getChildAt(0);
			if (root != null) {
				root.setFitsSystemWindows(true);
			}
		}
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideSoftInputView() {
		View focus = getCurrentFocus();
		if (focus != null) {
			InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 搜索页FlowLayout中前n个推荐词TextView
	 */
	public TextView[] getSearchFlowLayoutID(int n) {
		// n must be from 0 to 5, the length of SEARCH_FLOW_LAYOUT_IDS; a larger n throws, and ids
		// absent from the current layout give null entries.
		TextView[] textViews = new TextView[n];
		for (int i = 0; i < n; i++) {
			textViews[i] = (TextView) findViewById(SEARCH_FLOW_LAYOUT_IDS[i]);
		}
		return textViews;
	}

	/**
	 * 在showLayout下方弹出第index个筛选列表,选中一项后标记并关闭
	 */
	public void showFrgClassPopWindow(final int index, final TypeStringAdapter[] adapters, LinearLayout showLayout) {
		// Built once and reused across calls; only the adapter and click listener are replaced
		// each time.
		if (classPopWindow == null) {
			View viewType = getLayoutInflater().inflate(R.layout.view_choose_type, null);
			// The width is 90% of the screen and the drop-down is shifted right by 5%, which
			// centres it: on a 1080-pixel screen it is 972 wide at x offset 54.
			classPopWindow = new PopupWindow(viewType, (int) (ScreenUtils.getScreenWidth(this) * 0.9),
					ViewGroup.LayoutParams.WRAP_CONTENT);
			classPopWindow.setOutsideTouchable(true);
			classPopWindow.setAnimationStyle(android.R.style.Animation_Dialog);
			classPopWindow.setTouchable(true);
		}
		ListView list = (ListView) classPopWindow.getContentView().findViewById(R.id.list);
		list.setAdapter(adapters[index]);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped position becomes the adapter's chooseFlag, which is the only place
				// this choice is recorded here.
				adapters[index].chooseFlag = position;
				adapters[index].notifyDataSetChanged();
				classPopWindow.dismiss();
			}
		});
		classPopWindow.setFocusable(true);
		classPopWindow.showAsDropDown(showLayout, (int) (ScreenUtils.getScreenWidth(this) * 0.05), 1);
	}
}
