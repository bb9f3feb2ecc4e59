/*
 * Parses one order's detail response. "msg" and "data" are read from the raw response, then every
 * detail field is looked up by key in the "data" text, not in the whole response. Each field keeps
 * the raw string sent for its key, with no number or date conversion, so amounts such as
 * order_total or deposit_percent must be parsed by whoever reads them. Fields are public and also
 * reachable through getters and setters, which only read or overwrite the stored string. On the
 * error path only msg and data are set, and the detail fields keep their previous values, null on
 * a fresh object.
 */
package selbedor.parent.net.dao;

import selbedor.parent.utils.JsonUtils;

public class OrdersDetailDao extends BaseNetDao {


	public OrdersDetailDao(String value) {
		super(value);
	}

	/**
	 * Nothing to prepare here, since the detail fields are filled directly in
	 * handleOrderDetailData rather than collected into a list.
	 */
	@Override
	protected void handleData() {
		
	}

	@Override
	protected void handleSuccessData() {

		// msg and data must be read before handleOrderDetailData, because every detail key is
		// looked up in data; calling it first would read from whatever data held before.
		msg = JsonUtils.StringNullValue(value, "msg");
		data = JsonUtils.StringNullValue(value, "data");
		handleOrderDetailData();
	
	}

	@Override
	protected void handleErrorData() {
		// Same two reads as the success path, but no detail fields are parsed, so after an error
		// they still hold what they held before this call.
		msg = JsonUtils.StringNullValue(value, "msg");
		data = JsonUtils.StringNullValue(value, "data");
	}
	
	/**
	 * Copies each key of the "data" object into the field of the same name, one lookup per field.
	 * Keys and field names match one to one, so adding a field means adding both a declaration
	 * below and a line here with the exact JSON key. Order of the lines does not matter, since no
	 * lookup depends on another.
	 */
	private void handleOrderDetailData(){
		
		// Fields with the t_ prefix are kept apart from the unprefixed avatar_small, avatar_medium
		// and avatar_large read further down from the same data object.
		t_avatar_small = JsonUtils.StringNullValue(data, "t_avatar_small");
		t_avatar_medium = JsonUtils.StringNullValue(data, "t_avatar_medium");
		t_avatar_large = JsonUtils.StringNullValue(data, "t_avatar_large");
		t_sex = JsonUtils.StringNullValue(data, "t_sex");
		
		course_id = JsonUtils.StringNullValue(data, "course_id");
		teacher_id = JsonUtils.StringNullValue(data, "teacher_id");
		teacher_name = JsonUtils.StringNullValue(data, "teacher_name");
		mobile = JsonUtils.StringNullValue(data, "mobile");
		full_address = JsonUtils.StringNullValue(data, "full_address");
		brife = JsonUtils.StringNullValue(data, "brife");
		
		teach_type =JsonUtils.StringNullValue(data, "teach_type");
		teach_mode = JsonUtils.StringNullValue(data, "teach_mode");
		fit_age = JsonUtils.StringNullValue(data, "fit_age");
		// Both amounts are stored as text exactly as sent; any arithmetic on them needs parsing
		// first.
		all_amount = JsonUtils.StringNullValue(data, "all_amount");
		pre_amount = JsonUtils.StringNullValue(data, "pre_amount");
		start_date = JsonUtils.StringNullValue(data, "start_date");
		
		products_name = JsonUtils.StringNullValue(data, "products_name");
		products_price = JsonUtils.StringNullValue(data, "products_price");
		// final_price is taken from the response as sent, not computed here from products_price
		// and products_quantity.
		final_price = JsonUtils.StringNullValue(data, "final_price");
		products_quantity = JsonUtils.StringNullValue(data, "products_quantity");
		orders_id = JsonUtils.StringNullValue(data, "orders_id");
		
		customer_name = JsonUtils.StringNullValue(data, "customer_name");
		customer_telephone = JsonUtils.StringNullValue(data, "customer_telephone");
		customer_address = JsonUtils.StringNullValue(data, "customer_address");
		child_name = JsonUtils.StringNullValue(data, "child_name");
		// These unprefixed avatar keys are separate from the t_avatar_* keys read above; both sets
		// come from the same data object.
		avatar_small = JsonUtils.StringNullValue(data, "avatar_small");
		avatar_medium = JsonUtils.StringNullValue(data, "avatar_medium");
		avatar_large = JsonUtils.StringNullValue(data, "avatar_large");
		child_sex = JsonUtils.StringNullValue(data, "child_sex");
		child_birthday = JsonUtils.StringNullValue(data, "child_birthday");
		crt_id = JsonUtils.StringNullValue(data, "crt_id");
		
		last_modified = JsonUtils.StringNullValue(data, "last_modified");
		date_purchased = JsonUtils.StringNullValue(data, "date_purchased");
		is_deposit = JsonUtils.StringNullValue(data, "is_deposit");
		deposit_percent = JsonUtils.StringNullValue(data, "deposit_percent");
		order_total = JsonUtils.StringNullValue(data, "order_total");
		// order_residue_total is read from the response, not derived here from order_total and
		// deposit_percent.
		order_residue_total = JsonUtils.StringNullValue(data, "order_residue_total");
		
		payment_method = JsonUtils.StringNullValue(data, "payment_method");
		payment_order = JsonUtils.StringNullValue(data, "payment_order");
		payment_buyer_email = JsonUtils.StringNullValue(data, "payment_buyer_email");
		orders_status = JsonUtils.StringNullValue(data, "orders_status");
		orders_date_finished = JsonUtils.StringNullValue(data, "orders_date_finished");
		
		customer_id = JsonUtils.StringNullValue(data, "customer_id");
		ip_address = JsonUtils.StringNullValue(data, "ip_address");
		ot_subtotal = JsonUtils.StringNullValue(data, "ot_subtotal");
		ot_coupon = JsonUtils.StringNullValue(data, "ot_coupon");
		// ot_total is taken as sent rather than recomputed from ot_subtotal and ot_coupon.
		ot_total = JsonUtils.StringNullValue(data, "ot_total");
	}
	
	
	/**
	 * Public so callers can read the parsed values directly; the getters and setters below read
	 * and write these same fields.
	 */
	public String t_avatar_small;
	public String t_avatar_medium;
	public String t_avatar_large;
	public String t_sex;
	
