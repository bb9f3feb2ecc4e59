/*
 * Holds one teacher reply to an evaluation, filled from a JSON object string. The constructor only
 * stores the text. getInstance checks it and copies twelve keys into the public fields of this
 * same object, then returns it. Callers use the returned reference, and an absent reply gives
 * null.
 */
package selbedor.parent.net.dao;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import selbedor.parent.utils.JsonUtils;

/**
 * 描述：老师评价数据
 */
public class Replay implements Serializable{
    public String ret;//1
    public String msg;//ok
    public String result;
    public String appraise_id;//335
    public String content;
    public String teacher_id;//101
    public String date_added;//
    public String login_name;//
    public String real_name;
    public String nick_name;
    public String sex;//1
    public String avatar_large;//
    public String avatar_medium;//
    public String avatar_small;
    public String reply_id;//333

    /**
     * Raw JSON text of the reply; every field lookup in getInstance reads this string again.
     */
    private String value;


    public Replay(String value) {
        this.value = value;
    }
    public Replay getInstance() throws JSONException {

        // Empty text, null and the literal text "null" all mean no reply, so null is returned
        // before any parsing.
        if (value == null || value.isEmpty() || value.equals("null"))
            return null;
        // The parse acts as a check: text that is not a JSON object makes the org.json constructor
        // throw JSONException to the caller before any field is assigned.
        JSONObject jsonObject = new JSONObject(value);
        if (jsonObject == null)
            return null;
            appraise_id = JsonUtils.StringNullValue(value, "appraise_id");
            content = JsonUtils.StringNullValue(value, "content");
            reply_id = JsonUtils.StringNullValue(value, "reply_id");
            date_added = JsonUtils.StringNullValue(value, "date_added");
            teacher_id = JsonUtils.StringNullValue(value, "teacher_id");
            login_name = JsonUtils.StringNullValue(value, "login_name");
            real_name = JsonUtils.StringNullValue(value, "real_name");
            nick_name = JsonUtils.StringNullValue(value, "nick_name");
            sex = JsonUtils.StringNullValue(value, "sex");

            avatar_small = JsonUtils.StringNullValue(value, "avatar_small");
            avatar_medium = JsonUtils.StringNullValue(value, "avatar_medium");
            avatar_large = JsonUtils.StringNullValue(value, "avatar_large");

        return this;
    }

}
