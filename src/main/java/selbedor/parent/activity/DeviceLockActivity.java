/*
 * Full-screen lock page with one unlock button. The back key is swallowed, so that button is the
 * only way out this code provides.
 */
package selbedor.parent.activity;

import android.os.Bundle;
import android.view.View;

import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.simple.eventbus.EventBus;

import selbedor.parent.base.BaseActivity;

/**
 * 设备锁：隐私保护开启时，程序从后台回来由 ParentService 启动。返回键不能越过此页面，解锁后通知服务重置锁的状态。
 */
@ContentView(R.layout.aty_device_lock)
public class DeviceLockActivity extends BaseActivity {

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
		setTransParentStatusLine(this);
	}

	@OnClick({ R.id.adl_bt_unlock })
	private void itemsClick(View view) {
		switch (view.getId()) {
		case R.id.adl_bt_unlock:
			unlock();
			break;

		default:
			break;
		}
	}

	// 解锁
	private void unlock() {
		// true is posted under the device-lock tag before finish(), so subscribers to that tag
		// hear of the unlock as the page closes.
		EventBus.getDefault().post(true, "tag.eventbus.devicelock");
		finish();
	}

	/**
	 * 返回键不能离开设备锁
	 */
	@Override
	public void onBackPressed() {
	}
}
