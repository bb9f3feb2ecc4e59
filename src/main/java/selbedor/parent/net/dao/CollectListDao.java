/*
 * Parses a server reply listing collected teachers into a list of CollectListDao entries, one per
 * element of the reply's "data" array. The success hook stores "msg" and "data", then
 * handleCollectData walks the array. For each element it loads the fields into this instance's own
 * fields as scratch space, then copies them into a new entry built by the private constructor.
 * handleData has to create collectListDaos before that walk, because every entry is appended there
 * and each entry also holds a reference to that same list. The error hook only keeps "msg" and
 * "data".
 */
package selbedor.parent.net.dao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import selbedor.parent.utils.JsonUtils;

/**
 * 
 * ==收藏老师列表==
 * 
 *
 */
public class CollectListDao extends BaseNetDao {
	
	//收藏编号
	public String collect_id;
	//教师编号
	public String teacher_id;
	//教师姓名
	public String real_name;
	//教师昵称
	public String nick_name;
	//性别（0:女，1：男）
	public String sex;
	//城市
	public String city;
	//评分
	public String score;
	//评分次数
	public String score_times;
	//被收藏量
	public String collect_total;
	//被购课次数
	public String order_count;
	//教龄
	public String teach_age;
	//小头像
	public String avatar_small;
	//中头像
	public String avatar_medium;
	//大头像
	public String avatar_large;
	//手机号
	public String mobile_no;
	//教师类型
	public String teacher_type;
	//科目数组
	public String[] t_subject;
	//科目名称
	public String subject_name;
	//老师列表
	public List<CollectListDao> collectListDaos;
	
	/**
	 * Takes the raw reply text; the hooks below read it through the inherited value field.
	 */
	public CollectListDao(String value) {
		super(value);
	}
	
	@Override
	protected void handleData() {
		// Starts an empty list for handleCollectData to append to, so a reply whose data array is
		// missing or empty leaves the list empty rather than null.
		collectListDaos = new ArrayList<CollectListDao>();
	}

	@Override
	protected void handleSuccessData() {
		msg = JsonUtils.StringNullValue(value, "msg");
		data = JsonUtils.StringNullValue(value, "data");
		try {
			// A JSONException, such as an array element that is not an object, is printed and
			// swallowed here, so entries appended before the failing element stay in
			// collectListDaos and the rest are dropped.
			handleCollectData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void handleErrorData() {
		// Failure replies keep the message and data text but build no entries.
		msg = JsonUtils.StringNullValue(value, "msg");
		data = JsonUtils.StringNullValue(value, "data");
	}
	
	/**
	 * 
	 * 初始化收藏的老师列表
	 * @throws JSONException 
	 */
	private void handleCollectData() throws JSONException {
		// getJsonArray turns the data text into an array; a null result skips the loop and leaves
		// the list empty.
		JSONArray array = getJsonArray(data);
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				if (obj != null) {
					// The element is turned back into text because JsonUtils.StringNullValue is
					// given JSON text and a key; after the loop, the scratch fields on this
					// instance hold the values of the last element read.
					String message = obj.toString();
					// 收藏编号
					collect_id = JsonUtils.StringNullValue(message, "collect_id");
					// 教师编号
					teacher_id = JsonUtils.StringNullValue(message, "teacher_id");
					// 教师姓名
					real_name = JsonUtils.StringNullValue(message, "real_name");
					// 教师昵称
					nick_name = JsonUtils.StringNullValue(message, "nick_name");
					// 性别（0:女，1：男）
					sex = JsonUtils.StringNullValue(message, "sex");
					// 城市
					city = JsonUtils.StringNullValue(message, "city");
					// 评分
					score = JsonUtils.StringNullValue(message, "score");
					// 评分次数
					score_times = JsonUtils.StringNullValue(message, "score_times");
					// 被收藏量
					collect_total = JsonUtils.StringNullValue(message, "collect_total");
					// 被购课次数
					order_count = JsonUtils.StringNullValue(message, "order_count");
					// 教龄
					teach_age = JsonUtils.StringNullValue(message, "teach_age");
					// 小头像
					avatar_small = JsonUtils.StringNullValue(message, "avatar_small");
					// 中头像
					avatar_medium = JsonUtils.StringNullValue(message, "avatar_medium");
					// 大头像
					avatar_large = JsonUtils.StringNullValue(message, "avatar_large");
					// 手机号
					mobile_no = JsonUtils.StringNullValue(message, "mobile_no");
					// 教师类型
					teacher_type = JsonUtils.StringNullValue(message, "teach_type");
					// 科目数组
					JSONArray subjectsArray = JsonUtils.JSONArrayNullValue(message, "t_subject");
					// A missing or empty subject array becomes a one-slot array holding an empty
					// string, so code reading t_subject[0] still finds a value; for example, a
					// teacher with no subjects gets {""}.
					if (subjectsArray == null || subjectsArray.length() == 0) {
						t_subject = new String[1];
						t_subject[0] = "";
					} else {
						// Otherwise there is one slot per subject object, filled from its
						// "subject_name", so two subjects give a two-element array; a fresh array
						// is made for each teacher, so entries never share one.
						t_subject = new String[subjectsArray.length()];
						for (int j = 0; j < t_subject.length; j++) {
							// getJSONObject throws JSONException when a subject element is not an
							// object, which ends the whole parse in handleSuccessData.
							JSONObject subObject = subjectsArray.getJSONObject(j);
							if (t_subject != null) {
								// 收藏的老师的科目
								t_subject[j] = JsonUtils.StringNullValue(subObject.toString(), "subject_name");
							}
						}
					}
					// The private constructor copies the scratch fields into the new entry;
					// avatar_large is passed as its value argument, and subject_name, which this
					// loop never reads from JSON, is passed as it stands.
					CollectListDao dao = new CollectListDao(avatar_large, collect_id, teacher_id, real_name,
							nick_name, sex, city, score, score_times, collect_total, order_count, teach_age,
							avatar_small, avatar_medium, avatar_large, mobile_no, teacher_type, t_subject,
							subject_name, collectListDaos);
					// Entries are appended in the order the array lists them.
					collectListDaos.add(dao);
				}
			}
		}
	}
	
