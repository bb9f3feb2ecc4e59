/*
 * Parses the message-notification settings response. On success msg and data are stored, and
 * handleMsgData copies six flags out of data into private fields, which are reached through
 * getter/setter pairs. On error only msg and data are set and the flags are not filled. Each flag
 * keeps the server's text, so comparisons must use "1" and "2", not numbers.
 */
package selbedor.parent.net.dao;

import selbedor.parent.utils.JsonUtils;

/**
 * 描述：消息提醒设置
 */
public class SettingSmsDao extends BaseNetDao {

    private String sms_power;//1 智能提醒 1- 开启 2- 关闭
    private String msg_apraise;//1 是否推送点评  1- 开启 2- 关闭
    private String msg_goclass;//是否推送上课提醒 1- 开启 2- 关闭
    private String msg_order_cancel;//是否推送取消订单 1- 开启 2- 关闭
    private String msg_power;//是否推送系统消息 1- 开启 2- 关闭
    private String msg_pay_finish;//是否推送支付完成 1- 开启 2- 关闭

    public String getMsg_power() {
        return msg_power;
    }

    /**
     * Setters change only the in-memory value and never rewrite data, so data still shows the
     * settings as the server sent them.
     */
    public void setMsg_power(String msg_power) {
        this.msg_power = msg_power;
    }

    public SettingSmsDao(String value) {
        super(value);
    }

    @Override
    protected void handleData() {

    }

    @Override
    protected void handleSuccessData() {

        msg = JsonUtils.StringNullValue(value, "msg");
        data = JsonUtils.StringNullValue(value, "data");

        handleMsgData();
    }

    @Override
    protected void handleErrorData() {

        msg = JsonUtils.StringNullValue(value, "msg");
        data = JsonUtils.StringNullValue(value, "data");
    }

    /**
     * Keys are read from the data sub-string, so this depends on handleSuccessData assigning data
     * first.
     */
    private void handleMsgData(){

        msg_power = JsonUtils.StringNullValue(data,"msg_power");
        msg_pay_finish = JsonUtils.StringNullValue(data,"msg_pay_finish");
        msg_goclass = JsonUtils.StringNullValue(data,"msg_goclass");
        msg_order_cancel = JsonUtils.StringNullValue(data,"msg_order_cancel");
        sms_power = JsonUtils.StringNullValue(data,"sms_power");
        msg_apraise = JsonUtils.StringNullValue(data,"msg_apraise");
    }

    public String getMsg_pay_finish() {
        return msg_pay_finish;
    }

    public void setMsg_pay_finish(String msg_pay_finish) {
        this.msg_pay_finish = msg_pay_finish;
    }

    public String getMsg_goclass() {
        return msg_goclass;
    }

    public void setMsg_goclass(String msg_goclass) {
        this.msg_goclass = msg_goclass;
    }

    public String getMsg_order_cancel() {
        return msg_order_cancel;
    }

    public void setMsg_order_cancel(String msg_order_cancel) {
        this.msg_order_cancel = msg_order_cancel;
    }

    public String getSms_power() {
        return sms_power;
    }

    public void setSms_power(String sms_power) {
        this.sms_power = sms_power;
    }

    public String getMsg_apraise() {
        return msg_apraise;
    }

    public void setMsg_apraise(String msg_apraise) {
        this.msg_apraise = msg_apraise;
    }
}
