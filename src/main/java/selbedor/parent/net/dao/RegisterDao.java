/*
 * Parses a registration response. The success hook stores msg and data, then copies user_id,
 * login_name, device_no and token out of the data string into public fields. The error hook stores
 * only msg and data, so those four account fields are not filled after a failed registration.
 */
package selbedor.parent.net.dao;

import selbedor.parent.utils.JsonUtils;

/**
 * 描述：注册接口
 */
public class RegisterDao extends BaseNetDao {
    public String user_id;
    public String login_name;
    public String device_no;
    public String token;


    public RegisterDao(String value) {
        super(value);
    }

    @Override
    protected void handleData() {

    }

    @Override
    protected void handleSuccessData() {

        msg = JsonUtils.StringNullValue(value, "msg");
        data = JsonUtils.StringNullValue(value, "data");

        handleRegiserData();
    }

    /**
     * Reads its keys from data, not value, so it must run after handleSuccessData has assigned
     * data.
     */
    private void handleRegiserData() {
        user_id = JsonUtils.StringNullValue(data, "user_id");
        login_name = JsonUtils.StringNullValue(data, "login_name");
        device_no = JsonUtils.StringNullValue(data, "device_no");
        token = JsonUtils.StringNullValue(data, "token");
    }

    @Override
    protected void handleErrorData() {
        msg = JsonUtils.StringNullValue(value, "msg");
        data = JsonUtils.StringNullValue(value, "data");
    }
}