	public String getCollect_id() {
		return collect_id;
	}

	public void setCollect_id(String collect_id) {
		this.collect_id = collect_id;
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

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getScore() {
		return score;
	}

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

	public String getOrder_count() {
		return order_count;
	}

	public void setOrder_count(String order_count) {
		this.order_count = order_count;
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

	public String getMobile_no() {
		return mobile_no;
	}

	public void setMobile_no(String mobile_no) {
		this.mobile_no = mobile_no;
	}

	public String getTeacher_type() {
		return teacher_type;
	}

	public void setTeacher_type(String teacher_type) {
		this.teacher_type = teacher_type;
	}

	public String[] getT_subject() {
		return t_subject;
	}

	public void setT_subject(String[] t_subject) {
		this.t_subject = t_subject;
	}

	public String getSubject_name() {
		return subject_name;
	}

	public void setSubject_name(String subject_name) {
		this.subject_name = subject_name;
	}

	/**
	 * Returns the live list, not a copy, so a caller that changes it changes this instance's
	 * entries.
	 */
	public List<CollectListDao> getCollectListDaos() {
		return collectListDaos;
	}

	public void setCollectListDaos(List<CollectListDao> collectListDaos) {
		this.collectListDaos = collectListDaos;
	}

	/**
	 * Builds one list entry from fields that are already parsed; it is private, so entries come
	 * only from handleCollectData, where the collectListDaos argument is the parent's list and
	 * each entry therefore refers to the list that contains it.
	 */
	private CollectListDao(String value, String collect_id, String teacher_id,
			String real_name, String nick_name, String sex, String city,
			String score, String score_times, String collect_total,
			String order_count, String teach_age, String avatar_small,
			String avatar_medium, String avatar_large, String mobile_no,
			String teacher_type, String[] t_subject, String subject_name,
			List<CollectListDao> collectListDaos) {
		// The super call receives whatever value text the caller passes, which from
		// handleCollectData is avatar_large.
		super(value);
		this.collect_id = collect_id;
		this.teacher_id = teacher_id;
		this.real_name = real_name;
		this.nick_name = nick_name;
		this.sex = sex;
		this.city = city;
		this.score = score;
		this.score_times = score_times;
		this.collect_total = collect_total;
		this.order_count = order_count;
		this.teach_age = teach_age;
		this.avatar_small = avatar_small;
		this.avatar_medium = avatar_medium;
		this.avatar_large = avatar_large;
		this.mobile_no = mobile_no;
		this.teacher_type = teacher_type;
		this.t_subject = t_subject;
		this.subject_name = subject_name;
		this.collectListDaos = collectListDaos;
	}
	
}
