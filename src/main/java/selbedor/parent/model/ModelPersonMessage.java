/*
 * Maps the user's profile to the xUtils table xk_personMessage, keyed by user_id, with all
 * twenty-one fields stored as string columns. Unlike the address and child models, it is not
 * Serializable, so it cannot be put into an Intent extra as it is. Getters cover the identity,
 * contact, avatar and level fields.
 */
package selbedor.parent.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 用户个人资料
 */
@Table(name = "xk_personMessage")
public class ModelPersonMessage {

	/**
	 * The primary key, so storing a profile with an existing user_id refers to the same row.
	 */
	@Id
	private String user_id;

	@Column(column = "login_name")
	private String login_name;

	@Column(column = "real_name")
	private String real_name;

	@Column(column = "nick_name")
	private String nick_name;

	@Column(column = "sex")
	private String sex;

	@Column(column = "city")
	private String city;

	@Column(column = "id_card_num")
	private String id_card_num;

	/**
	 * All three avatar sizes have getters, so callers can pick the size that fits the view.
	 */
	@Column(column = "avatar_small")
	private String avatar_small;

	@Column(column = "avatar_medium")
	private String avatar_medium;

	@Column(column = "avatar_large")
	private String avatar_large;

	@Column(column = "mobile_no")
	private String mobile_no;

	@Column(column = "invitation_code")
	private String invitation_code;

	@Column(column = "email")
	private String email;

	/**
	 * The last-login and registration fields are stored but have no getters here.
	 */
	@Column(column = "last_login_time")
	private String last_login_time;

	@Column(column = "last_login_ip")
	private String last_login_ip;

	@Column(column = "last_login_mode")
	private String last_login_mode;

	@Column(column = "register_time")
	private String register_time;

	@Column(column = "register_ip")
	private String register_ip;

	@Column(column = "device_no")
	private String device_no;

	/**
	 * The user level is kept as a string and returned unchanged by getUser_level.
	 */
	@Column(column = "user_level")
	private String user_level;

	@Column(column = "status")
	private String status;

	/**
	 * The no-argument constructor is there for reflection-based loading of rows.
	 */
	public ModelPersonMessage() {
	}

	/**
	 * The twenty-one String arguments follow the field order; a swapped pair would compile without
	 * error.
	 */
	public ModelPersonMessage(String user_id, String login_name, String real_name, String nick_name, String sex, String city, String id_card_num, String avatar_small, String avatar_medium, String avatar_large, String mobile_no, String invitation_code, String email, String last_login_time, String last_login_ip, String last_login_mode, String register_time, String register_ip, String device_no, String user_level, String status) {
		this.user_id = user_id;
		this.login_name = login_name;
		this.real_name = real_name;
		this.nick_name = nick_name;
		this.sex = sex;
		this.city = city;
		this.id_card_num = id_card_num;
		this.avatar_small = avatar_small;
		this.avatar_medium = avatar_medium;
		this.avatar_large = avatar_large;
		this.mobile_no = mobile_no;
		this.invitation_code = invitation_code;
		this.email = email;
		this.last_login_time = last_login_time;
		this.last_login_ip = last_login_ip;
		this.last_login_mode = last_login_mode;
		this.register_time = register_time;
		this.register_ip = register_ip;
		this.device_no = device_no;
		this.user_level = user_level;
		this.status = status;
	}

	public String getAvatar_large() {
		return avatar_large;
	}

	public String getAvatar_medium() {
		return avatar_medium;
	}

	public String getAvatar_small() {
		return avatar_small;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getReal_name() {
		return real_name;
	}

	public String getSex() {
		return sex;
	}

	public String getMobile_no() {
		return mobile_no;
	}

	public String getLogin_name() {
		return login_name;
	}

	public String getEmail() {
		return email;
	}

	public String getNick_name() {
		return nick_name;
	}

	public String getUser_level() {
		return user_level;
	}
}
