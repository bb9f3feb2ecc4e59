package selbedor.parent.net.dao;

import org.json.JSONException;
import org.json.JSONObject;

import selbedor.parent.utils.JsonUtils;

/**
 * 首页轮播图的一项。Like Appraise, this is parsed on its own, not through BaseNetDao: BannerDao
 * builds it from each element of the data array and calls getBanner to fill the fields.
 */
public class Banner {

	/** 图片地址 */
	private String img_url;
	/** 标题 */
	private String name;
	/** 点击后打开的网页地址 */
	private String href;

	private String value;

	public Banner(String value) {
		this.value = value;
	}

	/**
	 * Returns null for a null, empty or literal "null" string. Text that is not a JSON object
	 * throws JSONException to the caller. Otherwise it fills this object and returns it.
	 */
	public Banner getBanner() throws JSONException {
		if (value == null || value.isEmpty() || value.equals("null")) {
			return null;
		}
		// Throws JSONException when value is not a JSON object.
		new JSONObject(value);
		img_url = JsonUtils.StringNullValue(value, "img_url");
		name = JsonUtils.StringNullValue(value, "name");
		href = JsonUtils.StringNullValue(value, "href");
		return this;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getName() {
		return name;
	}

	public String getHref() {
		return href;
	}

}
