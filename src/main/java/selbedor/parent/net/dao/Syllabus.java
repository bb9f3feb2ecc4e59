/*
 * Holds one scheduled lesson taken from a list item. The constructor keeps the whole item text.
 * getInstance finds the nested "syllabus" object, turns it back into a string and copies twelve
 * keys into the public fields. It returns this object, or null when the nested object is absent.
 */
package selbedor.parent.net.dao;

import java.io.Serializable;

import org.json.JSONObject;

import selbedor.parent.utils.JsonUtils;

/**
 * 描述：课程
 */
public class Syllabus implements Serializable{
    public String syllabus_id;//395
    public String start_time;//1424750400
    public String end_time;//1424754000
    public String address_id;//0
    public String full_address;//
    public String amount;//1
    public String order;//
    public String course_id;//6
    public String teacher_id;//291
    public String status;//1
    public String create_time;//2015-03-25 19:40:04
    public String modify_time;//2015-04-04 16:20:28


    /**
     * The full item JSON, not the lesson object itself; the lesson keys sit one level down under
     * "syllabus".
     */
    public String data;

    public Syllabus(String data)
    {
        this.data = data;
    }
    public Syllabus getInstance()  {


        JSONObject jsonObject = JsonUtils.JSONObjectNullValue(data,"syllabus");

        if (jsonObject == null)
            return null;
        // JsonUtils.StringNullValue takes JSON text, so the nested object is serialized again
        // before its keys are read.
        String value = jsonObject.toString();
        syllabus_id = JsonUtils.StringNullValue(value, "syllabus_id");
        start_time = JsonUtils.StringNullValue(value, "start_time");
        end_time = JsonUtils.StringNullValue(value, "end_time");
        address_id = JsonUtils.StringNullValue(value, "address_id");
        full_address = JsonUtils.StringNullValue(value, "full_address");
        amount = JsonUtils.StringNullValue(value, "amount");
        order = JsonUtils.StringNullValue(value, "order");
        course_id = JsonUtils.StringNullValue(value, "course_id");
        teacher_id = JsonUtils.StringNullValue(value, "teacher_id");
        status = JsonUtils.StringNullValue(value, "status");
        create_time = JsonUtils.StringNullValue(value, "create_time");
        modify_time = JsonUtils.StringNullValue(value, "modify_time");
        return this;
    }

}
