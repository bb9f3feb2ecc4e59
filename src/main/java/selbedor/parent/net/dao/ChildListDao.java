/*
 * Builds a list of ModelChildren from a child list reply. The superclass constructor calls
 * handleData to create the empty list. On success, handleSuccessData walks the data array and
 * passes each element to handleData(JSONObject), which turns it into a string and reads thirteen
 * child keys from it. On an error reply only msg is set and the list stays empty.
 */
package selbedor.parent.net.dao;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import selbedor.parent.model.ModelChildren;
import selbedor.parent.utils.JsonUtils;

/**
 * 获取孩子列表
 */
public class ChildListDao extends BaseNetDao {
	
	private static final String TAG = "GetChildListDao";
	/**
	 * No initializer allowed: it is created in handleData while the superclass constructor runs,
	 * and an initializer would run later and overwrite it.
	 */
	private List<ModelChildren> childrens;
	
	public ChildListDao(String value) {
		super(value);
	}

	@Override
	protected void handleData() {
		childrens = new ArrayList<ModelChildren>();
	}

	@Override
	protected void handleSuccessData() {
		msg = JsonUtils.StringNullValue(value, "msg");
		data = JsonUtils.StringNullValue(value, "data");
		JSONArray dataArray = JsonUtils.JSONArrayNullValue(value, "data");
		if (dataArray != null) {
			for (int i =0; i < dataArray.length(); i++) {
				// Errors are caught per element, so an element that is not a JSON object is logged
				// and skipped while the rest are still added.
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

	public List<ModelChildren> getChildrens() {
		return childrens;
	}

	public void setChildrens(List<ModelChildren> childrens) {
		this.childrens = childrens;
	}

	private void handleData(JSONObject object) {
		String data = object.toString();
		String child_id = JsonUtils.StringNullValue(data, "child_id");
		String avatar_small = JsonUtils.StringNullValue(data, "avatar_small");
		String avatar_medium = JsonUtils.StringNullValue(data, "avatar_medium");
		String avatar_large = JsonUtils.StringNullValue(data, "avatar_large");
		String name = JsonUtils.StringNullValue(data, "name");
		String sex = JsonUtils.StringNullValue(data, "sex");
		String parent_id = JsonUtils.StringNullValue(data, "parent_id");
		String birthday = JsonUtils.StringNullValue(data, "birthday");
		String relationship = JsonUtils.StringNullValue(data, "relationship");
		String city = JsonUtils.StringNullValue(data, "city");
		String is_default = JsonUtils.StringNullValue(data, "is_default");
		String create_time = JsonUtils.StringNullValue(data, "create_time");
		String modify_time = JsonUtils.StringNullValue(data, "modify_time");
		ModelChildren modelChildren = new ModelChildren(child_id, avatar_small, avatar_medium, avatar_large, name, sex, 
				parent_id, birthday, relationship, city, is_default, create_time, modify_time);
		if (modelChildren != null) {
			childrens.add(modelChildren);
		}	
	}

}
