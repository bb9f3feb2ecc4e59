/*
 * Turns the server reply to an address add or edit into one ModelAddress. The BaseNetDao
 * constructor first calls handleData, which sets an empty ModelAddress, and then dispatches on
 * ret. On a success reply, handleSuccessData extracts msg and data, and handleData(String) reads
 * the address keys from data and replaces the empty model. On an error reply the empty
 * ModelAddress from handleData remains, so getModelAddress does not return null after
 * construction.
 */
package selbedor.parent.net.dao;

import selbedor.parent.model.ModelAddress;
import selbedor.parent.utils.JsonUtils;

/**
 * 地址添加编辑
 */
public class AddressAdd_EditDao extends BaseNetDao {

	/**
	 * Must keep no field initializer: it is assigned while the superclass constructor runs, and an
	 * initializer would run after that and overwrite the parsed value.
	 */
	private ModelAddress modelAddress;
	
	public AddressAdd_EditDao(String value) {
		super(value);
	}

	@Override
	protected void handleData() {
		modelAddress = new ModelAddress();
	}

	@Override
	protected void handleSuccessData() {
		msg = JsonUtils.StringNullValue(value, "msg");
		data = JsonUtils.StringNullValue(value, "data");
		handleData(data);
	}
	
	private void handleData(String data) {
		String address_id = JsonUtils.StringNullValue(data, "address_id");
		String name = JsonUtils.StringNullValue(data, "name");
		String province = JsonUtils.StringNullValue(data, "province");
		String city = JsonUtils.StringNullValue(data, "city");
		String zone = JsonUtils.StringNullValue(data, "zone");
		String street = JsonUtils.StringNullValue(data, "street");
		String address = JsonUtils.StringNullValue(data, "address");
		String full_address = JsonUtils.StringNullValue(data, "full_address");
		String postal_code = JsonUtils.StringNullValue(data, "postal_code");
		String lng = JsonUtils.StringNullValue(data, "lng");
		String lat = JsonUtils.StringNullValue(data, "lat");
		String is_default = JsonUtils.StringNullValue(data, "is_default");
		String address_type = JsonUtils.StringNullValue(data, "address_type");
		String owner_id = JsonUtils.StringNullValue(data, "owner_id");
		String create_time = JsonUtils.StringNullValue(data, "create_time");
		String modify_time = JsonUtils.StringNullValue(data, "modify_time");
		modelAddress = new ModelAddress(
				address_id,
				name,
				province,
				city,
				zone,
				street,
				address,
				full_address,
				postal_code,
				lng,
				lat,
				is_default,
				owner_id,
				address_type,
				create_time,
				modify_time);
	}

	@Override
	protected void handleErrorData() {
		msg = JsonUtils.StringNullValue(value, "msg");
		data = JsonUtils.StringNullValue(value, "data");
	}

	public ModelAddress getModelAddress() {
		return modelAddress;
	}

	public void setModelAddress(ModelAddress modelAddress) {
		this.modelAddress = modelAddress;
	}

}
