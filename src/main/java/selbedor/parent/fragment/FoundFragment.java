/*
 * Shows a message entry with a badge for the unread message count, which is read from the cached
 * string under "cache.message.nums". onCreateView inflates and injects the views, registers on the
 * EventBus and runs init. init sets the context and the title and then updates the badge once.
 * After that, each post with the tag "eventBus.tag.update.message" makes the fragment read the
 * cache again, until onDestroyView unregisters it.
 */
package selbedor.parent.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdadex.selbedor.parent.Config;
import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import selbedor.parent.base.BaseFragment;

/**
 * 发现：消息入口，显示未读消息的数量
 */
public class FoundFragment extends BaseFragment {

	private View view;
	private Context context;

	@ViewInject(R.id.title_tv_name)
	private TextView title_tv_name;
	@ViewInject(R.id.ff_tv_message_nums)
	private TextView tvMessageNums;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frg_found, container, false);
		ViewUtils.inject(this, view);
		// This registration is paired with the unregister in onDestroyView, so each created view
		// is registered once and released with it.
		EventBus.getDefault().register(this);// 注册：未读消息数量改变时刷新
		init();
		return view;
	}

	@Override
	public void init() {
		super.init();
		// The context has to be set before initData, because updateMessageNums reads the cache
		// through it.
		context = getActivity();
		setTransParentStatusLine(view);
		initTitleBar();
		initData();
	}

	@Override
	public void initTitleBar() {
		super.initTitleBar();
		title_tv_name.setText(R.string.screens_found_title);
	}

	@Override
	public void initData() {
		super.initData();
		updateMessageNums();
	}

	/**
	 * 显示未读消息的数量
	 */
	private void updateMessageNums() {
		String nums = Config.getCacheStringMessage(context, "cache.message.nums");
		// An empty string or "0" hides the badge; any other value, such as "3", is shown as it is.
		if (nums.isEmpty() || nums.equals("0")) {
			tvMessageNums.setVisibility(View.GONE);
		} else {
			tvMessageNums.setVisibility(View.VISIBLE);
			tvMessageNums.setText(nums);
		}
	}

	@OnClick({ R.id.ff_ll_message })
	private void itemsClick(View view) {
		switch (view.getId()) {
		case R.id.ff_ll_message:
			loginContext.clickTitleMessage(context);
			break;
		}
	}

	@Subscriber(tag = "eventBus.tag.update.message")
	private void messageNumsChangedListener(Object object) {
		updateMessageNums();
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
}
