/*
 * Holds one course's details, parsed from a single JSON object's text, with every field kept as a
 * string. The constructor logs the raw text, stores it in value, then calls handleData,
 * handleSuccessData and handleErrorData in that order. Only handleSuccessData does work: it passes
 * value to the private handleData(String), which reads each field by key from that same top-level
 * object. Score and score count are the only fields with a fallback, "0" when the reply holds an
 * empty string. CourseListDao creates one CourseDao per element of its data array.
 */
package selbedor.parent.net.dao;

import android.util.Log;

import selbedor.parent.utils.JsonUtils;

/**
 * 课程Dao
 *
 */
public class CourseDao {
	
	/**
	 * Log tag for the constructor's debug output of each raw course text; getTag exposes it.
	 */
	private static final String TAG = "CourseDao";

	/**
	 * 课程编号
	 */
	public String course_id;
	/**
	 * 教师编号
	 */
	public String teacher_id;
	/**
	 * 教师姓名
	 */
	public String real_name;
	/**
	 * 性别（0:女，1：男）
	 */
	public String sex;
	/**
	 * 评分
	 */
	public String score = "0";
	/**
	 * 评分次数
	 */
	public String score_times;
	/**
	 * 被收藏量
	 */
	public String collect_total;
	/**
	 * 教龄
	 */
	public String teach_age;
	/**
	 * 小头像
	 */
	public String avatar_small;
	/**
	 * 中头像
	 */
	public String avatar_medium;
	/**
	 * 大头像
	 */
	public String avatar_large;
	/**
	 * 精品机构老师、定点机构老师、自由老师（0:精品机构老师 1：定点机构老师 2：自由老师）
	 */
	public String teacher_type;
	/**
	 * 默认显示老师名称
	 */
	public String teacher_name;
	/**
	 * 默认联系方式
	 */
	public String mobile;
	/**
	 * 默认显示科目id
	 */
	public String subject_id;
	/**
	 * 默认显示科目名称
	 */
	public String subject_name;
	/**
	 * 默认显示省份
	 */
	public String province;
	/**
	 * 默认显示城市
	 */
	public String city;
	/**
	 * 默认显示区/县
	 */
	public String zone;
	/**
	 * 默认显示街道
	 */
	public String street;
	/**
	 * 默认显示地址
	 */
	public String address;
	/**
	 * 默认显示课程完整地址
	 */
	public String full_address;
	/**
	 * 默认显示纬度
	 */
	public String lat;
	/**
	 * 默认显示经度
	 */
	public String lng;
	/**
	 * 授课方式
	 */
	public String teach_type;
	/**
	 * 上课地点
	 */
	public String teach_mode;
	/**
	 * 就读要求
	 */
	public String admissions;
	/**
	 * 试听要求
	 */
	public String audition;
	/**
	 * 开课规模
	 */
	public String quantity;
	/**
	 * 适合年龄
	 */
	public String fit_age;
	/**
	 * 总课时/次
	 */
	public String all_amount;
	/**
	 * 学费
	 */
	public String price;
	/**
	 * 优惠
	 */
	public String discount;
	/**
	 * 课程期限
	 */
	public String period;
	/**
	 * 开课月份
	 */
	public String start_date;
	/**
	 * 活动总价
	 */
	public String total_price;
	/**
	 * 套餐特价
	 */
	public String special_price;
	/**
	 * 定金百分比
	 */
	public String deposit_percent;
	/**
	 * 定金
	 */
	public String deposit_price;
	
	/**
	 * Raw JSON text of one course object, as passed to the constructor and handed to
	 * handleData(String).
	 */
	private String value;
	
	/**
	 * All parsing happens inside the constructor, so a CourseDao is fully filled once new returns
	 * and there is no separate parse call to make.
	 */
	public CourseDao(String value) {
		// Logs the whole course text at debug level before any field is read.
		Log.d(TAG, value);
		this.value = value;
		// These three calls are overridable methods invoked from a constructor, so a subclass
		// override would run before the subclass's own field initializers; here only
		// handleSuccessData does anything.
		handleData();
		handleSuccessData();
		handleErrorData();
	}

