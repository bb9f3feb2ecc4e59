/*
 * Wraps one lesson list item, which the constructor parses at once into the lesson, the teacher's
 * reply and the appraisal. JSONException is caught and printed, so a bad item gives an object
 * whose unfilled parts are null rather than an exception.
 */
package selbedor.parent.net.dao;

import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import selbedor.parent.utils.JsonUtils;

/**
 * 描述：课程
 */
public class SyllabusDao implements Serializable {

    private String value;
    private static final String TAG = "SyllabusDao";

    public Syllabus syllabus;
    public Replay replay;
    public Appraise appraise;

    public SyllabusDao(String value) {
        this.value = value;
        try {
            handleData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void handleData() throws JSONException {
        JSONObject jsonObject = new JSONObject(value);
        if (jsonObject != null) {
            Log.w(TAG, value);
            String strAppraise = JsonUtils.StringNullValue(value, "appraise");
            String strReply = JsonUtils.StringNullValue(value, "reply");
            // Syllabus gets the whole item because it looks up "syllabus" itself. The reply is
            // built before the appraisal, so if Replay throws, appraise also stays null.
            syllabus = new Syllabus(value).getInstance();//课程
            replay = new Replay(strReply).getInstance();//老师评论
            appraise = new Appraise(strAppraise).getInstance();//我的评论
        }
    }

}
