/*
 * Carries one message entry: read state, time text, an int type code, content, a selection flag
 * and an attached ModelMessage2. An instance is built either with the five-argument constructor or
 * empty and then filled through setters. The three string constants are message kind tags for
 * callers to compare with; no method in this class reads them.
 */
package selbedor.parent.data;

import java.io.Serializable;

import selbedor.parent.model.ModelMessage2;

public class DataMessages implements Serializable {
	public static final String ORDER_CANCLE = "order_cancel";//取消订单
	public static final String PAY_FINISH = "pay_finish";//支付完成
	public static final String APPRAISE = "appraise";//发布评价
	
	private boolean readState;
	private String time;
	/**
	 * Stored as an int, while the kind constants above are strings, so those constants are never
	 * held in this field.
	 */
	private int messageType;
	private String content;
	/**
	 * Only setModelMessage2 assigns this; both constructors leave it null.
	 */
	private ModelMessage2 modelMessage2;

	private boolean isSelected;// 是否选中

	public DataMessages(boolean readState, String time, int messageType, String content, boolean isSelected) {
		super();
		this.readState = readState;
		this.time = time;
		this.messageType = messageType;
		this.content = content;
		this.isSelected = isSelected;
	}

	/**
	 * Leaves every field at its Java default: false flags, zero type, null strings and null model.
	 */
	public DataMessages() {
	}

	public boolean getReadState() {
		return readState;
	}

	public String getTime() {
		return time;
	}

	public int getMessageType() {
		return messageType;
	}

	public String getContent() {
		return content;
	}

	public void setReadState(boolean readState) {
		this.readState = readState;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean getIsSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public ModelMessage2 getModelMessage2() {
		return modelMessage2;
	}

	public void setModelMessage2(ModelMessage2 modelMessage2) {
		this.modelMessage2 = modelMessage2;
	}
}
