/*
 * Reads one named field from a JSON object given as text and returns a default instead of
 * throwing. Each method parses the whole string again and treats both JSON null and the string
 * "null" as absent. Bad text or a missing key raises JSONException, which is caught, printed and
 * answered with the default.
 */
package selbedor.parent.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /** 判空 字段名 */
    public static String StringNullValue(String con,String Name){
        String str = "";
        if(con==null){
            return str;
        }
        try {
            JSONObject json = new JSONObject(con);
            // JSON null and the string "null" both print as null, so {"a":"null"} gives "" just
            // like {"a":null}; numbers come back as text, {"a":5} gives "5".
            if(json.get(Name).toString().equals("null")){
                str = "";
            }else{
                str = json.getString(Name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return str;
    }
    public static JSONObject JSONObjectNullValue(String con,String Name){
        JSONObject json = null;
        try {
            JSONObject jsonObject = new JSONObject(con);
            if(jsonObject.get(Name).toString().equals("null")){
                json = null;
            }else{
                // The value is parsed again from its text, so either a nested object or a string
                // holding object text works; any other value lands in the catch and returns null.
                json = new JSONObject(jsonObject.getString(Name));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
    public static boolean BooleanNullValue(String con,String Name){
        boolean b = false;
        try {
            JSONObject json = new JSONObject(con);
            if(json.get(Name).toString().equals("null")){
                b = false;
            }else{
                b = json.getBoolean(Name);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return b;
    }
    public static JSONArray JSONArrayNullValue(String con,String Name){
        JSONArray json = null;
        try {
            JSONObject jsonObject = new JSONObject(con);
            if(jsonObject.get(Name).toString().equals("null")){
                json = null;
            }else{
                json = new JSONArray(jsonObject.get(Name).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
