/*
 * Base for the app's fragments, mirroring BaseActivity. It has the same log tag and shared state
 * instances, set as fields when the fragment is constructed, and empty init hooks. Its toast and
 * loading-dialog helpers use the activity recorded in onAttach rather than getActivity().
 */
package selbedor.parent.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import selbedor.parent.activity.SearchActivity;
import selbedor.parent.singleton.LoginContext;
import selbedor.parent.singleton.SearchState;
import selbedor.parent.singleton.UserMessageSingleton;

/**
 * 所有Fragment的基类：公共字段在构造时就绪,提示、加载框和初始化流程.
 */
public class BaseFragment extends Fragment {

	protected String TAG = getClass().getSimpleName();

	/** 登录状态 */
	protected LoginContext loginContext = LoginContext.getInstence();

	/** 用户信息 */
	protected UserMessageSingleton userMessageSingleton = UserMessageSingleton.getInstance();

	/** 搜索筛选状态 */
	protected SearchState searchState = SearchState.getInstence();

	/** 依附的Activity,离开后仍保留,供晚到的回调提示使用 */
	private Activity attachedActivity;

	private ProgressDialog progressDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		attachedActivity = activity;
	}

	public void init() {
	}

	public void initData() {
	}

	public void initListener() {
	}

	public void initTitleBar() {
	}

	public void initRefresh() {
	}

	public void showShortToast(String message) {
		// Uses the activity recorded in onAttach, so a toast from a late callback still has a
		// context; before onAttach it is null.
		Toast.makeText(attachedActivity, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示加载框
	 */
	public void showLoad(String message) {
		// Same lazy, non-cancellable dialog as BaseActivity's, built on the attached activity, so
		// showLoad must come after onAttach.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(attachedActivity);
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
	 * 透明状态栏下,让该视图从状态栏下方开始
	 */
	public void setTransParentStatusLine(View view) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Only the given view is changed; the translucent flag on the window is not set here.
			view.setFitsSystemWindows(true);
		}
	}

	/**
	 * 打开搜索页
	 */
	public void jumpToSearchActivity(Context context) {
		Intent intent = new Intent(context, SearchActivity.class);
		context.startActivity(intent);
	}
}
