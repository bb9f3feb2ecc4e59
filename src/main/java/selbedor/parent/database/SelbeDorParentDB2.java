/*
 * Opens the shared database through xUtils DbUtils and prepares it for use: it configures the file
 * and version, creates each model-backed table if absent, and then seeds the settings tables with
 * default rows when they are empty. All of this runs in the constructor, and callers then reach
 * the database through getDBUtils.
 */
package selbedor.parent.database;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

import selbedor.parent.model.ModelAddress;
import selbedor.parent.model.ModelChildren;
import selbedor.parent.model.ModelMessage2;
import selbedor.parent.model.ModelPersonMessage;
import selbedor.parent.model.ModelSettingNewStatus;
import selbedor.parent.model.ModelSettingNewStatus2;
import selbedor.parent.model.ModelSettingSafe;
import selbedor.parent.model.ModelUserMessage;
import selbedor.parent.utils.DataUtils;

/**
 * @Title: SelbeDorParentDB2.java
 * @Description: 
 * 使用框架进行改写，不用默认方式了，这里的数据库创建使用已有的config
 */

public class SelbeDorParentDB2 {
	// 数据库创建工具类(创建自己的)
	private DbUtils db;
	private DbUtils.DaoConfig config;
	private Context context;
	private static final String TAG = "XunKeParentDB2";// 日志标识

	/**
	 * Order matters: initDB sets db, which the later steps use, and the tables must exist before
	 * the seed queries run. Each step catches its own DbException, so a failed table creation is
	 * only logged and seeding is still attempted.
	 */
	public SelbeDorParentDB2(Context context) {
		Log.d(TAG, "-------\u6211\u8981\u5f00\u59cb\u521b\u5efa\u6570\u636e\u5e93\u4e86");
		this.context = context;
		initDB();
		initTable();
		initData();
	}

	private void initData() {
		// One try covers all three seeds, so if the first one throws, the safety and second
		// news-setting defaults are not written.
		try {
			initTableData_NewsSetting();
			initTableData_SettingSafe();
			initTableData_NewsSetting2();
			Log.d(TAG, "----------\u521d\u59cb\u5316\u6570\u636e\u5e93\u8868\u4fe1\u606f");
		} catch (DbException e) {
			e.printStackTrace();
			Log.e(TAG, "----------\u521d\u59cb\u5316\u6570\u636e\u5e93\u8868\u4fe1\u606f\u5931\u8d25");
		}
	}

	private void initDB() {
		config = new DbUtils.DaoConfig(context);
		config.setDbName(DBConfig.DB_NAME);
		config.setDbVersion(1);
		db = DbUtils.create(config);
	}

	private void initTable() {
		try {
			// createTableIfNotExist leaves an existing table as it is, so constructing this class
			// again keeps the stored rows.
			db.createTableIfNotExist(ModelSettingNewStatus.class);
			db.createTableIfNotExist(ModelSettingSafe.class);
			db.createTableIfNotExist(ModelChildren.class);
			db.createTableIfNotExist(ModelAddress.class);
			db.createTableIfNotExist(ModelPersonMessage.class);
			db.createTableIfNotExist(ModelUserMessage.class);
			db.createTableIfNotExist(ModelSettingNewStatus2.class);
			db.createTableIfNotExist(ModelMessage2.class);
			Log.d(TAG, "---------\u6211\u5728\u521d\u59cb\u5316\u8868");
		} catch (DbException e) {
			e.printStackTrace();
			Log.d(TAG, "---------\u521d\u59cb\u5316\u8868\u5931\u8d25");
		}
	}

	public DbUtils getDBUtils() {
		return this.db;
	}

	/**
	 * 初始化"推送消息设置表"
	 * 
	 * @throws DbException
	 */
	private void initTableData_NewsSetting() throws DbException {
		List<ModelSettingNewStatus> settingNewStatus = db.findAll(ModelSettingNewStatus.class);
		// Seeding happens only on an empty table, so one existing row of any content skips both
		// inserts.
		if (settingNewStatus == null || settingNewStatus.size() <= 0) {
			Log.d(TAG, "---------\u5728\u6b64\u521d\u59cb\u5316\u8868\u6d88\u606f\u8bbe\u7f6e");
			for (int i = 0; i < 2; i++) {
				// For i = 0 and i = 1, the first two arguments become "0","0" and then "1","1",
				// giving two rows that differ only there.
				ModelSettingNewStatus settingNews = new ModelSettingNewStatus("" + i, "" + i, "1", "1", "30", "1",
						"1", "1", "1", "1", "1", "0", DataUtils.getYMDSTime());
				db.save(settingNews);
			}
		}

	}

	/**
	 * 建立换成的推送设置表
	 * 
	 * @throws DbException
	 */
	private void initTableData_NewsSetting2() throws DbException {
		ModelSettingNewStatus2 settingNewStatus2 = db.findFirst(ModelSettingNewStatus2.class);
		// findFirst yields null only when the table has no row, and the single default row is "1"
		// followed by six "ON" values.
		if (settingNewStatus2 == null) {
			Log.d(TAG, "---------\u5728\u6b64\u521d\u59cb\u5316\u8868\u6d88\u606f\u8bbe\u7f6e2");
			db.saveOrUpdate(new ModelSettingNewStatus2("1", "ON", "ON", "ON", "ON", "ON", "ON"));
		}
	}

	/**
	 * 初始化"设置安全表数据"
	 * 
	 * @throws DbException
	 */
	private void initTableData_SettingSafe() throws DbException {
		List<ModelSettingSafe> safes = db.findAll(ModelSettingSafe.class);
		// This uses the same empty-table test as the news settings, and the one default row is
		// ("0", "1", "0").
		if (safes == null || safes.size() <= 0) {
			Log.d(TAG, "---------\u5728\u6b64\u521d\u59cb\u5316\u8868\u5b89\u5168\u8bbe\u7f6e");
			db.save(new ModelSettingSafe("0", "1", "0"));
		}
	}

	/**
	 * 清除数据库中的数据。
	 * 
	 * @throws DbException
	 */
	public void clearAllDBMessage() throws DbException {
		// The settings tables are emptied too. Their default rows come back only when a new
		// SelbeDorParentDB2 is constructed, since seeding runs only from the constructor.
		// ModelMessage2 rows are left in place.
		db.deleteAll(ModelPersonMessage.class);// 个人信息
		// The deletes run one after another, so an exception partway leaves the earlier tables
		// already emptied and the later ones untouched.
		db.deleteAll(ModelUserMessage.class);// 用户信息
		db.deleteAll(ModelAddress.class);// 地址信息
		db.deleteAll(ModelChildren.class);// 孩子信息
		db.deleteAll(ModelSettingNewStatus.class);// 消息设置
		db.deleteAll(ModelSettingSafe.class);// 设置安全
		db.deleteAll(ModelSettingNewStatus2.class);// 消息设置2
	}
}
