/*
 * Holds one appraisal: a name, level, time, content and image URLs, plus reply text, reply time
 * and two flags. The five-argument constructor fills only the main fields; reply fields start null
 * and both flags false until their setters run. The no-arg constructor routes through the setters,
 * passing null to each.
 */
package selbedor.parent.data;

import java.io.Serializable;

public class DataTdAppraise implements Serializable {

	private String name;
	private String level;
	private String time;
	private String content;
	private String[] imgUrls;// 对教师评价的图片地址
	private String reply_content;// 对老师评价进行回复的内容
	private String reply_time;// 对老师评价进行回复的时间
	private boolean isReplyed = false;//是否回复评价了
	private boolean isDefaultName = false;

	/**
	 * The teaName argument is stored in the field name; the class has no getName, so callers read
	 * it with getTeaName.
	 */
	public DataTdAppraise(String teaName, String level, String time, String content, String[] imgUrls) {
		super();
		this.name = teaName;
		this.level = level;
		this.time = time;
		this.content = content;
		this.imgUrls = imgUrls;
	}

	/**
	 * Sets the five main fields to null through their setters, the same values Java already gives
	 * them; reply fields stay null and both flags false.
	 */
	public DataTdAppraise() {
		setContent(null);
		setImgUrls(null);
		setLevel(null);
		setTeaName(null);
		setTime(null);
	}

	public String getTeaName() {
		return name;
	}

	public String getLevel() {
		return level;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Returns the stored array itself, not a copy, so a caller writing into it changes this
	 * object.
	 */
	public String[] getImgUrls() {
		return imgUrls;
	}

	public void setTeaName(String teaName) {
		this.name = teaName;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImgUrls(String[] imgUrls) {
		this.imgUrls = imgUrls;
	}

	public String getReply_time() {
		return reply_time;
	}

	public void setReply_time(String reply_time) {
		this.reply_time = reply_time;
	}

	public String getReply_content() {
		return reply_content;
	}

	public void setReply_content(String reply_content) {
		this.reply_content = reply_content;
	}

	public boolean isReplyed() {
		return isReplyed;
	}

	public void setReplyed(boolean isReplyed) {
		this.isReplyed = isReplyed;
	}

	public boolean isDefaultName() {
		return isDefaultName;
	}

	public void setDefaultName(boolean isDefaultName) {
		this.isDefaultName = isDefaultName;
	}
}
