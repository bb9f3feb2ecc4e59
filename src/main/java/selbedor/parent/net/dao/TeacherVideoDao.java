/*
 * Parses a teacher's video list. handleData prepares videoDaos. On success msg and data are
 * stored, and each object in the data array is copied into this instance's private fields. Each is
 * then copied into a new TeacherVideoDao, built with the ten-argument constructor and appended to
 * videoDaos. Callers read the items through getVideoDaos, while the outer object's own fields end
 * up holding the last item's values.
 */
package selbedor.parent.net.dao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import selbedor.parent.utils.JsonUtils;

/**
 * 描述：老师视频数据
 */
public class TeacherVideoDao extends BaseNetDao {

    /**
     * 视频id
     */
    private String video_id;
    /**
     * 视频名称
     */
    private String name;
    /**
     * 视频地址，网络地址
     */
    private String video_url;
    /**
     * 拥有者id
     */
    private String owner_id;
    /**
     * 拥有者类型
     */
    private String owner_type;
    /**
     * 所属关联关系id
     */
    private String belong_id;
    /**
     * 视频描述
     */
    private String description;
    /**
     * 创建时间
     */
    private String create_time;
    /**
     * 状态
     */
    private String status;

    /**
     * Public and also reachable through getVideoDaos/setVideoDaos; setVideoDaos replaces the list
     * that handleVideoMessage appends to.
     */
    public List<TeacherVideoDao> videoDaos;

    public TeacherVideoDao(String value) {
        super(value);
    }


    @Override
    protected void handleData() {
        // This must run before handleSuccessData, which appends to videoDaos.
        videoDaos = new ArrayList<TeacherVideoDao>();
    }

    @Override
    protected void handleSuccessData() {

        msg = JsonUtils.StringNullValue(value, "msg");
        data = JsonUtils.StringNullValue(value, "data");

        // A JSONException stops the loop at the failing element, and items already appended stay
        // in the list.
        try {
            handleVideoMessage();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handleErrorData() {
        msg = JsonUtils.StringNullValue(value, "msg");
        data = JsonUtils.StringNullValue(value, "data");
    }

    private void handleVideoMessage() throws JSONException {
        // The array comes from the data sub-string through the inherited helper getJsonArray. When
        // that yields null, the list stays empty.
        JSONArray jsonArray = getJsonArray(data);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws JSONException for an element that is not an object, which
                // ends the loop there.
                JSONObject object = jsonArray.getJSONObject(i);
                String arrData = object.toString();
                if (object != null) {
                    // These writes go to the outer object first, so after the loop its fields show
                    // the last element. For a two-item array they hold item two's values.
                    video_id = JsonUtils.StringNullValue(arrData, "video_id");
                    name = JsonUtils.StringNullValue(arrData, "name");
                    video_url = JsonUtils.StringNullValue(arrData, "video_url");
                    owner_id = JsonUtils.StringNullValue(arrData, "owner_id");
                    owner_type = JsonUtils.StringNullValue(arrData, "owner_type");
                    belong_id = JsonUtils.StringNullValue(arrData, "belong_id");
                    description = JsonUtils.StringNullValue(arrData, "description");
                    create_time = JsonUtils.StringNullValue(arrData, "create_time");
                    status = JsonUtils.StringNullValue(arrData, "status");
                    // A new instance per element carries the nine field values. The list therefore
                    // holds separate objects, and later elements do not overwrite earlier ones.
                    TeacherVideoDao videoDao = new TeacherVideoDao(belong_id, video_id, name, video_url, owner_id, owner_type, belong_id, description, create_time, status);
                    videoDaos.add(videoDao);
                }
            }
        }
    }

    /**
     * The nine fields are assigned after super(value) returns, so these values replace anything
     * set on them while the base constructor ran.
     */
    public TeacherVideoDao(String value, String video_id, String name, String video_url, String owner_id, String owner_type, String belong_id, String description, String create_time, String status) {
        super(value);
        this.video_id = video_id;
        this.name = name;
        this.video_url = video_url;
        this.owner_id = owner_id;
        this.owner_type = owner_type;
        this.belong_id = belong_id;
        this.description = description;
        this.create_time = create_time;
        this.status = status;
    }

    public List<TeacherVideoDao> getVideoDaos() {
        return videoDaos;
    }

    public void setVideoDaos(List<TeacherVideoDao> videoDaos) {
        this.videoDaos = videoDaos;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
