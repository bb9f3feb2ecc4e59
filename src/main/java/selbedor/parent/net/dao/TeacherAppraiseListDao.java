/*
 * Parses the teacher appraisal list response. handleData supplies the empty list. On success msg
 * and data are stored, and each element of the "data" array becomes a TeacherAppraiseDao that
 * parses itself. The error hook reads only msg and data and leaves the list untouched.
 */
package selbedor.parent.net.dao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import selbedor.parent.utils.JsonUtils;

/**
 * 描述：老师针对课程的评价
 */
public class TeacherAppraiseListDao extends BaseNetDao {

    public List<TeacherAppraiseDao> appraiseDaos;

    public TeacherAppraiseListDao(String value) {
        super(value);
    }


    @Override
    protected void handleData() {
        appraiseDaos = new ArrayList<TeacherAppraiseDao>();
    }


    @Override
    protected void handleSuccessData() {

        msg = JsonUtils.StringNullValue(value, "msg");
        data = JsonUtils.StringNullValue(value, "data");

        try {
            handleAppraise();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void handleErrorData() {

        msg = JsonUtils.StringNullValue(value, "msg");
        data = JsonUtils.StringNullValue(value, "data");

    }

    private void handleAppraise() throws JSONException {

        JSONArray jsonArray = JsonUtils.JSONArrayNullValue(value, "data");
        // data was assigned in handleSuccessData just before this call. An empty data string ends
        // parsing with an empty list, and so does a missing array.
        if (jsonArray == null || data.isEmpty()) {
            return;
        }


        for (int i = 0; i < jsonArray.length(); i++) {


            // Each element is handed over as text; TeacherAppraiseDao catches its own
            // JSONException, so a bad element is still added, with null parts.
            String appraiseJson = jsonArray.getString(i);

            TeacherAppraiseDao teacherAppraiseDao = new TeacherAppraiseDao(appraiseJson);

            appraiseDaos.add(teacherAppraiseDao);

        }
    }
}
