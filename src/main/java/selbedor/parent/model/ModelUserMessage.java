/*
 * Keeps the login record in the table xk_userMessage, keyed by user_id. The fields are public, so
 * callers can read them directly as well as through getToken.
 */
package selbedor.parent.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 用户登录信息：用户id、登录名和token
 */
@Table(name = "xk_userMessage")
public class ModelUserMessage {

	@Id
	public String user_id;

	@Column(column = "login_name")
	public String login_name;

	@Column(column = "token")
	public String token;

	/**
	 * The no-argument constructor is there for reflection-based loading of rows.
	 */
	public ModelUserMessage() {
	}

	public ModelUserMessage(String user_id, String login_name, String token) {
		this.user_id = user_id;
		this.login_name = login_name;
		this.token = token;
	}

	public String getToken() {
		return token;
	}
}
