/*
 * Holds one child's profile strings plus a selection flag, as a Serializable object so it can be
 * passed whole where the program serializes it. The constructor takes every field at once, and the
 * setters change single fields afterward; only the head image setter alters its input.
 */
package selbedor.parent.data;

import java.io.Serializable;

public class DataChildren implements Serializable {

	private String childId;
	private String headImgUrl;
	private String name;
	private String sex;
	private String guanxi;
	private String birthday;
	private boolean isSelected;

	/**
	 * Assigns each argument exactly as given, so a null head image URL passed here stays null,
	 * unlike when it goes through setHeadImgUrl.
	 */
	public DataChildren(String childId, String headImgUrl, String name, String sex, String guanxi, String birthday,
			boolean isSelected) {
		super();
		this.childId = childId;
		this.headImgUrl = headImgUrl;
		this.name = name;
		this.sex = sex;
		this.guanxi = guanxi;
		this.birthday = birthday;
		this.isSelected = isSelected;
	}

	public String getChildId() {
		return childId;
	}

	public void setChildId(String childId) {
		this.childId = childId;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getGuanxi() {
		return guanxi;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setHeadImgUrl(String headImgUrl) {
		// Null is replaced by a one-space string, so after this call getHeadImgUrl never returns
		// null.
		this.headImgUrl = headImgUrl == null ? " " : headImgUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setGuanxi(String guanxi) {
		this.guanxi = guanxi;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	/**
	 * The getter keeps the lowercase "is" of the field name, so callers read the flag with
	 * getisSelected and write it with setSelected.
	 */
	public boolean getisSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
}
