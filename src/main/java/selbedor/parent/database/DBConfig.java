/*
 * Gathers the string constants shared by the parent app's local storage code: the database file
 * name, table and column names, text flag values, and two deprecated CREATE TABLE statements built
 * from them. SelbeDorParentDB runs those two statements, while SelbeDorParentDB2 builds its tables
 * from model classes instead. Some column names appear both as a constant and as a literal inside
 * the SQL, so a constant and a real column match only while both spellings agree. The address
 * statement writes most columns as camelCase literals such as addressId, fullAddress and
 * createTime, so that table's columns differ from snake_case constants like ADDRESS_ID.
 */
package selbedor.parent.database;

/**
 * Every member is a public static final String built from constant expressions, so its value is
 * inlined into each class that reads it, and a change here takes effect only after those classes
 * are recompiled.
 */
public class DBConfig {
	/**
	 * Both SelbeDorParentDB and SelbeDorParentDB2 open this same file at version 1, so tables made by
	 * either helper live side by side in one database.
	 */
	public static final String DB_NAME = "51xunkeParent.db";
	/**
	 * Flags are text digits, not booleans: OPEN is "1" and CLOSE is "0", and the news-setting pair
	 * below reuses the same two digits, with SMS as "1".
	 */
	public static final String OPEN = "1";
	public static final String CLOSE = "0";
	public static final String NEWSSETTING_SMS = "1";
	public static final String NEWSSETTING_APPLICATION = "0";
	/** 表名：地址信息 */
	public static final String TABLE_NAME_ADDRESS = "xk_address";
	/** 表名：孩子数据（改为孩子信息） */
	public static final String TABLE_CHILDREN = "xk_children";
	/**
	 * None of these table names appears in the SQL strings below, which build only xk_address and
	 * xk_settingNewState.
	 */
	public static final String TABLE_PERSONALMESSAGE = "xk_personMessage";
	public static final String TABLE_USER_MESSAGE = "xk_userMessage";
	public static final String TABLE_SETTINGSAFE = "xk_settingSafe";
	public static final String TABLE_SETTINGNEWSTATE = "xk_settingNewState";// 消息设置
	public static final String TABLE_SETTINGNEWSTATE2 = "xk_settingNewState2";// 换成消息设置
	public static final String TABLE_MESSAGE = "xk_message";// 消息表
	public static final String TABLE_MESSAGE2 = "xk_message2";

