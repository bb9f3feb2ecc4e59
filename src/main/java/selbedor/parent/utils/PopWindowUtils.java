/*
 * Builds and shows full-screen PopupWindow dialogs for this package's screens: an enlarged image,
 * a contact card with a call action, a payment-method picker, a deposit notice, a call-teacher
 * prompt, a bottom sheet for choosing a head image, and a two-button dialog built through
 * JkbPopWindow.Builder. Each direct PopupWindow method inflates its own layout, fills its views,
 * then sets outside-touch, the dialog animation and focus, and shows it against an anchor view.
 * Close buttons and whole-content taps share the two private helpers at the end of the class,
 * which clear focus before dismissing. The payment picker keeps the chosen method in one static
 * field that outlives each popup.
 */
package selbedor.parent.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;
import com.obdadex.selbedor.parent.intfs.ChooseImgsListener;
import com.obdadex.selbedor.parent.intfs.ClickButtonListener;
import com.squareup.picasso.Picasso;

import selbedor.parent.activity.PayActivity;
import selbedor.parent.pay.utils.MyOrderObj;
import selbedor.parent.ui.view.popwindow2.JkbPopWindow;
import selbedor.parent.ui.view.popwindow2.JkbPwListener;

/**
 * PopuWindow的统一收口处
 *
 */
public class PopWindowUtils {

