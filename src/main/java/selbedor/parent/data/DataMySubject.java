/*
 * Describes one subject entry: subject, two time strings, address, an int type and a head image
 * URL, all set by the constructor and changeable by setters. The constants give order status codes
 * "1" to "4" and appraisal codes "1" and "0" as strings, while type is an int, so this class never
 * compares them with it.
 */
package selbedor.parent.data;

import java.io.Serializable;

public class DataMySubject implements Serializable {

	/**
	 * Status codes are strings, so callers compare them with equals rather than ==, which would
	 * test object identity.
	 */
	public static final String ORDER_STATUS_NOT_PAYED = "1";//订单未支付
	public static final String ORDER_STATUS_PAYED = "2";//订单已支付
	public static final String ORDER_STATUS_CANCLED = "3";//订单已取消
	public static final String ORDER_STATUS_DELETED = "4";//订单已删除
	
	public static final String HAS_APPRAISE_SURE = "1";//已评价
	public static final String HAS_APPRAISE_NONE = "0";//未评价
	
	private String subject;
	private String timeTeach;
	private String timeSubscribe;
	private String address;
	/**
	 * Plain int with no range check; any value passed to the constructor or setType is stored as
	 * given.
	 */
	private int type;
	private String headImgUrl;

	public DataMySubject(String subject, String timeTeach, String timeSubscribe, String address, int type,
			String headImgUrl) {
		super();
		this.subject = subject;
		this.timeTeach = timeTeach;
		this.timeSubscribe = timeSubscribe;
		this.address = address;
		this.type = type;
		this.headImgUrl = headImgUrl;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

	public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public String getSubject() {
		return subject;
	}

	public String getTimeTeach() {
		return timeTeach;
	}

	public String getTimeSubscribe() {
		return timeSubscribe;
	}

	public String getAddress() {
		return address;
	}

	public int getType() {
		return type;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setTimeTeach(String timeTeach) {
		this.timeTeach = timeTeach;
	}

	public void setTimeSubscribe(String timeSubscribe) {
		this.timeSubscribe = timeSubscribe;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setType(int type) {
		this.type = type;
	}
}
