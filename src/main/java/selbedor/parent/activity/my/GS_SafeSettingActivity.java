/*
 * Shows two toggles, privacy protection and update checks only on Wi-Fi, plus an entry to the
 * password-change screen. Both flags are read from the first stored ModelSettingSafe row, where
 * they are kept as "1"/"0" strings. Every redraw through setSwitchUI also rewrites that row, so
 * the stored row always matches the screen, even on first open. initDBData must run before initUI,
 * because initUI redraws and saves whatever the flags hold at that point.
 */
package selbedor.parent.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.update.UmengUpdateAgent;

import java.util.List;

import selbedor.parent.base.BaseActivity;
import selbedor.parent.database.SelbeDorParentDB2;
import selbedor.parent.model.ModelSettingSafe;

@ContentView(R.layout.aty_safe_setting)
public class GS_SafeSettingActivity extends BaseActivity {

	private Context context;
	/** 数据 **/
	private DbUtils db;
	/**
	 * First row found in the table; only its two flag fields are read.
	 */
	private ModelSettingSafe safe;
	private SelbeDorParentDB2 db2;
	/** 是否开启隐私保护 **/
	private boolean isPrivacyProtect = false;
	/** wifi下自动检查更新 **/
	private boolean isWifiCheckUpdate = true;
	private final static String TAG = "GS_SafeSettingActivity";

	/** 视图 **/
	@ViewInject(R.id.ass_switch)
	private ImageView ivSwitch;
	@ViewInject(R.id.title_tv_name)
	private TextView titleName;
	@ViewInject(R.id.ass_switch_wifi_update)
	private ImageView switchWifiUpdate;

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
		this.setTransParentStatusLine((Activity) context);
		initTitle();
		initData();
	}

	@Override
	public void initTitle() {
		super.initTitle();
		titleName.setText(R.string.safe_setting);
	}

	@Override
	public void initData() {
		super.initData();
		initDBData();
		initUI();
	}

	/**
	 * 初始化UI
	 */
	private void initUI() {
		setSwitchUI();
	}

	/**
	 * 读取本地数据库中保存的开关状态
	 */
	private void initDBData() {
		db2 = new SelbeDorParentDB2(context);
		db = db2.getDBUtils();
		try {
			// Only the first row counts. A value other than "1" or "0" leaves that flag at its
			// default.
			List<ModelSettingSafe> safes = db.findAll(ModelSettingSafe.class);
			if (safes != null && safes.size() > 0) {
				safe = safes.get(0);
				if (safe.getIsPrivacyProtect().equals("1"))
					isPrivacyProtect = true;
				else if (safe.getIsPrivacyProtect().equals("0"))
					isPrivacyProtect = false;
				if (safe.getIsWifiCheckUpdate().equals("1"))
					isWifiCheckUpdate = true;
				else if (safe.getIsWifiCheckUpdate().equals("0"))
					isWifiCheckUpdate = false;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	@OnClick(R.id.title_ll_back)
	private void clickTitleItems(View view) {
		switch (view.getId()) {
		case R.id.title_ll_back:
			finish();
			break;
		}
	}

	/**
	 * 存储开关状态
	 */
	private void saveDBStatus() {
		try {
			// The table is emptied before each save, so it holds at most one row, always with
			// first field "0".
			db.deleteAll(ModelSettingSafe.class);
			String isPP, isWCU;
			// Booleans are stored as "1"/"0", the same strings initDBData parses back.
			if (isPrivacyProtect)
				isPP = "1";
			else
				isPP = "0";
			if (isWifiCheckUpdate)
				isWCU = "1";
			else
				isWCU = "0";
			if (isPrivacyProtect) {
				db.save(new ModelSettingSafe("0", isPP, isWCU));
			} else {
				db.save(new ModelSettingSafe("0", isPP, isWCU));
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	@OnClick({
			R.id.ass_switch,
			R.id.ass_switch_wifi_update,
			R.id.ass_alterpw})
	private void clickItems(View view) {
		switch (view.getId()) {
		case R.id.ass_alterpw:
			Intent intentAlterPass = new Intent(context, AlterPassWord.class);
			startActivity(intentAlterPass);
			break;
		case R.id.ass_switch:
			// Only the local flag changes here; setSwitchUI then redraws and persists it.
			if (isPrivacyProtect == true) {
				isPrivacyProtect = false;
			} else {
				isPrivacyProtect = true;
			}
			setSwitchUI();
			break;
		case R.id.ass_switch_wifi_update:
			if (isWifiCheckUpdate == true) {
				isWifiCheckUpdate = false;
				// The update agent's Wi-Fi-only setting is changed here, in the same step as the
				// stored flag.
				UmengUpdateAgent.setUpdateOnlyWifi(false);
			} else {
				isWifiCheckUpdate = true;
				UmengUpdateAgent.setUpdateOnlyWifi(true);
			}
			setSwitchUI();
			break;
		}
	}

	/**
	 * 设置switch view
	 */
	private void setSwitchUI() {

		if (isPrivacyProtect) {
			ivSwitch.setImageResource(R.drawable.logo_switch_open_blue);
		} else {
			ivSwitch.setImageResource(R.drawable.logo_switch_close);
		}
		if (isWifiCheckUpdate) {
			switchWifiUpdate.setImageResource(R.drawable.logo_switch_open_blue);
		} else {
			switchWifiUpdate.setImageResource(R.drawable.logo_switch_close);
		}
		// Runs on every redraw, including the first one from initUI, so opening the screen also
		// writes the current flags to the DB.
		saveDBStatus();
	}

}