    /**
     * Loads headimgUrl into the full-screen image view with Picasso, using the application context
     * and RGB_565, which takes 2 bytes per pixel instead of ARGB_8888's 4. If loading fails,
     * R.drawable.head is shown instead. Because the image view adds no click handling of its own,
     * a touch on the picture reaches the content root, and setPWContentOutDissmiss closes the
     * window.
     */
    public static void showPopWinImage(Context context, String headimgUrl, View parentView) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pw_show_image, null);

        ImageView pw_img = (ImageView) view.findViewById(R.id.iv_showimg);

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();
        popupWindow.setTouchable(true);
        setPWContentOutDissmiss(popupWindow);
        // The load runs asynchronously, so the popup may appear before the picture does.
        Picasso.with(context.getApplicationContext()).load(headimgUrl).config(Bitmap.Config.RGB_565).error(R.drawable.head).into(pw_img);

        popupWindow.setFocusable(true);
        view.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.popwinow_show_img));
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    }

    /**
     * Shows the contact card with a fixed title. Tapping the call row passes a number to
     * MyNetUtils.openCallOutViewer. That number comes from the layout's phone TextView, not from a
     * parameter.
     */
    public static void showPopWinCallUs(final Context context, View parentView) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pw_call_us, null);

        TextView title = (TextView) view.findViewById(R.id.pw_title_name);
        title.setText("联系客服");

        ImageView pw_close = (ImageView) view.findViewById(R.id.pw_cu_close);
        LinearLayout pw_call_ll = (LinearLayout) view.findViewById(R.id.pw_cu_call);
        LinearLayout email_ll = (LinearLayout) view.findViewById(R.id.pw_cu_ll_email);
        TextView pw_tv_phone_number = (TextView) view.findViewById(R.id.pw_cu_tv_phone_number);
        // The text is read and trimmed once, before the window is shown, so later edits to that
        // TextView do not change what is dialled.
        final String phoneNumber = pw_tv_phone_number.getText().toString().trim();

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        setPWContentOutDissmiss(popupWindow);
        setCancelListener(popupWindow, pw_close);
        view.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.popwinow_show_img));
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);


        pw_call_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyNetUtils.openCallOutViewer(context, phoneNumber);
            }
        });

        email_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * These values select the label in showPopWinSelectWayToPay: 0 means the deposit, 1 the
     * remaining balance.
     */
    public static final int PAYTYPE_SUBSCRIPTION = 0;//预约金
    public static final int PAYTYPE_RESTPAYMENT = 1;//余款

    /**
     * Shows the amount as price plus "元", so a price of 100 displays "100元". It then lets the user
     * toggle between the two payment rows. "Go for pay" starts PayActivity with orderObj and a
     * pay-type string extra, then dismisses. The order object is passed as an Intent extra, so
     * MyOrderObj must be Parcelable or Serializable.
     */
    public static void showPopWinSelectWayToPay(final Context context, final int payType, final MyOrderObj orderObj, View parentView) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pw_select_type_of_pay, null);

        TextView pw_stop_title = (TextView) view.findViewById(R.id.pw_title_name);
        TextView pw_stop_paytype = (TextView) view.findViewById(R.id.pw_stop_paytype);
        ImageView pw_cu_close = (ImageView) view.findViewById(R.id.pw_cu_close);
        TextView pw_stop_money = (TextView) view.findViewById(R.id.pw_stop_money);
        pw_stop_money.setText(orderObj.getPrice() + "元");
        RelativeLayout pw_stop_pay_alipay = (RelativeLayout) view.findViewById(R.id.pw_stop_pay_alipay);
        RelativeLayout pw_stop_pay_wc = (RelativeLayout) view.findViewById(R.id.pw_stop_pay_wc);
        final ImageView pw_stop_wc_select = (ImageView) view.findViewById(R.id.pw_stop_wc_select);
        final ImageView pw_stop_ali_select = (ImageView) view.findViewById(R.id.pw_stop_ali_select);
        Button pw_stop_goforpay = (Button) view.findViewById(R.id.pw_stop_goforpay);

        // Any payType other than the two constants leaves the title and type labels as the layout
        // defines them.
        switch (payType) {
            case PAYTYPE_SUBSCRIPTION://预约金
                pw_stop_title.setText(R.string.pay_order);
                pw_stop_paytype.setText(R.string.subscription);
                break;
            case PAYTYPE_RESTPAYMENT://余款
                pw_stop_title.setText(R.string.pay_order);
                pw_stop_paytype.setText(R.string.rest_money);
                break;
        }

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        view.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.popwinow_show_img));
        popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);

        setCancelListener(popupWindow, pw_cu_close);

        // These values must match the case labels in setPaySelectedChanged (0 and 1), because that
        // method switches on raw numbers.
        final int SELECTPAY_ALIPAY = 0;//默认选中支付宝
        final int SELECTPAY_WECHAT = 1;
        pw_stop_pay_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPaySelectedChanged(SELECTPAY_ALIPAY, pw_stop_ali_select, pw_stop_wc_select);
            }
        });
        pw_stop_pay_wc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPaySelectedChanged(SELECTPAY_WECHAT, pw_stop_ali_select, pw_stop_wc_select);
            }
        });
        pw_stop_goforpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is read from the static field when the button is pressed, not when
                // the popup opened.
                int selectedPayType = getSelectedPayType();
                Intent intent = new Intent(context, PayActivity.class);
                switch (selectedPayType) {
                    case SELECTPAY_ALIPAY://支付宝
                        intent.putExtra("intent.key.myorderobj", orderObj);
                        intent.putExtra("intent.key.paytype", "intent.key.paytype.alipay");
                        context.startActivity(intent);
                        break;
                    case SELECTPAY_WECHAT://微信
                        intent.putExtra("intent.key.myorderobj", orderObj);
                        intent.putExtra("intent.key.paytype", "intent.key.paytype.wechat");
                        context.startActivity(intent);
                        break;
                }
                // The window is dismissed whichever branch ran, after PayActivity has been
                // started.
                popupWindow.setFocusable(false);
                popupWindow.dismiss();
            }
        });

    }

    /**
     * Holds the last method chosen in any pay popup: 0 is Alipay, 1 is WeChat. It starts at 0 and
     * is never reset when a new popup opens, so the previous choice carries over.
     */
    private static int selectPayType = 0;//选中的付款方式

    /**
     * Stores selectType and swaps the two tick icons so exactly one shows pay_selected. Values
     * other than 0 or 1 change neither the field nor the icons.
     */
    private static void setPaySelectedChanged(int selectType, ImageView ali_imgv, ImageView wc_select) {
        switch (selectType) {
            case 0:
                selectPayType = 0;
                ali_imgv.setImageResource(R.drawable.pay_selected);
                wc_select.setImageResource(R.drawable.pay_normal);
                break;
            case 1:
                selectPayType = 1;
                ali_imgv.setImageResource(R.drawable.pay_normal);
                wc_select.setImageResource(R.drawable.pay_selected);
                break;
        }
    }

    private static int getSelectedPayType() {
        return selectPayType;
    }


    /**
     * Shows a notice with the time and the money amount, which gets "元" appended. The cancel
     * button and the close icon both only dismiss the window.
     */
    public static void showPopWinToastToCancleDeposit(Context context, View parent, String money, String time) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pw_toast_type_1, null);

        TextView pw_title = (TextView) view.findViewById(R.id.pw_title_name);
        ImageView pw_cu_close = (ImageView) view.findViewById(R.id.pw_cu_close);
        TextView pw_ty_1_time = (TextView) view.findViewById(R.id.pw_ty_1_time);
        TextView pw_tt_1_money = (TextView) view.findViewById(R.id.pw_tt_1_money);
        Button pw_tt_cancle = (Button) view.findViewById(R.id.pw_tt_1_cancle);

        pw_title.setText(R.string.toast_message);
        pw_ty_1_time.setText(time);
        pw_tt_1_money.setText(money + "元");

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        view.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.popwinow_show_img));
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        pw_tt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.setFocusable(false);
                popupWindow.dismiss();
            }
        });
        setCancelListener(popupWindow, pw_cu_close);
    }

    /**
     * The anchor passed to showAtLocation is freshly inflated from aty_teacherdetail rather than
     * supplied by the caller. Tapping the call row dismisses the window first and then opens the
     * dialler with phoneNumber.
     */
    public static void showPopWinToastCallTeach(final Context context, final String phoneNumber) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pw_call_teacher, null);
        View parent = inflater.inflate(R.layout.aty_teacherdetail, null);


        TextView pw_title = (TextView) view.findViewById(R.id.pw_title_name);
        ImageView pw_cu_close = (ImageView) view.findViewById(R.id.pw_cu_close);
        pw_title.setText(R.string.toast_message);
        LinearLayout ct_callteach = (LinearLayout) view.findViewById(R.id.pw_ct_callteach);

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        view.startAnimation(AnimationUtils.loadAnimation(context,
                R.anim.popwinow_show_img));
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

        ct_callteach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.setFocusable(false);
                popupWindow.dismiss();
                MyNetUtils.openCallOutViewer(context, phoneNumber);
            }
        });

        setCancelListener(popupWindow, pw_cu_close);
        // This is registered after the window is shown. It still applies because the listener sits
        // on the content view, which is the same object.
        setPWContentOutDissmiss(popupWindow);//popwindow显示内容以外区域点击直接消失。
    }

    /**
     * Slides the ll_popup panel in from the bottom. Camera and Photo each dismiss the window
     * before calling their listener, so that callback runs after the window is gone. Either
     * listener may be null, in which case the tap only dismisses. Focus is set just before
     * showing, after all button listeners are attached.
     */
    public static void showPopWinSelectHeadImg(final Context context, final View parent,
                                               final ChooseImgsListener.ChooseCameraListener cameraLsnr,
                                               final ChooseImgsListener.ChoosePhotoListener photoLsnr) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pw_select_headimg, null);

        Button pw_camera = ViewHolder.get(view, R.id.item_popupwindows_camera);
        Button pw_photos = ViewHolder.get(view, R.id.item_popupwindows_Photo);
        Button pw_cancel = ViewHolder.get(view, R.id.item_popupwindows_cancel);
        LinearLayout ll_popup = ViewHolder.get(view, R.id.ll_popup);

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.update();
        setPWContentOutDissmiss(popupWindow);

        pw_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.setFocusable(false);
                popupWindow.dismiss();
                if (cameraLsnr != null) {
                    cameraLsnr.onClick(v);
                }
            }
        });
        pw_photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.setFocusable(false);
                popupWindow.dismiss();
                if (photoLsnr != null) {
                    photoLsnr.onClick(v);
                }
            }
        });
        pw_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.setFocusable(false);
                popupWindow.dismiss();
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_in));
        // Gravity.BOTTOM with zero offsets anchors the full-screen window at the foot of parent's
        // window.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Builds the dialog from pw_mypw_dialog with four texts set by id. isAbleDissMissClickOutSide
     * is passed to the builder. The close icon is registered with an empty handler. The left and
     * right buttons forward the clicked view to their listeners.
     */
    public static void generalPWWithTwoBt(final Context context, String title, String contain, boolean isAbleDissMissClickOutSide, String bt_left, String bt_right,
                                          final ClickButtonListener leftBtListener, final ClickButtonListener rightBtListener) {
        JkbPopWindow pw = (JkbPopWindow) new JkbPopWindow.Builder(context)
                .setConvertView(R.layout.pw_mypw_dialog)
                .setParentView(R.layout.aty_my_children)
                .setViewText(R.id.pw_title_name, title)
                .setViewText(R.id.pmd_leftbt, bt_left)
                .setViewText(R.id.pmd_rightbt, bt_right)
                .setViewText(R.id.pmd_message, contain)
                .isAbleClickOutAreaDismiss(isAbleDissMissClickOutSide)
                .setViewOnClickListener(R.id.pw_cu_close, new JkbPwListener.onViewClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .setViewOnClickListener(R.id.pmd_leftbt, new JkbPwListener.onViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A null listener makes the button do nothing here, so a caller can pass
                        // null for a side it does not need.
                        if (leftBtListener != null) {
                            leftBtListener.onClick(view);
                        }
                    }
                })
                .setViewOnClickListener(R.id.pmd_rightbt, new JkbPwListener.onViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (rightBtListener != null) {
                            rightBtListener.onClick(view);
                        }
                    }
                })
                .create();
        pw.show();
    }

    //popupwindow关闭按钮
    private static void setCancelListener(final PopupWindow popupWindow, ImageView cancelBt) {
        // Clears focus and then dismisses. showPopWinCallUs, showPopWinSelectWayToPay,
        // showPopWinToastToCancleDeposit and showPopWinToastCallTeach use this for their close
        // icons.
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.setFocusable(false);
                popupWindow.dismiss();
            }
        });
    }

    //pw留白区域点击消失
    private static void setPWContentOutDissmiss(final PopupWindow popupWindow) {
        // Under Android's touch dispatch, this listener only sees events that no child consumed,
        // so clickable rows and buttons keep working. Any other touch on the full-screen content,
        // including empty space, closes the window on the first event, the press, and returning
        // true consumes it.
        popupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.setFocusable(false);
                popupWindow.dismiss();
                return true;
            }
        });
    }

}
