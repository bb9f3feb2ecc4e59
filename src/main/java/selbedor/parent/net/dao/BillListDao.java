/*
 * Builds a list of BillData from the data array of a bill list reply. handleData creates the empty
 * list while the superclass constructor runs, a success reply fills it, and an error reply leaves
 * it empty.
 */
package selbedor.parent.net.dao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import selbedor.parent.utils.JsonUtils;

public class BillListDao extends BaseNetDao {

	public List<BillData> listBillDatas;
	
	public BillListDao(String value) {
		super(value);
	}

	@Override
	protected void handleData() {
		listBillDatas = new ArrayList<BillData>();
	}

	@Override
	protected void handleSuccessData() {
		msg = JsonUtils.StringNullValue(value, "msg");
		data = JsonUtils.StringNullValue(value, "data");
		try {
			handleBillList();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void handleErrorData() {
		msg = JsonUtils.StringNullValue(value, "msg");
		data = JsonUtils.StringNullValue(value, "data");
	}

	private void handleBillList() throws JSONException {
		JSONArray adArray = JsonUtils.JSONArrayNullValue(value, "data");
		if (adArray != null) {
			// Entries whose BillData.getInstance returns null are skipped; a JSONException from
			// getString ends the loop but keeps the entries already added.
			for (int i =0; i < adArray.length(); i++) {
				String adJson = adArray.getString(i);
				BillData adData = new BillData(adJson).getInstance();
				if (adData != null) {
					listBillDatas.add(adData);
				}
			}
		}
	}
	
}