	/** ************************孩子相关字段开始 */
	/** * 孩子id */
	public static final String CHILD_ID = "child_id";
	/** * 孩子姓名 */
	public static final String NAME = "name";
	/** * 孩子性别 */
	public final static String SEX = "sex";
	/** * 出生日期 */
	public final static String BIRTHDAY = "birthday";
	/** * 在校状态:.... */
	public static final String STATUS = "status";
	/** * 创建标识: */
	public final static String RECORD_STATUS = "record_status";
	/** * 父母id */
	public final static String PARENT_ID = "parent_id";
	public static final String USER_ID = "user_id";
	/** * 门锁相关id */
	public final static String OWNER_ID = "owner_id";
	/** 设备号 */
	public final static String DEVICE_NO = "device_no";
	/** ************************孩子相关字段结束 */
	/** ************************地址相关字段开始 */
	/** * 地址id */
	public static final String ADDRESS_ID = "address_id";
	/* * 地址类型 */
	public static final String ADDRESS_TYPE = "address_type";
	/** * 地址 */
	public static final String ADDRESS = "address";
	/** * 省 */
	public static final String PROVINCE = "province";
	/** * 市id */
	public static final String CITY_ID = "city_id";
	/** * 市 */
	public static final String CITY = "city";
	/** * 区 */
	public static final String ZONE = "zone";
	/** * 街道 */
	public static final String STREET = "street";
	/** * 全地址 */
	public static final String FULL_ADDRESS = "full_address";
	/** * 创建时间 */
	public static final String CREATETIME = "create_time";
	/** * 邮编 */
	public static final String POSTAL_CODE = "postal_code";
	/** * 经度 */
	public final static String LNG = "lng";
	/** * 纬度 */
	public final static String LAT = "lat";
	/** * 是否为默认地址 */
	public static final String IS_DEFAULT = "is_default";
	/** ************************地址相关字段结束 */
	// 存放用户的相关信息
	/** * 用户登陆名称 */
	public final static String LOGIN_NAME = "login_name";
	/** * 昵称 */
	public static final String NICK_NAME = "nick_name";
	/** * 名称 */
	public static final String REAL_NAME = "real_name";
	/** * 手机号 */
	public static final String MOBILE_NO = "mobile_no";
	/** 小头像 */
	public static final String AVATAR_SMALL = "avatar_small";
	/** * 邮箱 */
	public static final String EMAIL = "email";
	/** * 用户等级 */
	public static final String USER_LEVEL = "user_level";
	/** * 注册ip */
	public static final String REGISTER_IP = "register_ip";
	public static final String EXTRAS = "extras";
	/** * 上次登陆时间 */
	public static final String LAST_LOGIN_TIME = "last_login_time";
	/** * 上次登陆ip */
	public static final String LAST_LOGIN_IP = "last_login_ip";
	/** * 注册时间 */
	public static final String REGISTER_TIME = "register_time";
	/** * 关系 */
	public static final String RELATIONSHIP = "relationship";
	/** 关系Id */
	public static final String RELATION_ID = "relation_id";
	/** 关系 */
	public static final String RELATION_ITEM = "relation_item";
	/** 身份证号 */
	public static final String ID_CARD_NUM = "id_card_num";
	/** 邀请码 */
	public final static String INVITATION_CODE = "invitation_code";

	public static final String AVATAR_MEDIUM = "avatar_medium";

	public static final String AVATAR_LARGE = "avatar_large";
	/** * 创建时间 */
	public final static String CREATE_TIME = "create_time";
	/** * 最后登录方式 */
	public static final String LAST_LOGIN_MODE = "last_login_mode";
	/** 是否为隐私保护状态 */
	public static final String IS_PRIVACY_PROTECTION = "isPrivacyProtect";
	/** 是否为wifi下自动检查更新 */
	public static final String IS_WIFI_CHECK_UPDATE = "isWifiCheckUpdate";
	// 消息实体字段
	public static final String ID = "id";
	/**
	 * ID and TYPE also equal the [id] and [type] columns of the message-settings SQL, where [type]
	 * is an INT(1) that cannot be null.
	 */
	public static final String TYPE = "type";
	public static final String TOKEN = "token";
	public static final String CONTENT_TYPE = "content_type";
	public static final String TITLE = "title";
	public static final String MODIFYTIME = "modify_time";
	public static final String RECEIVE_TIME = "receive_time";
	/**
	 * This one is camelCase, unlike MODIFYTIME, because it must equal the [updateTime] column,
	 * which is TIME NOT NULL with no default, so every insert into that table has to supply it.
	 */
	public static final String UPDATETIME = "updateTime";
	// 消息当前的状态
	/** * 消息当前的状态（是否已阅读） */
	public static final String READSTATUS = "readStatus";
	/** * 消息正文内容 */
	public static final String CONTENT = "content";
	/** * 是否已收到所有消息：己读未读的 */
	public final static String RECEIVEALL = "receiveAll";
	// 消息
	public final static String SUBJECT_NOTICE_CLASSES = "subject_notice_classes";// 上课提醒
	/**
	 * Holds a number, not a 0/1 flag. The settings table declares it INT with default 30, and
	 * SelbeDorParentDB2 seeds it with "30".
	 */
	public final static String SUBJECT_NOTICE_CLASSESTIME = "subject_notice_classesTime";// 课程提醒时间
	/**
	 * The values from here to SYSTEM_NEWS_SALESPROMOTION equal the bracketed column names in
	 * SQL_CREATETABLE_SETTINGNEWSTATE, each an INT(1) defaulting to 0 there, so a value changed in
	 * one place must also be changed in the other.
	 */
	public final static String SUBJECT_NOTICE_SUBJECTSCHANGED = "subject_notice_subjectsChanged";// 学科动态
	public final static String SUBJECT_NOTICE_COLLECTUPDATE = "subject_notice_collectUpdate";// 收藏更新提醒
	public final static String ORDER_NEWS_SUBSCRIBE = "order_news_subscribe";// 课程预订
	public final static String ORDER_NEWS_UNSUBSCRIBE = "order_news_unsubscribe";// 取消预订
	public final static String ORDER_NOTICE_PAYED = "order_notice_payed";// 成功付款
	public final static String ORDER_NEWS_PAYRESULT = "order_news_payResult";// 订单结果
	public final static String SYSTEM_NEWS_SALESPROMOTION = "system_news_salesPromotion";// 销售促销

