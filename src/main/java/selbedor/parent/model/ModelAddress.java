/*
 * Maps one address row of the xUtils table xk_address, keyed by address_id, with each field stored
 * as a string in the column of the same name. Implementing Serializable lets an instance be passed
 * in a Bundle or an Intent extra. Only address_id, name, address, is_default and city have
 * getters.
 */
package selbedor.parent.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 地址信息
 */
@Table(name = "xk_address")
public class ModelAddress implements Serializable {

	@Id
	private String address_id;

	@Column(column = "name")
	private String name;

	@Column(column = "province")
	private String province;

	@Column(column = "city")
	private String city;

	@Column(column = "zone")
	private String zone;

	@Column(column = "street")
	private String street;

	@Column(column = "address")
	private String address;

	@Column(column = "full_address")
	private String full_address;

	@Column(column = "postal_code")
	private String postal_code;

	/**
	 * Coordinates are stored as strings, so they must be parsed before any arithmetic.
	 */
	@Column(column = "lng")
	private String lng;

	@Column(column = "lat")
	private String lat;

	@Column(column = "is_default")
	private String is_default;

	@Column(column = "owner_id")
	private String owner_id;

	@Column(column = "address_type")
	private String address_type;

	@Column(column = "create_time")
	private String create_time;

	@Column(column = "modify_time")
	private String modify_time;

	/**
	 * The no-argument constructor is there for reflection-based loading, such as the xUtils
	 * database reading rows.
	 */
	public ModelAddress() {
	}

	/**
	 * The sixteen arguments follow the field order; since all of them are Strings, two swapped
	 * arguments would still compile without error.
	 */
	public ModelAddress(String address_id, String name, String province, String city, String zone, String street, String address, String full_address, String postal_code, String lng, String lat, String is_default, String owner_id, String address_type, String create_time, String modify_time) {
		this.address_id = address_id;
		this.name = name;
		this.province = province;
		this.city = city;
		this.zone = zone;
		this.street = street;
		this.address = address;
		this.full_address = full_address;
		this.postal_code = postal_code;
		this.lng = lng;
		this.lat = lat;
		this.is_default = is_default;
		this.owner_id = owner_id;
		this.address_type = address_type;
		this.create_time = create_time;
		this.modify_time = modify_time;
	}

	public String getAddress_id() {
		return address_id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getIs_default() {
		return is_default;
	}

	public String getCity() {
		return city;
	}
}