	/**
	 * Empty hook, mirroring the handleData, handleSuccessData and handleErrorData trio that the
	 * BaseNetDao subclasses override.
	 */
	protected void handleData() {
	}

	protected void handleSuccessData() {
		// Forwards the stored value to the private overload; the one-argument handleData is a
		// separate method from the no-argument hook above.
		handleData(value);
	}

	/**
	 * Empty hook; nothing is read here, so the fields keep what handleSuccessData set.
	 */
	protected void handleErrorData() {
	}

	/**
	 * Reads every field from the same flat object, with each JSON key spelled like its field; no
	 * value is converted to a number, so prices, coordinates and percentages stay as the reply's
	 * strings.
	 */
	private void handleData(String data) {
		//课程编号
		course_id = JsonUtils.StringNullValue(data, "course_id");
		//教师编号
		teacher_id = JsonUtils.StringNullValue(data, "teacher_id");
		//教师姓名
		real_name = JsonUtils.StringNullValue(data, "real_name");
		//性别（0:女，1：男）
		sex = JsonUtils.StringNullValue(data, "sex");
		//评分
		score = JsonUtils.StringNullValue(data, "score");
		// An empty score becomes "0" so display code gets a number string; for example,
		// {"score":""} leaves score as "0", while {"score":"4.5"} keeps "4.5". The field's initial
		// "0" is always overwritten by the read above.
		if (score.isEmpty()) {
			score = "0";
		}
		//评分次数
		score_times = JsonUtils.StringNullValue(data, "score_times");
		// score_times gets the same fallback, so a course never rated shows "0" rather than a
		// blank count; collect_total and the other counts get no such fallback.
		if (score_times.isEmpty()) {
			score_times = "0";
		}
		//被收藏量
		collect_total = JsonUtils.StringNullValue(data, "collect_total");
		//教龄
		teach_age = JsonUtils.StringNullValue(data, "teach_age");
		//小头像
		avatar_small = JsonUtils.StringNullValue(data, "avatar_small");
		//中头像
		avatar_medium = JsonUtils.StringNullValue(data, "avatar_medium");
		//大头像
		avatar_large = JsonUtils.StringNullValue(data, "avatar_large");
		//精品机构老师、定点机构老师、自由老师（0:精品机构老师 1：定点机构老师 2：自由老师）
		teacher_type = JsonUtils.StringNullValue(data, "teacher_type");
		//默认显示老师名称
		teacher_name = JsonUtils.StringNullValue(data, "teacher_name");
		//默认联系方式
		mobile = JsonUtils.StringNullValue(data, "mobile");
		//默认显示科目id
		subject_id = JsonUtils.StringNullValue(data, "subject_id");
		//默认显示科目名称
		subject_name = JsonUtils.StringNullValue(data, "subject_name");
		//默认显示省份
		province =  JsonUtils.StringNullValue(data, "province");
		//默认显示城市
		city =  JsonUtils.StringNullValue(data, "city");
		//默认显示区/县
		zone =  JsonUtils.StringNullValue(data, "zone");
		//默认显示街道
		street =  JsonUtils.StringNullValue(data, "street");
		//默认显示地址
		address =  JsonUtils.StringNullValue(data, "address");
		//默认显示课程完整地址
		full_address =  JsonUtils.StringNullValue(data, "full_address");
		//默认显示纬度
		lat = JsonUtils.StringNullValue(data, "lat");
		//默认显示经度
		lng = JsonUtils.StringNullValue(data, "lng");
		//授课方式
		teach_type = JsonUtils.StringNullValue(data, "teach_type");
		//上课地点
		teach_mode =  JsonUtils.StringNullValue(data, "teach_mode");
		//就读要求
		admissions = JsonUtils.StringNullValue(data, "admissions");
		//试听要求
		audition = JsonUtils.StringNullValue(data, "audition");
		//开课规模
		quantity =  JsonUtils.StringNullValue(data, "quantity");
		//适合年龄
		fit_age =  JsonUtils.StringNullValue(data, "fit_age");
		//总课时/次
		all_amount =  JsonUtils.StringNullValue(data, "all_amount");
		//学费
		price =  JsonUtils.StringNullValue(data, "price");
		//优惠
		discount =  JsonUtils.StringNullValue(data, "discount");
		//课程期限
		period =  JsonUtils.StringNullValue(data, "period");
		//开课月份
		start_date =  JsonUtils.StringNullValue(data, "start_date");
		//活动总价
		total_price =  JsonUtils.StringNullValue(data, "total_price");
		//套餐特价
		special_price =  JsonUtils.StringNullValue(data, "special_price");
		//定金百分比
		deposit_percent =  JsonUtils.StringNullValue(data, "deposit_percent");
		//定金
		deposit_price =  JsonUtils.StringNullValue(data, "deposit_price");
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
	
	public String getReal_name() {
		return real_name;
	}
	
	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}
	