	/** ************************其他相关设置开始 */
	public static final String MSG_SMS_POWER = "sms_power";
	/**
	 * None of these setting keys is used by either SQL string in this class.
	 */
	public static final String MSG_APRAISE = "msg_apraise";// 评论消息
	public static final String MSG_PAY_FINISH = "msg_pay_finish";// 支付成功消息
	public static final String MSG_GOCLASS = "msg_goclass";// 上课消息
	public static final String MSG_POWER = "msg_power";// 权限
	public static final String MSG_ORDER_CANCLE = "msg_order_cancel";// 订单取消消息
	public static final String MSG_CONTENT = "msg_content";// 消息内容
	/** ************************其他相关设置结束 */

	@Deprecated
	/** *建立地址表 */
	public static final String SQL_CREATETABKE_ADDRESS = "create table "
			+ TABLE_NAME_ADDRESS + " ( " + "addressId" + " text primary key,"
			+ ADDRESS + " text" + " not null," + PROVINCE + " text" + " not null,"
			+ "citId" + " text" + " not null," + CITY + " text" + " not null,"
			+ ZONE + " text" + " not null," + STREET + " text" + " not null,"
			+ "fullAddress" + " text," + "createTime" + " text" + " not null,"
			+ "postalCode" + " text," + LNG + " text" + " not null," + LAT + " text"
			+ " not null," + "isDefault" + " text" + " not null," + "recordStatus"
			+ " text," + "addressType" + " text )";
	/**
	 * The table has no primary key, so repeated [id] values are accepted. The square brackets
	 * quote identifiers in SQLite. All columns are NOT NULL, but only [id] and [updateTime] lack a
	 * default and must be given on insert.
	 */
	@Deprecated
	/** * 建立推送消息设置表 */
	public final static String SQL_CREATETABLE_SETTINGNEWSTATE = "" + "CREATE TABLE ["
			+ TABLE_SETTINGNEWSTATE + "] (" + "[id] TEXT NOT NULL, " + "[type] INT(1) NOT NULL, "
			+ "[receiveAll] INT(1) NOT NULL DEFAULT 0, "
			+ "[subject_notice_classes] INT(1) NOT NULL DEFAULT 0, "
			+ "[subject_notice_classesTime] INT NOT NULL DEFAULT 30, "
			+ "[subject_notice_subjectsChanged] INT(1) NOT NULL DEFAULT 0, "
			+ "[subject_notice_collectUpdate] INT(1) NOT NULL DEFAULT 0, "
			+ "[order_news_subscribe] INT(1) NOT NULL DEFAULT 0, "
			+ "[order_news_unsubscribe] INT(1) NOT NULL DEFAULT 0, "
			+ "[order_notice_payed] INT(1) NOT NULL DEFAULT 0, "
			+ "[order_news_payResult] INT(1) NOT NULL DEFAULT 0, "
			+ "[system_news_salesPromotion] INT(1) NOT NULL DEFAULT 0 ,"
			+ "[updateTime] TIME NOT NULL)";
}
