/*
 * Pairs an appraisal with the teacher reply, both parsed from one list element. The class does not
 * extend BaseNetDao. Its constructor itself runs handleData to clear both references and then
 * handleSuccessData, which parses and swallows JSONException.
 */
package selbedor.parent.net.dao;

import org.json.JSONException;

import selbedor.parent.utils.JsonUtils;

/**
 * 描述：老师下单针对课程的评价
 */
public class TeacherAppraiseDao {
    public Appraise appraise;
    public Replay replay;

    private String data;

    public TeacherAppraiseDao(String data) {
        this.data = data;
        handleData();
        handleSuccessData();
    }


    protected void handleData() {
        appraise = null;
        replay = null;

    }


    protected void handleSuccessData() {
        try {
            handleData(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void handleData(String data) throws JSONException {

        String valueAppraise = JsonUtils.StringNullValue(data, "appraise");
        String valueReply = JsonUtils.StringNullValue(data, "reply");
        // The appraisal is built before the reply, so a JSONException from Replay leaves appraise
        // set and replay null.
        appraise = new Appraise(valueAppraise).getInstance();
        replay = new Replay(valueReply).getInstance();
    }


}
