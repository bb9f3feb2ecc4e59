/*
 * Holds one row of xk_settingNewState2: an id plus six system-message switches, each stored as a
 * String column named the same as its field. No column is declared non-null, so any switch can be
 * stored as null. The class does no checking or conversion of the values. It is filled either by
 * the seven-argument constructor or by the no-argument constructor followed by the setters.
 */
package selbedor.parent.model;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 消息的新通知设置状态,用于区分.
 *<p>系统消息</p>
 */

@Table(name = "xk_settingNewState2")
public class ModelSettingNewStatus2 {
    // 系统消息
    @Column(column = "id")
    private String id;
    /**
     * Column names match the field names exactly, so the getter and setter names map directly onto
     * the table columns.
     */
    @Column(column = "msg_power")
    private  String msg_power; //系统权限消息
    @Column(column = "msg_pay_finish")
    private String msg_pay_finish; //支付成功消息
    @Column(column = "msg_goclass")
    private String msg_goclass;  //上课提醒
    @Column(column = "msg_order_cancel")
    private String msg_order_cancel; //订单取消消息
    @Column(column = "sms_power")
    private String sms_power;   // 短信权限
    @Column(column = "msg_apraise")
    private String msg_apraise;  // 评价消息





    /**
     * Arguments follow field order: id, then msg_power, msg_pay_finish, msg_goclass,
     * msg_order_cancel, sms_power and msg_apraise. Because every parameter is a String, swapping
     * two of them still compiles and stores the values in the wrong columns.
     */
    public ModelSettingNewStatus2(String id, String msg_power, String msg_pay_finish,
                                  String msg_goclass, String msg_order_cancel, String sms_power, String msg_apraise) {
        this.id = id;
        this.msg_power = msg_power;
        this.msg_pay_finish = msg_pay_finish;
        this.msg_goclass = msg_goclass;
        this.msg_order_cancel = msg_order_cancel;
        this.sms_power = sms_power;
        this.msg_apraise = msg_apraise;
    }

    public ModelSettingNewStatus2() {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsg_power() {
        return msg_power;
    }

    public void setMsg_power(String msg_power) {
        this.msg_power = msg_power;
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
