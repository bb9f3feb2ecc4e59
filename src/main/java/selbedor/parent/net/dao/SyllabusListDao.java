/*
 * Parses the lesson list response. handleData supplies an empty list. The success hook stores msg
 * and data, then wraps each element of the "data" array in a SyllabusDao, which parses itself in
 * its constructor. handleErrorData does not touch the list.
 */
package selbedor.parent.net.dao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import selbedor.parent.utils.JsonUtils;

/**
 * 描述：课程列表
 */
public class SyllabusListDao extends BaseNetDao {


    public List<SyllabusDao> syllabusListDaos;

    public SyllabusListDao(String value) {
        super(value);
    }

    @Override
    protected void handleData() {
        syllabusListDaos = new ArrayList<SyllabusDao>();
    }

    @Override
    protected void handleSuccessData() {

        msg = JsonUtils.StringNullValue(value, "msg");
        data = JsonUtils.StringNullValue(value, "data");

        try {
            handleSyllabusListData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handleErrorData() {

        msg = JsonUtils.StringNullValue(value, "msg");
        data = JsonUtils.StringNullValue(value, "data");
    }


    private void handleSyllabusListData() throws JSONException {
        // The array is read again from the full response, not from the data string. When the
        // helper yields null, the list stays empty.
        JSONArray jsonArray = JsonUtils.JSONArrayNullValue(value, "data");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is passed on as text. SyllabusDao catches its own parse errors, so
                // even a malformed element is added, with null parts.
                String item = jsonArray.getString(i);

                SyllabusDao syllabusDao = new SyllabusDao(item);
                syllabusListDaos.add(syllabusDao);
            }
        }
    }
}
