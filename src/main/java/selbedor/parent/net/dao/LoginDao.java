/*
 * Reads a login reply. The success hook stores "msg" and "data", then handleMessage pulls user_id,
 * login_name, device_no and token from the data text and wraps user_id, login_name and token in a
 * ModelUserMessage. The error hook keeps only msg and data.
 */
package selbedor.parent.net.dao;

import org.json.JSONObject;

import selbedor.parent.model.ModelUserMessage;
import selbedor.parent.utils.JsonUtils;

/**
 * 登陆成功回调数据类
 * 
 *
 */
public class LoginDao extends BaseNetDao{
	
	//用户编号
	public String user_id;
	//用户名
	public String login_name;
	//设备号
	public String device_no;
	//秘钥
	public String token;
	//用户信息
	private ModelUserMessage userMessage;
	
	public LoginDao(String value) {
		super(value);
	}
	
	@Override
	protected void handleData() {
		// Gives userMessage a default empty ModelUserMessage, which handleMessage replaces when it
		// parses a success reply.
		userMessage = new ModelUserMessage();
	}
	
	@Override
	protected void handleSuccessData() {
		msg = JsonUtils.StringNullValue(value, "msg");
		data = JsonUtils.StringNullValue(value, "data");
		handleMessage();
	}
	
	private void handleMessage() {
		// The whole reply is checked as an object, but the fields are then read from the nested
		// data text, not from value.
		JSONObject valueObj = getJsonObj(value);
		if (valueObj != null) {
			user_id = JsonUtils.StringNullValue(data, "user_id");
			login_name = JsonUtils.StringNullValue(data, "login_name");
			device_no = JsonUtils.StringNullValue(data, "device_no");
			token = JsonUtils.StringNullValue(data, "token");
			// device_no is kept on this object but not passed to ModelUserMessage.
			userMessage = new ModelUserMessage(user_id, login_name, token);
		}
	}

	@Override
	protected void handleErrorData() {
		msg = JsonUtils.StringNullValue(value, "msg");
		data = JsonUtils.StringNullValue(value, "data");
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public String getDevice_no() {
		return device_no;
	}

	public void setDevice_no(String device_no) {
		this.device_no = device_no;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public ModelUserMessage getUserMessage() {
		return userMessage;
	}

	public void setUserMessage(ModelUserMessage userMessage) {
		this.userMessage = userMessage;
	}
	
	
}
