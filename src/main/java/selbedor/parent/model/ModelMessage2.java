/*
 * Stores a received message as a row of the xk_message2 table, keyed by message_id. It implements
 * Serializable so an instance can also be written through Java serialization. Every column apart
 * from the key is declared non-null.
 */
package selbedor.parent.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NotNull;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 收到的消息,作为消息阶段使用的Bean.
 * 
 * */
@Table(name = "xk_message2")
public class ModelMessage2 implements Serializable{
	
	/**
	 * user_id is not among the constructor's arguments, so after either constructor it stays null
	 * until setUser_id is called. It must be set before the row is stored, because the column is
	 * non-null.
	 */
	@Column(column = "user_id")
	@NotNull
	private String user_id;

	/**
	 * Marked as the primary key, so two messages with the same message_id map to the same row.
	 */
	@Id
	private String message_id;
	
	@NotNull
	@Column(column = "msg_content")
	private String msg_content;
	
	@NotNull
	@Column(column = "extras")
	private String extras;

	@NotNull
	@Column(column = "content_type")
	private  String content_type;

	@NotNull
	@Column(column = "title")
	private String title;

    /**
     * 消息的阅读状态.
     */
	@NotNull
	@Column(column = "readStatus")
	private String readStatus;

	public ModelMessage2(String message_id, String msg_content, String extras, String content_type, String title, String readStatus) {

		this.message_id = message_id;
		this.msg_content = msg_content;
		this.extras = extras;
		this.content_type = content_type;
		this.title = title;
		this.readStatus = readStatus;
	}

	public ModelMessage2() {

	}

	public String getMessage_id() {
		return message_id;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public String getMsg_content() {
		return msg_content;
	}

	public void setMsg_content(String msg_content) {
		this.msg_content = msg_content;
	}

	public String getExtras() {
		return extras;
	}

	public void setExtras(String extras) {
		this.extras = extras;
	}

	public String getContent_type() {
		return content_type;
	}

	public void setContent_type(String content_type) {
		this.content_type = content_type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(String readStatus) {
		this.readStatus = readStatus;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
