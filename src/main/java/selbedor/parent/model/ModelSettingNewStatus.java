/*
 * Holds one set of new-message notification switches as a row of xk_settingNewState. The row has
 * an id, a type, a receive-all flag, four class-related switches, four order-related switches, one
 * system switch and an update time. Every value is a String and no column is declared non-null, so
 * any field may be left null. The thirteen-argument constructor fills every field at once, while
 * the no-argument constructor leaves them all null for the setters to fill.
 */
package selbedor.parent.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 消息的新通知设置状态,用于区分.
 *
 *
 * type: String,
 * receiveAll: String,
 *
 * subjectClasses: String,
 * subjectClassTime: String,
 * subjectChanged: String,
 * collectUpdate: String,
 *
 * orderSubscribe: String,
 * orderUnsubscribe: String,
 * orderPayed: String,
 * orderPayResult: String,
 *
 * systemSalesPromotion: String,
 *
 * */
@Table(name = "xk_settingNewState")
public class ModelSettingNewStatus {

	/**
	 * Arguments follow the order of the fields declared below, with id first and updataTime last,
	 * and each is stored exactly as given.
	 */
	public ModelSettingNewStatus(String id, String type, String receiveAll,
			String subjectClasses, String subjectClassTime,
			String subjectChanged, String collectUpdate, String orderSubscribe,
			String orderUnsubscribe, String orderPayed, String orderPayResult,
			String systemSalesPromotion, String updataTime) {
		super();
		this.id = id;
		this.type = type;
		this.receiveAll = receiveAll;
		this.subjectClasses = subjectClasses;
		this.subjectClassTime = subjectClassTime;
		this.subjectChanged = subjectChanged;
		this.collectUpdate = collectUpdate;
		this.orderSubscribe = orderSubscribe;
		this.orderUnsubscribe = orderUnsubscribe;
		this.orderPayed = orderPayed;
		this.orderPayResult = orderPayResult;
		this.systemSalesPromotion = systemSalesPromotion;
		this.updataTime = updataTime;
	}

	public ModelSettingNewStatus() {
		super();
	}


	@Column(column = "id")
	private String id;
	/**
	 * The class does not interpret type or receiveAll, so their possible values depend entirely on
	 * whatever code writes the row.
	 */
	@Column(column = "type")
	private String type;
	@Column(column = "receiveAll")
	private String receiveAll;
	// 班级相关
	@Column(column = "subject_notice_classes")
	private String subjectClasses;
	/**
	 * These field names drop the subject_notice_ prefix that their columns carry, so table queries
	 * must use the column names. For example, subjectClassTime is stored in
	 * subject_notice_classesTime.
	 */
	@Column(column = "subject_notice_classesTime")
	private String subjectClassTime;
	@Column(column = "subject_notice_subjectsChanged")
	private String subjectChanged;
	@Column(column = "subject_notice_collectUpdate")
	private String collectUpdate;
	// 订单消息
	@Column(column = "order_news_subscribe")
	private String orderSubscribe;
	@Column(column = "order_news_unsubscribe")
	private String orderUnsubscribe;
	/**
	 * This column uses the order_notice_ prefix while its neighbours use order_news_, so a query
	 * that selects order columns by the order_news_ prefix misses it.
	 */
	@Column(column = "order_notice_payed")
	private String orderPayed;
	@Column(column = "order_news_payResult")
	private String orderPayResult;
	// 系统消息
	@Column(column = "system_news_salesPromotion")
	private String systemSalesPromotion;

	/**
	 * The field updataTime is stored in the column named updateTime, and its getter and setter
	 * keep the field's spelling.
	 */
	@Column(column = "updateTime")
	private String updataTime;

	public String getId() {
		return id;
	}
	public String getType() {
		return type;
	}
	public String getReceiveAll() {
		return receiveAll;
	}
	public String getSubjectClasses() {
		return subjectClasses;
	}
	public String getSubjectClassTime() {
		return subjectClassTime;
	}
	public String getSubjectChanged() {
		return subjectChanged;
	}
	public String getCollectUpdate() {
		return collectUpdate;
	}
	public String getOrderSubscribe() {
		return orderSubscribe;
	}
	public String getOrderUnsubscribe() {
		return orderUnsubscribe;
	}
	public String getOrderPayed() {
		return orderPayed;
	}
	public String getOrderPayResult() {
		return orderPayResult;
	}
	public String getSystemSalesPromotion() {
		return systemSalesPromotion;
	}


	public String getUpdataTime() {
		return updataTime;
	}
	public void setId(String id) {
		this.id = id;
	}


	public void setType(String type) {
		this.type = type;
	}


	public void setReceiveAll(String receiveAll) {
		this.receiveAll = receiveAll;
	}


	public void setSubjectClasses(String subjectClasses) {
		this.subjectClasses = subjectClasses;
	}


	public void setSubjectClassTime(String subjectClassTime) {
		this.subjectClassTime = subjectClassTime;
	}


	public void setSubjectChanged(String subjectChanged) {
		this.subjectChanged = subjectChanged;
	}


	public void setCollectUpdate(String collectUpdate) {
		this.collectUpdate = collectUpdate;
	}


	public void setOrderSubscribe(String orderSubscribe) {
		this.orderSubscribe = orderSubscribe;
	}


	public void setOrderUnsubscribe(String orderUnsubscribe) {
		this.orderUnsubscribe = orderUnsubscribe;
	}


	public void setOrderPayed(String orderPayed) {
		this.orderPayed = orderPayed;
	}


	public void setOrderPayResult(String orderPayResult) {
		this.orderPayResult = orderPayResult;
	}


	public void setSystemSalesPromotion(String systemSalesPromotion) {
		this.systemSalesPromotion = systemSalesPromotion;
	}


	public void setUpdataTime(String updataTime) {
		this.updataTime = updataTime;
	}
}
