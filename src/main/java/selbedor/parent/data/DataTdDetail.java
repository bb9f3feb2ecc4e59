/*
 * Holds detail content as arrays of image URLs, video URLs and names plus two text fields, all set
 * together by the five-argument constructor. The no-arg constructor nulls four fields through
 * their setters and leaves names at its default null.
 */
package selbedor.parent.data;

import java.io.Serializable;

public class DataTdDetail implements Serializable {

	private String[] imgUrls;
	private String instroduction;
	private String teachAchienement;
	private String[] videoUrls;
	private String[] names;

	/**
	 * Arrays are kept by reference, so the caller's arrays and this object share the same
	 * elements.
	 */
	public DataTdDetail(String[] imgUrls, String instroduction, String teachAchienement, String[] videoUrls, String[] names) {
		super();
		this.imgUrls = imgUrls;
		this.instroduction = instroduction;
		this.teachAchienement = teachAchienement;
		this.videoUrls = videoUrls;
		this.names = names;
	}

	public DataTdDetail() {
		setImgUrls(null);
		setInstroduction(null);
		setTeachAchienement(null);
		setVideoUrls(null);
	}

	public String[] getImgUrls() {
		return imgUrls;
	}

	public String getInstroduction() {
		return instroduction;
	}

	public String getTeachAchienement() {
		return teachAchienement;
	}

	public String[] getVideoUrls() {
		return videoUrls;
	}

	public void setImgUrls(String[] imgUrls) {
		this.imgUrls = imgUrls;
	}

	public void setInstroduction(String instroduction) {
		this.instroduction = instroduction;
	}

	public void setTeachAchienement(String teachAchienement) {
		this.teachAchienement = teachAchienement;
	}

	public void setVideoUrls(String[] videoUrls) {
		this.videoUrls = videoUrls;
	}

	/**
	 * Returns the stored array itself; it is null unless the full constructor or setNames supplied
	 * one.
	 */
	public String[] getNames() {
		return names;
	}

	public void setNames(String[] names) {
		this.names = names;
	}
}
