/*
 * Parses the course detail answer into public string fields. The superclass constructor receives
 * the raw answer, and the two overrides handle the success and error cases. On success, msg and
 * data are read, and the course keys are copied from data when it is a JSON object.
 */
package selbedor.parent.net.dao;

import org.json.JSONObject;

import selbedor.parent.utils.JsonUtils;

/**
 * 课程详情Dao（open/course/detail）。The course's keys sit in the data object of the answer.
 * The fields have no initializers: BaseNetDao parses inside its constructor, before a
 * subclass's field initializers would run.
 */
public class CourseDao2 extends BaseNetDao {

	/**
	 * 课程编号
	 */
	public String course_id;
	/**
	 * 教师编号
	 */
	public String teacher_id;
	/**
	 * 教师名称
	 */
	public String teacher_name;
	/**
	 * 科目名称
	 */
	public String subject_name;
	/**
	 * 课程完整地址
	 */
	public String full_address;
	/**
	 * 纬度
	 */
	public String lat;
	/**
	 * 经度
	 */
	public String lng;
	/**
	 * 授课方式
	 */
	public String teach_mode;
	/**
	 * 招生信息
	 */
	public String admissions;
	/**
	 * 适合年龄
	 */
	public String fit_age;
	/**
	 * 试听要求
	 */
	public String audition;
	/**
	 * 授课周期
	 */
	public String period;
	/**
	 * 总课时/次
	 */
	public String all_amount;
	/**
	 * 开课时间
	 */
	public String start_date;
	/**
	 * 课程总价
	 */
	public String total_price;
	/**
	 * 预约优惠价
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
	 * 课程介绍
	 */
	public String brife;

	public CourseDao2(String value) {
		super(value);
	}

	/**
	 * Left empty: all reading happens in the success and error hooks.
	 */
	@Override
	protected void handleData() {

	}

	@Override
	protected void handleSuccessData() {
		// data keeps the raw text of the top-level data value; the course keys are read from that
		// text.
		msg = JsonUtils.StringNullValue(value, "msg");
		data = JsonUtils.StringNullValue(value, "data");

		// Course fields are filled only on the success path, so after an error they all stay null.
		handleCourseMessage();
	}

	@Override
	protected void handleErrorData() {
		// The error path keeps only msg and data for the caller to show.
		msg = JsonUtils.StringNullValue(value, "msg");
		data = JsonUtils.StringNullValue(value, "data");
	}

	private void handleCourseMessage() {
		// A null object skips every read, so a missing or non-object data leaves all course fields
		// null.
		JSONObject object = getJsonObj(data);
		if (object != null) {
			// Each key is read from the same data text; for example, data {"course_id":"12"} gives
			// course_id "12".
			course_id = JsonUtils.StringNullValue(data, "course_id");
			teacher_id = JsonUtils.StringNullValue(data, "teacher_id");
			teacher_name = JsonUtils.StringNullValue(data, "teacher_name");
			subject_name = JsonUtils.StringNullValue(data, "subject_name");
			full_address = JsonUtils.StringNullValue(data, "full_address");
			lat = JsonUtils.StringNullValue(data, "lat");
			lng = JsonUtils.StringNullValue(data, "lng");
			teach_mode = JsonUtils.StringNullValue(data, "teach_mode");
			admissions = JsonUtils.StringNullValue(data, "admissions");
			fit_age = JsonUtils.StringNullValue(data, "fit_age");
			audition = JsonUtils.StringNullValue(data, "audition");
			period = JsonUtils.StringNullValue(data, "period");
			all_amount = JsonUtils.StringNullValue(data, "all_amount");
			start_date = JsonUtils.StringNullValue(data, "start_date");
			total_price = JsonUtils.StringNullValue(data, "total_price");
			special_price = JsonUtils.StringNullValue(data, "special_price");
			deposit_percent = JsonUtils.StringNullValue(data, "deposit_percent");
			deposit_price = JsonUtils.StringNullValue(data, "deposit_price");
			brife = JsonUtils.StringNullValue(data, "brife");
		}
	}

}
