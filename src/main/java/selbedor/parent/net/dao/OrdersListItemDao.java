/*
 * Holds one order from a list response. The constructor stores the element's JSON text and parses
 * it at once, so every public field is filled as soon as the object exists. Unlike the detail
 * class it does not extend BaseNetDao and reads only a subset of order keys, plus subject_name,
 * has_appraise and status.
 */
package selbedor.parent.net.dao;

import selbedor.parent.utils.JsonUtils;

public class OrdersListItemDao{


	/**
	 * data must be assigned before handleSuccessData, since each key is looked up in it.
	 */
	public OrdersListItemDao(String data) {
		this.data=data;
		handleSuccessData();
	}
	


	protected void handleData() {
		
	}


	protected void handleSuccessData() {

		handleOrderDetailData();
		
	}
	
	
	/**
	 * Raw JSON text of this one order, exposed through getData and setData.
	 */
	private String data;
	public String course_id;
	public String teacher_id;
	public String full_address;
	public String start_date;
	public String orders_id;
	public String avatar_small;
	public String avatar_medium;
	public String avatar_large;
	public String last_modified;
	public String date_purchased;
	public String is_deposit;
	public String deposit_percent;
	public String order_total;
	public String order_residue_total;
	public String payment_method;
	public String payment_order;
	public String orders_status;
	public String orders_date_finished;
	public String customer_id;
	public String subject_name;
	public String has_appraise;
	public String status;
	

	/**
	 * Each field takes the value of the same-named key in data, read through
	 * JsonUtils.StringNullValue.
	 */
	private void handleOrderDetailData(){
		course_id = JsonUtils.StringNullValue(data, "course_id");
		teacher_id = JsonUtils.StringNullValue(data, "teacher_id");
		full_address = JsonUtils.StringNullValue(data, "full_address");
		start_date = JsonUtils.StringNullValue(data, "start_date");
		orders_id = JsonUtils.StringNullValue(data, "orders_id");
		avatar_small = JsonUtils.StringNullValue(data, "avatar_small");
		avatar_medium = JsonUtils.StringNullValue(data, "avatar_medium");
		avatar_large = JsonUtils.StringNullValue(data, "avatar_large");
		last_modified = JsonUtils.StringNullValue(data, "last_modified");
		date_purchased = JsonUtils.StringNullValue(data, "date_purchased");
		is_deposit = JsonUtils.StringNullValue(data, "is_deposit");
		deposit_percent = JsonUtils.StringNullValue(data, "deposit_percent");
		order_total = JsonUtils.StringNullValue(data, "order_total");
		order_residue_total = JsonUtils.StringNullValue(data, "order_residue_total");
		payment_method = JsonUtils.StringNullValue(data, "payment_method");
		payment_order = JsonUtils.StringNullValue(data, "payment_order");
		orders_status = JsonUtils.StringNullValue(data, "orders_status");
		orders_date_finished = JsonUtils.StringNullValue(data, "orders_date_finished");
		customer_id = JsonUtils.StringNullValue(data, "customer_id");
		subject_name = JsonUtils.StringNullValue(data, "subject_name");
		has_appraise = JsonUtils.StringNullValue(data, "has_appraise");
		status = JsonUtils.StringNullValue(data, "status");
	}


	public String getData() {
		return data;
	}
	/**
	 * Replaces only the stored text; the fields parsed in the constructor keep their old values
	 * until handleSuccessData runs again.
	 */
	public void setData(String data) {
		this.data = data;
	}
	

	
}
