/*
 * Shows an about screen with the app version name and, when the usage-rules item is tapped,
 * fetches a page address from the server and opens it in the app's web viewer. onCreate inflates
 * the layout, injects the annotated views, then init sets the status bar, title and version text.
 * Taps on the back and rules views are routed by id through one click handler.
 */
package selbedor.parent.activity.my;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obdadex.selbedor.parent.Config;
import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import selbedor.parent.base.BaseActivity;
import selbedor.parent.net.NetCallBack;
import selbedor.parent.net.RequestUtils;
import selbedor.parent.utils.JsonUtils;
import selbedor.parent.utils.MyNetUtils;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {
    /**
     * Set to this activity in init; used for the version lookup and for opening the web viewer
     * from the request callback.
     */
    private Context context;

    @ViewInject(R.id.title_tv_name)
    private TextView title_tv_name;//Title

    @ViewInject(R.id.au_version)
    private TextView version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_about_us);
        // Must run after setContentView, because the @ViewInject fields are looked up in the
        // inflated layout and init reads them next.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void init() {
        super.init();
        context = this;
        setTransParentStatusLine((Activity) context);
        initTitle();
        initData();
    }

    @Override
    public void initTitle() {
        title_tv_name.setText(R.string.about_us);
    }

    @Override
    public void initData() {
        super.initData();
        version.setText("版本号v" + Config.getAppVersionName(context));
    }

    /**
     * xUtils binds both ids to this one method, so the switch picks the action by the clicked
     * view's id.
     */
    @OnClick({R.id.title_ll_back, R.id.tv_use_rule})
    private void clickItem(View view) {
        switch (view.getId()) {
            case R.id.tv_use_rule:
                reqRegisterdeclare();
                break;
            case R.id.title_ll_back:
                finish();
                break;
        }
    }

    //===========================网络接口=========================
    private void reqRegisterdeclare() {
        // The loading dialog is dismissed in both callbacks, so it closes whether the request
        // succeeds or fails.
        showLoad("");
        RequestUtils.ClientGet("https://203.0.113.10/open/static/registerdeclare", new NetCallBack() {
            @Override
            public void onMySuccess(String result) {
                dismiss();
                String msg = JsonUtils.StringNullValue(result, "msg");
                String data = JsonUtils.StringNullValue(result, "data");
                // The value sits inside the "data" object, so the "data" string is parsed a second
                // time to reach it before it is handed to the web viewer.
                String configuration_value = JsonUtils.StringNullValue(data, "configuration_value");
                MyNetUtils.turnToMyWebViewer(context, configuration_value);
            }

            @Override
            public void onMyFailure(Throwable error, String result) {
                dismiss();
                String msg = JsonUtils.StringNullValue(result, "msg");
                showShortToast(msg);
            }
        });
    }
}
