/*
 * Lets the user type feedback of at most 400 characters, shows how many characters are left, and
 * sends the text to the server. The right-hand title text submits the feedback, and the screen
 * closes only after a successful reply. Two other rows either fetch a web page address from the
 * server and open it in a web viewer, or show a call-us popup. A single click handler routes every
 * tap, and each network call shows a loading view that both of its callbacks dismiss.
 */
package selbedor.parent.activity.my;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

import selbedor.parent.base.BaseActivity;
import selbedor.parent.net.NetCallBack;
import selbedor.parent.net.RequestUtils;
import selbedor.parent.utils.JsonUtils;
import selbedor.parent.utils.MyNetUtils;
import selbedor.parent.utils.PopWindowUtils;

/**
 * 帮助与反馈
 */
@ContentView(R.layout.aty_help_callback)
public class HelpAndCallBackActivity extends BaseActivity {

    /**
     * Character cap for the feedback box, used both by the remaining-count label and by the
     * trimming in afterTextChanged.
     */
    private static final int MAX_LENGTH_INPUT = 400;
    @ViewInject(R.id.title_tv_name)
    private TextView titleName;
    @ViewInject(R.id.title_tv_setorcalcle)
    private TextView titleRight;
    @ViewInject(R.id.ab_tv_numinput)
    private TextView tvNumInput;
    @ViewInject(R.id.ab_et_advance)
    private EditText etAdvance;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before init, because init and initUI read the injected view fields.
        ViewUtils.inject(this);
        init();
    }

    @Override public void init() {
        super.init();
        // The callbacks and the popup below use context, so it is set before anything else needs
        // it.
        context = this;
        setTransParentStatusLine(this);
        initTitle();
        initData();
    }

    @Override public void initTitle() {
        super.initTitle();

        titleName.setText("提交建议");
        titleRight.setText("提交");
    }

    @Override public void initData() {
        super.initData();
        initUI();
    }

    private void initUI() {
        // The counter starts at the full cap because the box is empty when the screen opens.
        tvNumInput.setText(String.valueOf(MAX_LENGTH_INPUT));

        etAdvance.addTextChangedListener(new TextWatcher() {
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count comes from the whole current text, not from count, so the label shows
                // 400 minus total length. For example, 37 characters give 363, and a brief 401
                // gives -1 until afterTextChanged trims it and this runs again to show 0.
                int nSelLength = etAdvance.getText().toString().length();
                tvNumInput.setText(String.valueOf(MAX_LENGTH_INPUT - nSelLength));
            }

            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void afterTextChanged(Editable s) {
                // The cursor positions are read before any trimming, so the removed range runs
                // from one character before the cursor to the end of the selection.
                int nSelStart = etAdvance.getSelectionStart();
                int nSelEnd = etAdvance.getSelectionEnd();
                boolean nOverMaxLength;
                if (s.length() > MAX_LENGTH_INPUT) {
                    nOverMaxLength = true;
                } else {
                    nOverMaxLength = false;
                }
                if (nOverMaxLength) {
                    // Typing a 401st character at the end puts the cursor at 401, so the character
                    // at index 400 is removed and 400 remain. Editing s fires the watcher again,
                    // but on that pass the length is within the cap and nothing more is deleted.
                    s.delete(nSelStart - 1, nSelEnd);
                    etAdvance.setTextKeepState(s);
                }
            }
        });
    }


    /**
     * Back closes the screen, the title text submits, the question row fetches a page address and
     * the call row shows a popup.
     */
    @OnClick({ R.id.title_ll_back, R.id.title_tv_setorcalcle, R.id.ahc_ll_question, R.id.ahc_ll_callkf }) private void
    itemsClick(
            View view) {
        switch (view.getId()) {
            case R.id.title_ll_back:
                finish();
                break;
            case R.id.title_tv_setorcalcle: {
                commit();
            }
            break;
            case R.id.ahc_ll_question: {
                clickStudentQuestions();
            }
            break;
            case R.id.ahc_ll_callkf: {
                // The popup gets a freshly inflated copy of this screen's layout as its parent
                // view.
                PopWindowUtils.showPopWinCallUs(context, LayoutInflater.from(context).inflate(R.layout.aty_help_callback, null));
            }
            break;
        }
    }

    private void clickStudentQuestions() {
        reqStudentQuestions();
    }

    private void reqStudentQuestions() {
        showLoad("");
        RequestUtils.ClientGet("https://203.0.113.10/open/static/studentquestions", new NetCallBack() {
            @Override public void onMySuccess(String result) {
                dismiss();
                String msg = JsonUtils.StringNullValue(result, "msg");
                String data = JsonUtils.StringNullValue(result, "data");

                // data is itself a JSON string, and configuration_value is read from it, so the
                // reply must nest that key inside data for the viewer to get an address.
                String configuration_value = JsonUtils.StringNullValue(data, "configuration_value");
                MyNetUtils.turnToMyWebViewer(context, configuration_value);
            }

            @Override public void onMyFailure(Throwable error, String result) {
                dismiss();
                // On failure, the toast shows the msg field taken from the failure body.
                String msg = JsonUtils.StringNullValue(result, "msg");
                showShortToast(msg);
            }
        });
    }


    private void commit() {
        String msg = etAdvance.getText().toString();
        // Only zero-length text is rejected, so text made only of spaces is still sent.
        if (null != msg && !msg.isEmpty()) {
            reqAdvice(msg);
        } else {
            showShortToast("评价内容不能为空！");
        }
    }

    private void reqAdvice(String msg) {
        showLoad("");
        RequestParams params = new RequestParams();
        // The form carries the typed text, a fixed user_type of "1", and the logged-in user's
        // token.
        params.put("content", msg);
        params.put("user_type", "1");
        params.put("token", userMessageSingleton.token);

        RequestUtils.ClientPost("https://203.0.113.10/open/advice", params, new NetCallBack() {
            @Override public void onMySuccess(String result) {
                dismiss();
                String msg = JsonUtils.StringNullValue(result, "msg");
                showShortToast(msg);
                // The screen closes only on success, so after a failure the typed text stays and
                // can be sent again.
                finish();
            }

            @Override public void onMyFailure(Throwable error, String result) {
                dismiss();
                String msg = JsonUtils.StringNullValue(result, "msg");
                showShortToast(msg);
            }
        });
    }
}
