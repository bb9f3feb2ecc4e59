/*
 * Base for reply parsers. The constructor stores the raw JSON reply, calls handleData so that
 * subclasses can set up their result holders, and then reads ret and dispatches to a handler.
 * Subclasses therefore run handleData and the handler methods before their own constructor bodies
 * and field initializers, so any field set in those methods must not have an initializer.
 */
package selbedor.parent.net.dao;

import com.obdadex.selbedor.parent.Config;
import com.obdadex.selbedor.parent.ParentApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import selbedor.parent.singleton.LoginContext;
import selbedor.parent.singleton.SingletonManager;
import selbedor.parent.state.LogoutState;
import selbedor.parent.utils.JsonUtils;

public abstract class BaseNetDao {

	protected String ret;
	protected String msg;
	protected String data;
	protected String value;
	
	public BaseNetDao(String value) {
		this.value = value;

		// 钩子方法-初始化应用数据
		handleData();
		
		ret = JsonUtils.StringNullValue(value, "ret");
		// ret values 1 and 2 both count as success; 0 first checks for a logged-out session and
		// then runs the error handler; any other value goes to handleErrorData alone.
		switch (ret) {
		case "1":
			handleSuccessData();
			break;
		case "0":
			handleUserStatus();
			handleErrorData();
			break;
		case "2":
			handleSuccessData();
			break;
		default:
			handleErrorData();
			break;
		}
	}


	/**
	 * 返回"未登录"时切换为登出状态
	 */
	protected void handleUserStatus() {
		JSONObject jsonObject = getJsonObj(value);
		if (jsonObject != null) {
			msg = JsonUtils.StringNullValue(value, "msg");
			// When the message says the user is not logged in, the login context is switched to
			// LogoutState, isLogined is cached as 0 and clearJpushAlias is called.
			if (msg.contains("未登录")) {
				LoginContext loginContext = (LoginContext) SingletonManager
						.getService("singleton.userstate");
				loginContext.setState(new LogoutState());
				Config.cacheStringMessage(ParentApplication.context, "0", "isLogined");
				ParentApplication.clearJpushAlias();
			}
		}
	}
	
	protected abstract void handleData();

	protected abstract void handleSuccessData();

	protected abstract void handleErrorData();

	protected JSONObject getJsonObj(String value) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	protected JSONArray getJsonArray(String value) {
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}
	
	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}


}
