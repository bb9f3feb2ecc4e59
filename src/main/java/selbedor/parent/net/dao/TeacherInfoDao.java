/*
 * Parses the teacher detail response. On success msg and data are stored, and handleTeacherMessage
 * copies twenty-six profile keys from the data string into public fields. Getter and setter pairs
 * work on the same fields. On error only msg and data are set and the profile fields are not
 * filled. All values, including numeric codes and counts, are kept as strings.
 */
package selbedor.parent.net.dao;

import org.json.JSONObject;

import selbedor.parent.utils.JsonUtils;

/**
 * 描述：教师详细信息
 */
public class TeacherInfoDao extends BaseNetDao {

    public String teacher_id;// 老师user_id
    public String real_name;//
    public String nick_name;//
    /**
     * Kept as text, so checks must compare with "1" or "2" rather than numbers.
     */
    public String sex;// 1 男 2女
    public String city;// 市
    public String avatar_small;// 系统头像 160
    public String avatar_medium;// 系统头像 50
    public String avatar_large;// 系统头像 20
    public String mobile_no;// 手机号
    public String email;// 常用邮箱
    /**
     * Stored exactly as the server sends it; nothing here parses or checks the date.
     */
    public String birthday;// 格式：2015-01-01
    public String brief;// 简介
    public String professional;// 专业
    public String school;// 学校
    public String degree;// 学位
    public String teach_result;// 教学成果
    /**
     * Like the counts below, this is a string. Sorting or arithmetic needs a numeric parse first,
     * and a blank or non-numeric value would make that parse fail.
     */
    public String score;// 星级
    public String score_total;// 总的点评次数（包含没有内容的）
    public String score_times;// 点评次数（有内容的）
    public String collect_total;// 被收藏次数
    public String teach_age;// 教龄
    public String website;// 主页
    public String order_count;// 被行咳次数
    /**
     * The level and status codes are compared as strings such as "0" or "4".
     */
    public String user_level;// 认证级别 0-保密 1-初级 2-中级 3-高级
    public String status;// 认证状态 1-待审核(等待系统审核) 2-结束（成功并返回数据） 3-失败（申请失败，重新认证）4-审核队列（用户提交后，等待网站审核）
    public String teacher_type;// 老师分类 1-好老师 2-名师 3-代言人老师

    public TeacherInfoDao(String value) {
        super(value);
    }


    @Override
    protected void handleData() {

    }

    @Override
    protected void handleSuccessData() {

        msg = JsonUtils.StringNullValue(value, "msg");
        // handleTeacherMessage reads its keys from this string, so this assignment must come
        // before the call.
        data = JsonUtils.StringNullValue(value, "data");

        handleTeacherMessage();
    }

    @Override
    protected void handleErrorData() {

        msg = JsonUtils.StringNullValue(value, "msg");
        data = JsonUtils.StringNullValue(value, "data");
    }

    /**
     * 描述：处理用户信息
     */
    private void handleTeacherMessage() {
        // getJsonObj is inherited. Its result serves only as a gate, and the keys are then read
        // again from the data text.
        JSONObject object = getJsonObj(data);
        // If data cannot be used as an object, the block is skipped and the fields keep their
        // earlier values, which are null on a fresh instance.
        if (object != null) {
            teacher_id = JsonUtils.StringNullValue(data, "teacher_id");
            real_name = JsonUtils.StringNullValue(data, "real_name");
            nick_name = JsonUtils.StringNullValue(data, "nick_name");
            sex = JsonUtils.StringNullValue(data, "sex");
            city = JsonUtils.StringNullValue(data, "city");
            avatar_small = JsonUtils.StringNullValue(data, "avatar_small");
            avatar_medium = JsonUtils.StringNullValue(data, "avatar_medium");
            avatar_large = JsonUtils.StringNullValue(data, "avatar_large");
            mobile_no = JsonUtils.StringNullValue(data, "mobile_no");
            email = JsonUtils.StringNullValue(data, "email");
            birthday = JsonUtils.StringNullValue(data, "birthday");
            brief = JsonUtils.StringNullValue(data, "brief");
            professional = JsonUtils.StringNullValue(data, "professional");
            school = JsonUtils.StringNullValue(data, "school");
            degree = JsonUtils.StringNullValue(data, "degree");
            teach_result = JsonUtils.StringNullValue(data, "teach_result");
            score = JsonUtils.StringNullValue(data, "score");
            score_total = JsonUtils.StringNullValue(data, "score_total");
            score_times = JsonUtils.StringNullValue(data, "score_times");
            collect_total = JsonUtils.StringNullValue(data, "collect_total");
            teach_age = JsonUtils.StringNullValue(data, "teach_age");
            website = JsonUtils.StringNullValue(data, "website");
            order_count = JsonUtils.StringNullValue(data, "order_count");
            user_level = JsonUtils.StringNullValue(data, "user_level");
            status = JsonUtils.StringNullValue(data, "status");
            teacher_type = JsonUtils.StringNullValue(data, "teacher_type");
        }


    }

    public String getTeacher_id() {
        return teacher_id;
    }

    /**
     * Getters and setters use the same storage as the public fields. A setter changes only the
     * field and never rewrites data, so the parsed text and the field can differ afterwards.
     */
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

    /**
     * A value set here skips the "1"/"2" coding of the response; nothing checks it.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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

    /**
     * Stored as given; no format check is made.
     */
    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Any text is accepted; the format shown on the field is not enforced.
     */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getTeach_result() {
        return teach_result;
    }

    public void setTeach_result(String teach_result) {
        this.teach_result = teach_result;
    }

    public String getScore() {
        return score;
    }

    /**
     * Not range-checked; any string replaces the parsed star rating.
     */
    public void setScore(String score) {
        this.score = score;
    }

    public String getScore_total() {
        return score_total;
    }

    public void setScore_total(String score_total) {
        this.score_total = score_total;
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

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getOrder_count() {
        return order_count;
    }

    public void setOrder_count(String order_count) {
        this.order_count = order_count;
    }

    public String getUser_level() {
        return user_level;
    }

    /**
     * Accepts any string; the meanings listed on the field hold only for the codes the server
     * sends.
     */
    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Accepts any string; no check keeps it within the listed status codes.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getTeacher_type() {
        return teacher_type;
    }

    /**
     * No check limits this to the three listed categories.
     */
    public void setTeacher_type(String teacher_type) {
        this.teacher_type = teacher_type;
    }
}
