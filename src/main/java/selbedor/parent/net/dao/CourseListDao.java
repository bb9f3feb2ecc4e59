/*
 * Turns a course list reply into CourseDao objects. The success hook reads "msg" and "data", then
 * parses data as a JSON array and builds one CourseDao from each element's text, in array order.
 */
package selbedor.parent.net.dao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import selbedor.parent.utils.JsonUtils;

/**
 * 课程列表Dao
 *
 */
public class CourseListDao extends BaseNetDao {
	
	private List<CourseDao> courseDaos;
	
	public CourseListDao(String value) {
		super(value);
	}

	@Override
	protected void handleData() {
		// The list exists before parsing adds to it, so a reply with no courses gives an empty
		// list.
		courseDaos = new ArrayList<CourseDao>();
	}

	@Override
	protected void handleSuccessData() {
		msg = JsonUtils.StringNullValue(value, "msg");
		data = JsonUtils.StringNullValue(value, "data");
		handleData(data);
	}

	private void handleData(String data) {
		JSONArray array;
		try {
			// A malformed array, or an element that is not an object, throws JSONException; it is
			// printed, and courses added before that point are kept.
			array = new JSONArray(data);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				courseDaos.add(new CourseDao(obj.toString()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void handleErrorData() {
		msg = JsonUtils.StringNullValue(value, "msg");
		data = JsonUtils.StringNullValue(value, "data");
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<CourseDao> getCourseDaos() {
		return courseDaos;
	}

	public void setCourseDaos(List<CourseDao> courseDaos) {
		this.courseDaos = courseDaos;
	}
}
