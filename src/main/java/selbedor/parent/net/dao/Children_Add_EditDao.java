/*
 * Turns the reply to a child add or edit into one ModelChildren. handleData does nothing, so
 * children stays null unless a success reply carries a data value that JSONObjectNullValue returns
 * as an object. In that case the child keys are read from the data string and the result is stored
 * through setChildren. Error replies only set msg.
 */
package selbedor.parent.net.dao;

import org.json.JSONObject;

import selbedor.parent.model.ModelChildren;
import selbedor.parent.utils.JsonUtils;

/**
 * 孩子添加编辑
 */
public class Children_Add_EditDao extends BaseNetDao {

	/**
	 * Null after an error reply, or after a success reply without a data object, so callers of
	 * getChildren must check for it.
	 */
	private ModelChildren children;
	
	public Children_Add_EditDao(String value) {
		super(value);
	}

	@Override
	protected void handleData() {
	}

	@Override
	protected void handleSuccessData() {
		msg = JsonUtils.StringNullValue(value, "msg");
		data = JsonUtils.StringNullValue(value, "data");
		// dataObj only decides whether to parse; the keys are read from the data string set just
		// above.
		JSONObject dataObj = JsonUtils.JSONObjectNullValue(value, "data");
		if (dataObj != null) {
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
			children = new ModelChildren(child_id, avatar_small, avatar_medium, avatar_large, name, sex, 
					parent_id, birthday, relationship, city, is_default, create_time, modify_time);
			setChildren(children);
		}
	}

	@Override
	protected void handleErrorData() {
		getJsonObj(value);
		msg = JsonUtils.StringNullValue(value, "msg");
	}

	public ModelChildren getChildren() {
		return children;
	}

	public void setChildren(ModelChildren children) {
		this.children = children;
	}

}