	public String getSex() {
		return sex;
	}
	
	public void setSex(String sex) {
		this.sex = sex;
	}
	
	public String getScore() {
		return score;
	}
	
	/**
	 * Setting score directly bypasses the empty-to-"0" fallback, so a caller can store an empty
	 * string here.
	 */
	public void setScore(String score) {
		this.score = score;
	}
	
	public String getScore_times() {
		return score_times;
	}
	
	public void setScore_times(String score_times) {
		this.score_times = score_times;
	}
	
	public String getCollect_total() {
		return collect_total;
	}
	
	public void setCollect_total(String collect_total) {
		this.collect_total = collect_total;
	}
	
	public String getTeach_age() {
		return teach_age;
	}
	
	public void setTeach_age(String teach_age) {
		this.teach_age = teach_age;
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
	
	public String getTeacher_type() {
		return teacher_type;
	}
	
	public void setTeacher_type(String teacher_type) {
		this.teacher_type = teacher_type;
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
	
	public String getSubject_id() {
		return subject_id;
	}
	
	public void setSubject_id(String subject_id) {
		this.subject_id = subject_id;
	}
	
	public String getSubject_name() {
		return subject_name;
	}
	
	public void setSubject_name(String subject_name) {
		this.subject_name = subject_name;
	}

	/**
	 * Latitude and longitude are kept as text; a caller that places the course on a map has to
	 * parse them.
	 */
	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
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

	public String getAdmissions() {
		return admissions;
	}

	public void setAdmissions(String admissions) {
		this.admissions = admissions;
	}

	public String getAudition() {
		return audition;
	}

	public void setAudition(String audition) {
		this.audition = audition;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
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

	/**
	 * The price fields (price, discount, total_price, special_price, deposit_price) are returned
	 * exactly as read, with no fallback for empty values, unlike score.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getSpecial_price() {
		return special_price;
	}

	public void setSpecial_price(String special_price) {
		this.special_price = special_price;
	}

	/**
	 * deposit_percent and deposit_price are read independently; nothing here derives one from the
	 * other or from price.
	 */
	public String getDeposit_percent() {
		return deposit_percent;
	}

	public void setDeposit_percent(String deposit_percent) {
		this.deposit_percent = deposit_percent;
	}

	public String getDeposit_price() {
		return deposit_price;
	}

	public void setDeposit_price(String deposit_price) {
		this.deposit_price = deposit_price;
	}

	/**
	 * Static accessor for the log tag used by the constructor.
	 */
	public static String getTag() {
		return TAG;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getZone() {
		return zone;
	}

	public void setZone(String zone) {
		this.zone = zone;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getFull_address() {
		return full_address;
	}

	public void setFull_address(String full_address) {
		this.full_address = full_address;
	}

	/**
	 * Returns the raw text the fields were parsed from.
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Replaces the stored text only; nothing parses it again, so the fields keep the values from
	 * construction.
	 */
	public void setValue(String value) {
		this.value = value;
	}
}
