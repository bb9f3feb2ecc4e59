/*
 * Holds one teacher's list entry: id, head image URL, name, sex, teaching age, a subjects array,
 * an order count string and a selection flag. All fields are set together by the constructor and
 * changed singly by setters, with no conversion or null handling.
 */
package selbedor.parent.data;

import java.io.Serializable;

public class DataTeacher implements Serializable {

	private String teacherId;
	private String headImgUrl;
	private String name;
	private String sex;
	private String teachAge;
	/**
	 * The constructor and setter keep the caller's array itself, so edits to it show through
	 * getTeachSubjects.
	 */
	private String[] teachSubjects;
	/**
	 * Kept as a string; any numeric use needs parsing by the caller.
	 */
	private String orderSumNum;
	private boolean isSelected;

	public DataTeacher(String teacherId, String headImgUrl, String name, String sex, String teachAge,
			String[] teachSubjects, String orderSumNum, boolean isSelected) {
		super();
		this.teacherId = teacherId;
		this.headImgUrl = headImgUrl;
		this.name = name;
		this.sex = sex;
		this.teachAge = teachAge;
		this.teachSubjects = teachSubjects;
		this.orderSumNum = orderSumNum;
		this.isSelected = isSelected;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	/**
	 * Stores null as given, unlike DataChildren.setHeadImgUrl, which swaps null for a space.
	 */
	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getTeachAge() {
		return teachAge;
	}

	public String[] getTeachSubjects() {
		return teachSubjects;
	}

	public String getOrderSumNum() {
		return orderSumNum;
	}

	/**
	 * Standard isSelected and setSelected pair, whereas DataChildren reads its flag with
	 * getisSelected.
	 */
	public boolean isSelected() {
		return isSelected;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setTeachAge(String teachAge) {
		this.teachAge = teachAge;
	}

	public void setTeachSubjects(String[] teachSubjects) {
		this.teachSubjects = teachSubjects;
	}

	public void setOrderSumNum(String orderSumNum) {
		this.orderSumNum = orderSumNum;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
