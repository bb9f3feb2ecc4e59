/*
 * Keeps the signed-in user's session and profile as public string fields on one shared instance,
 * filled by copying from two model objects. setUserMessage copies the session fields and
 * setPersonMessage copies the profile fields; both write user_id and login_name, so whichever runs
 * last decides them.
 */
package selbedor.parent.singleton;

import selbedor.parent.model.ModelPersonMessage;
import selbedor.parent.model.ModelUserMessage;

/**
 * 主要用于存储用户信息
 */
public class UserMessageSingleton {

	/**
	 * The fields are public, so code may write them directly without going through either model
	 * setter.
	 */
	public String user_id;

	public String avatar_small;

	public String avatar_medium;

	public String avatar_large;

	public String real_name;

	public String nick_name;

	public String sex;

	public String mobile_no;

	public String user_level;

	public String email;

	// 用户登录名字
	public String login_name;

	public String password;

	public String token;

	private ModelPersonMessage personMessage;

	private ModelUserMessage userMessage;

	public static class SingletonHolder {
		private static final UserMessageSingleton sInstance = new UserMessageSingleton();
	}

	private UserMessageSingleton() {

	};

	public static UserMessageSingleton getInstance() {
		return SingletonHolder.sInstance;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAvatar_small() {
		return avatar_small;
	}

	public void setAvatar_small(String avatar_small) {
		this.avatar_small = avatar_small;
	}

	public String getAvatar_medium() {
		return avatar_medium;
	}

	public void setAvatar_medium(String avatar_medium) {
		this.avatar_medium = avatar_medium;
	}

	public String getAvatar_large() {
		return avatar_large;
	}

	public void setAvatar_large(String avatar_large) {
		this.avatar_large = avatar_large;
	}

	public String getMobile_no() {
		return mobile_no;
	}

	public void setMobile_no(String mobile_no) {
		this.mobile_no = mobile_no;
	}

	public String getUser_level() {
		return user_level;
	}

	public void setUser_level(String user_level) {
		this.user_level = user_level;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public ModelPersonMessage getPersonMessage() {
		return personMessage;
	}

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	/**
	 * The argument is stored as given, so null stays null in personMessage, while the fields are
	 * then copied from a fresh ModelPersonMessage; eleven fields are overwritten and token and
	 * password keep their values.
	 */
	public void setPersonMessage(ModelPersonMessage personMessage) {
		this.personMessage = personMessage;

		if (personMessage == null) {
			personMessage = new ModelPersonMessage();
		}
		avatar_large = personMessage.getAvatar_large();
		avatar_medium = personMessage.getAvatar_medium();
		avatar_small = personMessage.getAvatar_small();
		user_id = personMessage.getUser_id();
		real_name = personMessage.getReal_name();
		sex = personMessage.getSex();
		mobile_no = personMessage.getMobile_no();
		login_name = personMessage.getLogin_name();
		email = personMessage.getEmail();
		nick_name = personMessage.getNick_name();
		user_level = personMessage.getUser_level();
	}

	public ModelUserMessage getUserMessage() {
		return userMessage;
	}

	/**
	 * Unlike setPersonMessage, a null argument is replaced before it is stored, so getUserMessage
	 * returns an object afterwards; only token, user_id and login_name change, and the profile
	 * fields keep their values.
	 */
	public void setUserMessage(ModelUserMessage userMessage) {
		if (userMessage == null) {
			userMessage = new ModelUserMessage();
		}
		// 设置数据
		this.userMessage = userMessage;
		// 设置信息到单例模式中
		this.token = userMessage.token;
		this.user_id = userMessage.user_id;
		this.login_name = userMessage.login_name;
	}
}
