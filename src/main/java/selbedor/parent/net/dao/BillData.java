/*
 * Parses one bill or order JSON object into public string fields. The constructor only keeps the
 * text. getInstance returns null for null or empty text, or for text that the JSONObject parser
 * rejects; otherwise it fills every field from its key and returns this object.
 */
package selbedor.parent.net.dao;

import org.json.JSONException;
import org.json.JSONObject;

import selbedor.parent.utils.JsonUtils;

/**
 * 订单的数据解析
 */
public class BillData {

	/**
	 * Raw JSON text of one bill entry, read by getInstance.
	 */
	private String data;


	public String tr_id;
	public String tr_name;
	public String tr_content;
	public String tr_user_id;
	public String tr_user_type;
	public String tr_mark;
	public String tr_amount;
	public String tr_status;
	public String create_time;
	public String process_time;
	public String finish_time;
	public String tr_type;
	public String orders_id;

	
	public String user_id;
	public String user_type;
	public String subject_name;
	public String teacher_id;
	public String real_name;
	public String avatar_small;
	public String avatar_medium;
	public String avatar_large;
	public String teacher_name;
	public String mobile;
	public String total_price;
	public String special_price;
	public String deposit_price;
	public String payment_method;
	public String order_residue_total;
	public String ot_subtotal;
	public String ot_total;
	

	public BillData(String data) {
		this.data = data;
	}

	public BillData getInstance() {
		if (this.data == null || this.data.isEmpty()) {
			return null;
		}
		JSONObject jsonObject;
		// The JSONObject is built only to check that the text parses; field values are then read
		// again from the string through JsonUtils.
		try {
			jsonObject = new JSONObject(data);
			if (jsonObject == null) {
				return null;
			}
		} catch (JSONException e) {
			// Malformed text is logged and mapped to null, so a caller such as BillListDao only
			// needs a null check.
			e.printStackTrace();
			return null;
		}
		
		tr_id = JsonUtils.StringNullValue(data, "tr_id");
		tr_name = JsonUtils.StringNullValue(data, "tr_name");
		tr_content = JsonUtils.StringNullValue(data, "tr_content");
		// tr_user_id and tr_user_type read the keys user_id and user_type, the same keys used for
		// user_id and user_type below, so each pair holds the same value.
		tr_user_id = JsonUtils.StringNullValue(data, "user_id");
		tr_user_type = JsonUtils.StringNullValue(data, "user_type");
		tr_mark = JsonUtils.StringNullValue(data, "tr_mark");
		tr_amount = JsonUtils.StringNullValue(data, "tr_amount");
		tr_status = JsonUtils.StringNullValue(data, "tr_status");
		create_time = JsonUtils.StringNullValue(data, "create_time");
		process_time = JsonUtils.StringNullValue(data, "process_time");
		finish_time = JsonUtils.StringNullValue(data, "finish_time");
		tr_type = JsonUtils.StringNullValue(data, "tr_type");
		orders_id = JsonUtils.StringNullValue(data, "orders_id");
		user_id = JsonUtils.StringNullValue(data, "user_id");
		user_type = JsonUtils.StringNullValue(data, "user_type");
		subject_name = JsonUtils.StringNullValue(data, "subject_name");
		teacher_id = JsonUtils.StringNullValue(data, "teacher_id");
		real_name = JsonUtils.StringNullValue(data, "real_name");
		avatar_small = JsonUtils.StringNullValue(data, "avatar_small");
		avatar_medium = JsonUtils.StringNullValue(data, "avatar_medium");
		avatar_large = JsonUtils.StringNullValue(data, "avatar_large");
		teacher_name = JsonUtils.StringNullValue(data, "teacher_name");
		mobile = JsonUtils.StringNullValue(data, "mobile");
		total_price = JsonUtils.StringNullValue(data, "total_price");
		special_price = JsonUtils.StringNullValue(data, "special_price");
		deposit_price = JsonUtils.StringNullValue(data, "deposit_price");
		payment_method = JsonUtils.StringNullValue(data, "payment_method");
		order_residue_total = JsonUtils.StringNullValue(data, "order_residue_total");
		ot_subtotal = JsonUtils.StringNullValue(data, "ot_subtotal");
		ot_total = JsonUtils.StringNullValue(data, "ot_total");
		
		
		return this;
	}

}
