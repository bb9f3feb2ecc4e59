/*
 * SQLiteOpenHelper that builds the address and message-settings tables from the two deprecated
 * DBConfig statements when the database file is first created at version 1.
 */
package selbedor.parent.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @Title: SelbeDorParentDB.java
 * @Description: 数据库设计或数据库工具类 注释: 本项目所有的数据库表，只提供第一次创建时的结构，以后的升级，继续在onUpgrade（）方法中修改
 */
@Deprecated
public class SelbeDorParentDB extends SQLiteOpenHelper {

	private static final String TAG = "SelbeDorParentDB";// 日志标识
	private Context context;

	public SelbeDorParentDB(Context context) {
		super(context, DBConfig.DB_NAME, null, 1);
		this.context = context;

	}

	/**
	 * SQLiteOpenHelper calls this only when the file has no schema version yet, on the first
	 * getWritableDatabase or getReadableDatabase, and the constructor alone opens nothing.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		/*
		 * 1--创建"地址信息表"
		 */
		db.execSQL(DBConfig.SQL_CREATETABKE_ADDRESS);
		/*
		 * 14--创建"消息设置"
		 */
		db.execSQL(DBConfig.SQL_CREATETABLE_SETTINGNEWSTATE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
