/*
 * Represents one stored message as a row of the xk_message table, with each field mapped to the
 * column named in its annotation. An instance is filled either by the seven-argument constructor
 * or by the no-argument constructor followed by the setters.
 */
package selbedor.parent.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 收到的消息,作为消息阶段使用的Bean.
 * 
 * */
@Table(name = "xk_message")
public class ModelMessage {
	
	/**
	 * The field is named message_id but is mapped to the column id, so queries written against the
	 * table must use id.
	 */
	@Column(column = "id")
	private String message_id;
	
	@NotNull
	@Column(column = "content")
	private String content;
	
	@NotNull
	@Column(column = "receive_time")
	private String receive_time;

	@NotNull
	@Column(column = "type")
	private String type;

	@Column(column = "relation_id")
	private String relation_id;
	
	@Column(column = "relation_item")
	private String relation_item;
	
	@NotNull
	@Column(column = "status")
	private String status;

	public static final String MESSAGE_TYPE_1 = "";
	
	/**
	 * Arguments follow the order of the fields as declared. content, receive_time, type and status
	 * are declared non-null for the table, so passing null for any of them produces a row the
	 * table's NOT NULL constraint rejects.
	 */
	public ModelMessage(String message_id, String content, String receive_time, String type, String relation_id,
			String relation_item, String status) {
		super();
		this.message_id = message_id;
		this.content = content;
		this.receive_time = receive_time;
		this.type = type;
		this.relation_id = relation_id;
		this.relation_item = relation_item;
		this.status = status;
	}

	public ModelMessage() {
		super();
	}

	public String getMessage_id() {
		return message_id;
	}

	public String getContent() {
		return content;
	}

	public String getReceive_time() {
		return receive_time;
	}

	public String getType() {
		return type;
	}

	public String getRelation_id() {
		return relation_id;
	}

	public String getRelation_item() {
		return relation_item;
	}

	public String getStatus() {
		return status;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setReceive_time(String receive_time) {
		this.receive_time = receive_time;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setRelation_id(String relation_id) {
		this.relation_id = relation_id;
	}

	public void setRelation_item(String relation_item) {
		this.relation_item = relation_item;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
}
