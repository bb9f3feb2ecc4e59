/*
 * Shows a pull-to-refresh list of twelve month entries built locally, where tapping an entry flips
 * its expanded flag and redraws the list. onCreateView inflates the layout, injects the annotated
 * views and then runs init, which wires the refresh listener, fills the list and adapter, attaches
 * the item click handler and sets the title. Both pull directions only close the refresh indicator
 * after a one-second delay, and no data is reloaded. The title message icon hands off to
 * loginContext.
 */
package selbedor.parent.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import selbedor.parent.base.BaseFragment;
import selbedor.parent.data.DataMyAccount;
import selbedor.parent.ui.adapter.FrgOrderAdapter;

/**
 * [我的---账户]
 */
@Deprecated
public class OrderFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * 标头中用到的UI
     */
    @ViewInject(R.id.title_iv_messages)
    private ImageView title_message;
    @ViewInject(R.id.title_tv_name)
    private TextView title_tv_name;

    /**
     * 没有数据的提示
     */
    @ViewInject(R.id.no_value)
    private TextView no_value;

    /**
     * 显示账户信息的ListView
     */
    @ViewInject(R.id.fo_PullToRefreshListView)
    private PullToRefreshListView xlv_value;
    private ListView listView;

    /**
     * 与ListView关联的数据
     */
    private List<DataMyAccount> listData;
    private FrgOrderAdapter orderAdapter;

    private View view;
    private Context context;
    private static final String TAG = "OrderFragment";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初始化参数：绑定视图 及相关参数
        view = inflater.inflate(R.layout.frg_order, container, false);
        // Injection must happen before init, because init reads the @ViewInject fields; without it
        // they would still be null.
        ViewUtils.inject(this, view);
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void init() {
        context = getActivity();
        setTransParentStatusLine(view);
        // 初始化数据，监听事件
        initUI();
        initData();
        initTitleBar();
    }

    /**
     * * 功能：初始化UI
     */
    private void initUI() {
        // BOTH enables pull-down and pull-up, so either gesture reaches this fragment's
        // OnRefreshListener2 callbacks.
        xlv_value.setMode(PullToRefreshBase.Mode.BOTH);
        xlv_value.setOnRefreshListener(this);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        title_tv_name.setText(R.string.my_account);
    }

    @Override
    public void initData() {
        super.initData();
        listData = new ArrayList<DataMyAccount>();
        // Counts down from 12 to 1, so the highest month number is listed first; every entry is
        // built with its second constructor argument false and its third null.
        for (int i = 12; i >= 1; i--) {
            DataMyAccount account = new DataMyAccount(2015 + "年" + i + "月", false, null);
            listData.add(account);
        }
        // 创建适配器
        orderAdapter = new FrgOrderAdapter(context, listData);
        // The adapter is set on the wrapper, and initListener runs only after this point, so the
        // click handler always finds listData and orderAdapter already created.
        xlv_value.setAdapter(orderAdapter);
        listView = xlv_value.getRefreshableView();
        initListener();
    }

    @Override
    public void initListener() {
        /** 监听列表项的点击事件*/
        super.initListener();
        // The pull-to-refresh list counts its header as position 0, so position 1 maps to listData
        // index 0, hence each lookup uses position - 1. The handler flips isPull on that shared
        // entry, hands the same list back to the adapter and calls notifyDataSetChanged to redraw.
        xlv_value.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 切换点击项的展开状态
                if (listData.get(position - 1).isPull()) {
                    listData.get(position - 1).setPull(false);
                } else {
                    listData.get(position - 1).setPull(true);
                }
                orderAdapter.list = listData;
                orderAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(value = {R.id.title_iv_messages})
    private void clickTitleItems(View view) {
        switch (view.getId()) {
            case R.id.title_iv_messages:
                loginContext.clickTitleMessage(context);
                break;
            default:
                break;
        }
    }

    /**
     * Delays onRefreshComplete by 1000 ms so the indicator stays visible briefly even though no
     * work is done; both refresh callbacks go through here.
     */
    private void stopRefresh() {
        // 完成刷新
        xlv_value.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Call onRefreshComplete when the list has been refreshed.
                xlv_value.onRefreshComplete();
            }
        }, 1000);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        stopRefresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        stopRefresh();
    }
}