	public String course_id;
	public String teacher_id;
	public String teacher_name;
	public String mobile;
	public String full_address;
	public String brife;
	
	public String teach_type;
	public String teach_mode;
	public String fit_age;
	public String all_amount;
	public String pre_amount;
	public String start_date;
	
	public String products_name;
	public String products_price;
	public String final_price;
	public String products_quantity;
	public String orders_id;
	
	public String customer_name;
	public String customer_telephone;
	public String customer_address;
	public String child_name;
	public String avatar_small;
	public String avatar_medium;
	public String avatar_large;
	public String child_sex;
	public String child_birthday;
	public String crt_id;
	
	/**
	 * Date, deposit and total fields are strings too; is_deposit is kept as text, not turned into
	 * a boolean.
	 */
	public String last_modified;
	public String date_purchased;
	public String is_deposit;
	public String deposit_percent;
	public String order_total;
	public String order_residue_total;
	
	public String payment_method;
	public String payment_order;
	public String payment_buyer_email;
	public String orders_status;
	public String orders_date_finished;
	
	public String customer_id;
	public String ip_address;
	public String ot_subtotal;
	public String ot_coupon;
	public String ot_total;
	
	
	/**
	 * Each getter returns the field as last assigned by handleOrderDetailData or by its setter,
	 * and null if neither has run.
	 */
	public String getT_avatar_small() {
		return t_avatar_small;
	}
	/**
	 * Each setter replaces only its one field; it neither changes data nor re-reads the response,
	 * so a later handleOrderDetailData call overwrites the value set here.
	 */
	public void setT_avatar_small(String t_avatar_small) {
		this.t_avatar_small = t_avatar_small;
	}
	public String getT_avatar_medium() {
		return t_avatar_medium;
	}
	public void setT_avatar_medium(String t_avatar_medium) {
		this.t_avatar_medium = t_avatar_medium;
	}
	public String getT_avatar_large() {
		return t_avatar_large;
	}
	public void setT_avatar_large(String t_avatar_large) {
		this.t_avatar_large = t_avatar_large;
	}
	public String getT_sex() {
		return t_sex;
	}
	public void setT_sex(String t_sex) {
		this.t_sex = t_sex;
	}
	public String getCourse_id() {
		return course_id;
	}
	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}
	public String getTeacher_id() {
		return teacher_id;
	}
	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}
	public String getTeacher_name() {
		return teacher_name;
	}
	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getFull_address() {
		return full_address;
	}
	public void setFull_address(String full_address) {
		this.full_address = full_address;
	}
	public String getBrife() {
		return brife;
	}
	public void setBrife(String brife) {
		this.brife = brife;
	}
	public String getTeach_type() {
		return teach_type;
	}
	public void setTeach_type(String teach_type) {
		this.teach_type = teach_type;
	}
	public String getTeach_mode() {
		return teach_mode;
	}
	public void setTeach_mode(String teach_mode) {
		this.teach_mode = teach_mode;
	}
	public String getFit_age() {
		return fit_age;
	}
	public void setFit_age(String fit_age) {
		this.fit_age = fit_age;
	}
	public String getAll_amount() {
		return all_amount;
	}
	public void setAll_amount(String all_amount) {
		this.all_amount = all_amount;
	}
	public String getPre_amount() {
		return pre_amount;
	}
	public void setPre_amount(String pre_amount) {
		this.pre_amount = pre_amount;
	}
	public String getStart_date() {
		return start_date;
	}
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}
	public String getProducts_name() {
		return products_name;
	}
	public void setProducts_name(String products_name) {
		this.products_name = products_name;
	}
	public String getProducts_price() {
		return products_price;
	}
	public void setProducts_price(String products_price) {
		this.products_price = products_price;
	}
	public String getFinal_price() {
		return final_price;
	}
	public void setFinal_price(String final_price) {
		this.final_price = final_price;
	}
	public String getProducts_quantity() {
		return products_quantity;
	}
	public void setProducts_quantity(String products_quantity) {
		this.products_quantity = products_quantity;
	}
	/**
	 * Returns the order id string read from the detail response, the same key that each
	 * OrdersListItemDao reads for its own orders_id.
	 */
	public String getOrders_id() {
		return orders_id;
	}
	public void setOrders_id(String orders_id) {
		this.orders_id = orders_id;
	}
	public String getCustomer_name() {
		return customer_name;
	}
	public void setCustomer_name(String customer_name) {
		this.customer_name = customer_name;
	}
	public String getCustomer_telephone() {
		return customer_telephone;
	}
	public void setCustomer_telephone(String customer_telephone) {
		this.customer_telephone = customer_telephone;
	}
	public String getCustomer_address() {
		return customer_address;
	}
	public void setCustomer_address(String customer_address) {
		this.customer_address = customer_address;
	}
	public String getChild_name() {
		return child_name;
	}
	public void setChild_name(String child_name) {
		this.child_name = child_name;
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
	public String getChild_sex() {
		return child_sex;
	}
	public void setChild_sex(String child_sex) {
		this.child_sex = child_sex;
	}
	public String getChild_birthday() {
		return child_birthday;
	}
	public void setChild_birthday(String child_birthday) {
		this.child_birthday = child_birthday;
	}
	public String getCrt_id() {
		return crt_id;
	}
	public void setCrt_id(String crt_id) {
		this.crt_id = crt_id;
	}
	public String getLast_modified() {
		return last_modified;
	}
	public void setLast_modified(String last_modified) {
		this.last_modified = last_modified;
	}
	public String getDate_purchased() {
		return date_purchased;
	}
	public void setDate_purchased(String date_purchased) {
		this.date_purchased = date_purchased;
	}
	public String getIs_deposit() {
		return is_deposit;
	}
	public void setIs_deposit(String is_deposit) {
		this.is_deposit = is_deposit;
	}
	public String getDeposit_percent() {
		return deposit_percent;
	}
	public void setDeposit_percent(String deposit_percent) {
		this.deposit_percent = deposit_percent;
	}
	/**
	 * Returns the total as text; parse it before doing arithmetic.
	 */
	public String getOrder_total() {
		return order_total;
	}
	public void setOrder_total(String order_total) {
		this.order_total = order_total;
	}
	public String getOrder_residue_total() {
		return order_residue_total;
	}
	public void setOrder_residue_total(String order_residue_total) {
		this.order_residue_total = order_residue_total;
	}
	public String getPayment_method() {
		return payment_method;
	}
	public void setPayment_method(String payment_method) {
		this.payment_method = payment_method;
	}
	public String getPayment_order() {
		return payment_order;
	}
	public void setPayment_order(String payment_order) {
		this.payment_order = payment_order;
	}
	public String getPayment_buyer_email() {
		return payment_buyer_email;
	}
	public void setPayment_buyer_email(String payment_buyer_email) {
		this.payment_buyer_email = payment_buyer_email;
	}
	public String getOrders_status() {
		return orders_status;
	}
	public void setOrders_status(String orders_status) {
		this.orders_status = orders_status;
	}
	public String getOrders_date_finished() {
		return orders_date_finished;
	}
	public void setOrders_date_finished(String orders_date_finished) {
		this.orders_date_finished = orders_date_finished;
	}
	public String getCustomer_id() {
		return customer_id;
	}
	public void setCustomer_id(String customer_id) {
		this.customer_id = customer_id;
	}
	public String getIp_address() {
		return ip_address;
	}
	public void setIp_address(String ip_address) {
		this.ip_address = ip_address;
	}
	public String getOt_subtotal() {
		return ot_subtotal;
	}
	public void setOt_subtotal(String ot_subtotal) {
		this.ot_subtotal = ot_subtotal;
	}
	public String getOt_coupon() {
		return ot_coupon;
	}
	public void setOt_coupon(String ot_coupon) {
		this.ot_coupon = ot_coupon;
	}
	public String getOt_total() {
		return ot_total;
	}
	/**
	 * Overwrites only ot_total; ot_subtotal and ot_coupon are left as they were.
	 */
	public void setOt_total(String ot_total) {
		this.ot_total = ot_total;
	}
	
}
