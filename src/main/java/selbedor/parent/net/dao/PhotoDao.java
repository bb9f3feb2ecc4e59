/*
 * Parses the image upload answer. On success it reads msg and data, and takes image_id from data
 * when data is a JSON object. On error it keeps only msg and data, so getImage_id returns null.
 */
package selbedor.parent.net.dao;

import org.json.JSONObject;

import selbedor.parent.utils.JsonUtils;

/**
 * 上传评价图片（student/appraise/imgupload）的返回：data 是刚上传的那张图片。
 */
public class PhotoDao extends BaseNetDao {

	/** 图片编号 */
	private String image_id;

	public PhotoDao(String value) {
		super(value);
	}

	@Override
	protected void handleData() {

	}

	@Override
	protected void handleSuccessData() {
		msg = JsonUtils.StringNullValue(value, "msg");
		data = JsonUtils.StringNullValue(value, "data");

		JSONObject object = getJsonObj(data);
		if (object != null) {
			image_id = JsonUtils.StringNullValue(data, "image_id");
		}
	}

	@Override
	protected void handleErrorData() {
		msg = JsonUtils.StringNullValue(value, "msg");
		data = JsonUtils.StringNullValue(value, "data");
	}

	public String getImage_id() {
		return image_id;
	}

}
