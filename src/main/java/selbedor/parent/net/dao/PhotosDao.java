/*
 * Parses a photo-list response into a list of PhotosDao objects, so the class serves both as the
 * parser for the whole response and as the type of each element. handleData creates the empty
 * list, then handleSuccessData reads msg and data and walks the array from getJsonArray(data),
 * building one element per JSON object with the ten-argument constructor. While it loops, the
 * parser's own private fields are overwritten with each element's values, so after parsing they
 * hold those of the last element.
 */
package selbedor.parent.net.dao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import selbedor.parent.utils.JsonUtils;

public class PhotosDao extends BaseNetDao {
	private String image_id;
	private String name;
	private String image_url;
	private String owner_id;
	private String owner_type;
	private String belong_id;
	private String description;
	private String create_time;
	private String status;
	/**
	 * Created by handleData and appended to in handlePhotoMessage, so handleData must run before
	 * parsing.
	 */
	public List<PhotosDao> photoDaos;

	public PhotosDao(String value) {
		super(value);
	}

	@Override
	protected void handleData() {
		photoDaos = new ArrayList<PhotosDao>();
	}


	@Override
	protected void handleSuccessData() {
		msg = JsonUtils.StringNullValue(value, "msg");
		data = JsonUtils.StringNullValue(value, "data");
		try {
			handlePhotoMessage();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void handleErrorData() {
		msg = JsonUtils.StringNullValue(value, "msg");
		data = JsonUtils.StringNullValue(value, "data");
	}

	private void handlePhotoMessage() throws JSONException {
		// When getJsonArray returns null the loop is skipped and the list stays empty.
		JSONArray jsonArray = getJsonArray(data);
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject photoJson = jsonArray.getJSONObject(i);
				String arrData = photoJson.toString();
				if (photoJson != null) {
					// These assignments write this parser's own fields, not a new object's; the
					// values are then copied into the element built below.
					image_id = JsonUtils.StringNullValue(arrData, "image_id");
					name = JsonUtils.StringNullValue(arrData, "name");
					image_url = JsonUtils.StringNullValue(arrData, "image_url");
					owner_id = JsonUtils.StringNullValue(arrData, "owner_id");
					owner_type = JsonUtils.StringNullValue(arrData, "owner_type");
					belong_id = JsonUtils.StringNullValue(arrData, "belong_id");
					description = JsonUtils.StringNullValue(arrData, "description");
					create_time = JsonUtils.StringNullValue(arrData, "create_time");
					status = JsonUtils.StringNullValue(arrData, "status");
					// belong_id is passed twice: once as the value handed to the base constructor
					// and once as the element's own belong_id field.
					PhotosDao photosDao = new PhotosDao(belong_id, image_id,name, image_url, owner_id ,owner_type,
					belong_id ,description ,create_time,status);
					photoDaos.add(photosDao);
				}
			}
		}

	}

	/**
	 * Builds one photo element; value goes to the BaseNetDao constructor while the other nine
	 * arguments are stored directly in the private fields.
	 */
	public PhotosDao(String value, String image_id, String name,
			String image_url, String owner_id, String owner_type,
			String belong_id, String description, String create_time,
			String status) {
		super(value);
		this.image_id = image_id;
		this.name = name;
		this.image_url = image_url;
		this.owner_id = owner_id;
		this.owner_type = owner_type;
		this.belong_id = belong_id;
		this.description = description;
		this.create_time = create_time;
		this.status = status;
	}
	/**
	 * Returns the list object itself, so changes made through it are seen by this object.
	 */
	public List<PhotosDao> getPhotoDaos() {
		return photoDaos;
	}

	public void setPhotoDaos(List<PhotosDao> photoDaos) {
		this.photoDaos = photoDaos;
	}

	public String getImage_id() {
		return image_id;
	}

	public void setImage_id(String image_id) {
		this.image_id = image_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getOwner_id() {
		return owner_id;
	}

	public void setOwner_id(String owner_id) {
		this.owner_id = owner_id;
	}

	public String getOwner_type() {
		return owner_type;
	}

	public void setOwner_type(String owner_type) {
		this.owner_type = owner_type;
	}

	public String getBelong_id() {
		return belong_id;
	}

	public void setBelong_id(String belong_id) {
		this.belong_id = belong_id;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
