/*
 * Builds a list of ModelAddress from an address list reply. The BaseNetDao constructor calls
 * handleData first, which creates the empty list. On a success ret, handleSuccessData walks the
 * data array and hands each element to handleData(JSONObject), which turns it back into a string
 * and reads each address key from it. An error reply only sets msg, so the list stays empty rather
 * than null.
 */
package selbedor.parent.net.dao;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import selbedor.parent.model.ModelAddress;
import selbedor.parent.utils.JsonUtils;

/**
 * 获取地址列表
 */
public class AddressListDao extends BaseNetDao {

	private static final String TAG = "AddressListDao";

	/**
	 * No initializer allowed: it is created in handleData while the superclass constructor runs,
	 * and an initializer would run afterwards and reset it.
	 */
	private List<ModelAddress> addresses;
	
	public AddressListDao(String value) {
		super(value);
	}

	@Override
	protected void handleData() {
		addresses = new ArrayList<ModelAddress>();
	}

	@Override
	protected void handleSuccessData() {
		msg = JsonUtils.StringNullValue(value, "msg");
		data = JsonUtils.StringNullValue(value, "data");
		JSONArray dataArray = JsonUtils.JSONArrayNullValue(value, "data");
		if (dataArray != null) {
			for (int i =0; i < dataArray.length(); i++) {
				// The try sits inside the loop, so an element that is not a JSON object is logged
				// and skipped while later elements are still parsed; with three elements where the
				// second is a plain string, the list ends with two addresses.
				try {
					JSONObject object = dataArray.getJSONObject(i);
					Log.i(TAG, object.toString());
					handleData(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	protected void handleErrorData() {
		msg = JsonUtils.StringNullValue(value, "msg");
	}
	
	private void handleData(JSONObject object) {
		String data = object.toString();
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
		ModelAddress modelAddress = new ModelAddress(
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
		if (modelAddress != null) {
			addresses.add(modelAddress);
		}
	}

	
	public List<ModelAddress> getAddresses() {
		return addresses;
	}

	public void setAddresses(List<ModelAddress> addresses) {
		this.addresses = addresses;
	}

}
