/*
 * Collects Banner objects from the data array of a banner reply. The constructor's call to
 * handleData creates the empty list, a success reply fills it through handleBannerData, and an
 * error reply leaves it empty.
 */
package selbedor.parent.net.dao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import selbedor.parent.utils.JsonUtils;

public class BannerDao extends BaseNetDao {

	public List<Banner> listBanners;
	
	public BannerDao(String value) {
		super(value);
	}

	@Override
	protected void handleData() {
		listBanners = new ArrayList<Banner>();
	}

	@Override
	protected void handleSuccessData() {
		msg = JsonUtils.StringNullValue(value, "msg");
		data = JsonUtils.StringNullValue(value, "data");
		try {
			handleBannerData();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A JSONException on any element stops the loop, keeping the banners already added and
	 * dropping the rest; elements for which getBanner returns null are skipped.
	 */
	private void handleBannerData() throws JSONException {
		JSONArray adArray = JsonUtils.JSONArrayNullValue(value, "data");
		if (adArray != null) {
			for (int i =0; i < adArray.length(); i++) {
				String adJson = adArray.getString(i);
				Banner adData = new Banner(adJson).getBanner();
				if (adData != null) {
					listBanners.add(adData);
				}
			}
		}
	}
	
	@Override
	protected void handleErrorData() {
		msg = JsonUtils.StringNullValue(value, "msg");
		data = JsonUtils.StringNullValue(value, "data");
	}

}
