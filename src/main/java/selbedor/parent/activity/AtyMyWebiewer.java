/*
 * Shows a web page whose address arrives as a string extra under
 * MyNetUtils.INTENT_KEY_WEBVIEWER_URL. onCreate injects the annotated views and then calls init.
 * init stores the context, runs the base setup, sets the title and then loads the page.
 */
package selbedor.parent.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import selbedor.parent.base.BaseActivity;
import selbedor.parent.utils.MyNetUtils;

@ContentView(R.layout.aty_my_webviewer)
public class AtyMyWebiewer extends BaseActivity {
    private final static String TAG = "AtyMyWebiewer";
    @ViewInject(R.id.title_tv_name)
    private TextView titleName;
    @ViewInject(R.id.title_tv_setorcalcle)
    private TextView titleRight;
    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before init, because initTitle writes to the injected titleName and titleRight
        // fields.
        ViewUtils.inject(this);
        init();
    }


    @Override
    public void init() {
        context = AtyMyWebiewer.this;
        super.init();
        initTitle();
        initData();
    }

    @Override
    public void initData() {
        // The page load runs after the base data setup, once the layout with the web view is in
        // place.
        super.initData();
        ((WebView) findViewById(R.id.wv_webviewer)).loadUrl(getIntent().getStringExtra(MyNetUtils.INTENT_KEY_WEBVIEWER_URL));
    }

    @Override
    public void initTitle() {
        super.initTitle();
        titleName.setText(R.string.app_name);
        // This screen has no right-hand title action, so that view is hidden.
        titleRight.setVisibility(View.GONE);
    }

}
