package selbedor.parent.net;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import selbedor.parent.utils.JsonUtils;

/**
 * 百度地图 place suggestion（地点输入提示）接口的返回：
 * {"status":0,"message":"ok","result":[{"name":..,"district":..,...}]}
 * The object built from the whole answer holds the list; each entry of the list is an
 * InfoPlaceSuggestion too, holding one place's name and district. A status other than 0 or a
 * missing result gives an empty list.
 */
public class InfoPlaceSuggestion {

	/** 地点名称 */
	private String name;
	/** 所在区县 */
	private String district;

	private List<InfoPlaceSuggestion> placeSuggestions;

	public InfoPlaceSuggestion(String value) {
		placeSuggestions = new ArrayList<InfoPlaceSuggestion>();
		String status = JsonUtils.StringNullValue(value, "status");
		if (status.equals("0")) {
			handlePlaceData(value);
		}
	}

	private InfoPlaceSuggestion(String name, String district) {
		this.name = name;
		this.district = district;
	}

	private void handlePlaceData(String value) {
		JSONArray jsonArray = JsonUtils.JSONArrayNullValue(value, "result");
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject placeJson = jsonArray.optJSONObject(i);
				if (placeJson != null) {
					String place = placeJson.toString();
					placeSuggestions.add(new InfoPlaceSuggestion(
							JsonUtils.StringNullValue(place, "name"),
							JsonUtils.StringNullValue(place, "district")));
				}
			}
		}
	}

	public List<InfoPlaceSuggestion> getPlaceSuggestions() {
		return placeSuggestions;
	}

	public String getName() {
		return name;
	}

	public String getDistrict() {
		return district;
	}

}
