/*
 * Maps one child row of the xUtils table xk_children, keyed by child_id, with every field stored
 * as a string column. It is Serializable so that an instance can travel in an Intent extra. The
 * getters expose id, name, sex, birthday, medium avatar and relationship.
 */
package selbedor.parent.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 孩子信息
 */
@Table(name = "xk_children")
public class ModelChildren implements Serializable {

	@Id
	private String child_id;

	/**
	 * Three avatar sizes are stored; only the medium one has a getter.
	 */
	@Column(column = "avatar_small")
	private String avatar_small;

	@Column(column = "avatar_medium")
	private String avatar_medium;

	@Column(column = "avatar_large")
	private String avatar_large;

	@Column(column = "name")
	private String name;

	@Column(column = "sex")
	private String sex;

	@Column(column = "parent_id")
	private String parent_id;

	@Column(column = "birthday")
	private String birthday;

	@Column(column = "relationship")
	private String relationship;

	@Column(column = "city")
	private String city;

	@Column(column = "is_default")
	private String is_default;

	@Column(column = "create_time")
	private String create_time;

	@Column(column = "modify_time")
	private String modify_time;

	/**
	 * The no-argument constructor is there for reflection-based loading of rows.
	 */
	public ModelChildren() {
	}

	/**
	 * The thirteen String arguments follow the field order, so a swapped pair would compile
	 * silently.
	 */
	public ModelChildren(String child_id, String avatar_small, String avatar_medium, String avatar_large, String name, String sex, String parent_id, String birthday, String relationship, String city, String is_default, String create_time, String modify_time) {
		this.child_id = child_id;
		this.avatar_small = avatar_small;
		this.avatar_medium = avatar_medium;
		this.avatar_large = avatar_large;
		this.name = name;
		this.sex = sex;
		this.parent_id = parent_id;
		this.birthday = birthday;
		this.relationship = relationship;
		this.city = city;
		this.is_default = is_default;
		this.create_time = create_time;
		this.modify_time = modify_time;
	}

	public String getChild_id() {
		return child_id;
	}

	public String getName() {
		return name;
	}

	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getAvatar_medium() {
		return avatar_medium;
	}

	public String getRelationship() {
		return relationship;
	}
}
