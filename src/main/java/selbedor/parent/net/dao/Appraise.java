/*
 * Parses one appraisal JSON object into public fields, including a list of image URLs. The
 * constructor only stores and logs the raw text. Parsing happens when getInstance is called: it
 * fills the fields on this same object and returns it, or returns null when the text is null,
 * empty or the literal "null". Malformed JSON surfaces as a JSONException thrown from getInstance
 * rather than being caught here.
 */
package selbedor.parent.net.dao;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import selbedor.parent.utils.JsonUtils;

public class Appraise implements Serializable {

	private static final String TAG = "Appraise";
	public String appraise_id;
	public String content;
	public String score;
	public String score1;
	public String score2;
	public String score3;
	public String appraise_type;
	public String orders_id;
	public String syllabus_id;
	public String course_id;
	public String subject_id;
	public String anonymous_enable;
	public String user_id;
	public String reply_id;
	public String date_added;
	public String login_name;
	public String real_name;
	public String nick_name;
	public String sex;
	public String avatar_small;
	public String avatar_medium;
	public String avatar_large;
	public String[] images;
	
	public String msg;
	public String ret;
	public String result;
	
	
	/**
	 * Raw JSON text for one appraisal, read only by getInstance.
	 */
	private String value;
	
	public Appraise(String value) {
		super();
		this.value = value;
		Log.i(TAG, String.valueOf(value));
	}
	
	public Appraise getInstance() throws JSONException {
		if (value != null && !value.isEmpty() && !value.equals("null")) {
			JSONObject jsonObject = new JSONObject(value);
			if (jsonObject != null) {
				appraise_id = JsonUtils.StringNullValue(value, "appraise_id");
				content = JsonUtils.StringNullValue(value, "content");
				score = JsonUtils.StringNullValue(value, "score");
				score1 = JsonUtils.StringNullValue(value, "score1");
				score2 = JsonUtils.StringNullValue(value, "score2");
				score3 = JsonUtils.StringNullValue(value, "score3");
				appraise_type = JsonUtils.StringNullValue(value, "appraise_type");
				orders_id = JsonUtils.StringNullValue(value, "orders_id");
				syllabus_id = JsonUtils.StringNullValue(value, "syllabus_id");
				course_id = JsonUtils.StringNullValue(value, "course_id");
				subject_id = JsonUtils.StringNullValue(value, "subject_id");
				anonymous_enable = JsonUtils.StringNullValue(value, "anonymous_enable");
				user_id = JsonUtils.StringNullValue(value, "user_id");
				reply_id = JsonUtils.StringNullValue(value, "reply_id");
				date_added = JsonUtils.StringNullValue(value, "date_added");
				login_name = JsonUtils.StringNullValue(value, "login_name");
				real_name = JsonUtils.StringNullValue(value, "real_name");
				nick_name = JsonUtils.StringNullValue(value, "nick_name");
				sex = JsonUtils.StringNullValue(value, "sex");
				avatar_small = JsonUtils.StringNullValue(value, "avatar_small");
				avatar_medium = JsonUtils.StringNullValue(value, "avatar_medium");
				avatar_large = JsonUtils.StringNullValue(value, "avatar_large");
				JsonUtils.StringNullValue(value, "images");
				// images keeps its null default when JSONArrayNullValue returns null or the array
				// has no elements, so callers must check images for null before reading it.
				JSONArray jsonArray = JsonUtils.JSONArrayNullValue(value, "images");
				if (jsonArray != null && !jsonArray.toString().isEmpty()) {
					if (jsonArray.length() >0 ) {
						images = new String[jsonArray.length()];
						for (int i = 0; i < jsonArray.length(); i++) {
							// Each element is read as a string and passed to StringNullValue with
							// the key image_url, and the result is stored at the same index, so
							// images has one entry per array element.
							String imageJson = jsonArray.getString(i);
							images[i] = JsonUtils.StringNullValue(imageJson, "image_url");
						}
					}
				}
			}
			else {
				return null;
			}
		} else {
			return null;
		}
		
		return this;
	}

}
