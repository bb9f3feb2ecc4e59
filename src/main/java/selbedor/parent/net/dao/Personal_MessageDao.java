/*
 * Parses a user-profile response into a ModelPersonMessage. handleData() creates an empty model;
 * on success handleSuccessData reads msg and data and rebuilds the model from twenty-one keys of
 * data. On error only msg is read, so the model stays as it was, which is the empty one from
 * handleData() if that ran.
 */
package selbedor.parent.net.dao;

import selbedor.parent.model.ModelPersonMessage;
import selbedor.parent.utils.JsonUtils;

public class Personal_MessageDao extends BaseNetDao {
	private ModelPersonMessage personMessage;

	public Personal_MessageDao(String value) {
		super(value);
	}

	@Override
	protected void handleData() {
		
		personMessage = new ModelPersonMessage();
	}

	@Override
	protected void handleSuccessData() {
		msg = JsonUtils.StringNullValue(value, "msg");
		data = JsonUtils.StringNullValue(value, "data");
		// Passing a String picks the private overload below, not the no-argument handleData
		// override.
		handleData(data);
	}

	private void handleData(String data) {
		String user_id = JsonUtils.StringNullValue(data, "user_id");
		String login_name = JsonUtils.StringNullValue(data, "login_name");
		String real_name = JsonUtils.StringNullValue(data, "real_name");
		String nick_name = JsonUtils.StringNullValue(data, "nick_name");
		String sex = JsonUtils.StringNullValue(data, "sex");
		String city = JsonUtils.StringNullValue(data, "city");
		String id_card_num=JsonUtils.StringNullValue(data, "id_card_num");
		String avatar_small = JsonUtils.StringNullValue(data, "avatar_small");
		String avatar_medium = JsonUtils.StringNullValue(data, "avatar_medium");
		String avatar_large = JsonUtils.StringNullValue(data, "avatar_large");
		String mobile_no = JsonUtils.StringNullValue(data, "mobile_no");
		String invitation_code = JsonUtils.StringNullValue(data, "invitation_code");
		String email = JsonUtils.StringNullValue(data, "email");
		String last_login_time = JsonUtils.StringNullValue(data,
				"last_login_time");
		String last_login_ip = JsonUtils.StringNullValue(data, "last_login_ip");
		String last_login_mode = JsonUtils.StringNullValue(data,
				"last_login_mode");

		String register_time = JsonUtils.StringNullValue(data, "register_time");
		String register_ip = JsonUtils.StringNullValue(data, "register_ip");
		String device_no = JsonUtils.StringNullValue(data, "device_no");
		String user_level = JsonUtils.StringNullValue(data, "user_level");
		String status = JsonUtils.StringNullValue(data, "status");
		
		// The constructor takes the values by position, so this argument order must match
		// ModelPersonMessage's parameter order; a swap would still compile and put values into the
		// wrong fields.
		personMessage = new ModelPersonMessage(user_id, login_name, real_name,
				nick_name, sex, city, id_card_num,avatar_small, avatar_medium,
				avatar_large, mobile_no,invitation_code, email, last_login_time,
				last_login_ip, last_login_mode, register_time, register_ip,
				device_no, user_level, status);
	}

	@Override
	protected void handleErrorData() {
		// Only msg is read here; data is not refreshed on the error path.
		msg = JsonUtils.StringNullValue(value, "msg");
	}

	public ModelPersonMessage getPersonMessage() {
		return personMessage;
	}

	public void setPersonMessage(ModelPersonMessage personMessage) {
		this.personMessage = personMessage;
	}
	
}
