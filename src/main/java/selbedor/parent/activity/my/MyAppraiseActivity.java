/*
 * Shows one lesson's appraisal, and any reply to it, as a single row in a pull-to-refresh list.
 * The lesson record arrives as a Serializable intent extra, and without it the screen closes.
 * putSyllabusDataToView copies the appraisal and reply fields into one row object before the
 * adapter is built. Pulling down or up loads nothing and only ends the refresh animation after one
 * second.
 */
package selbedor.parent.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import selbedor.parent.base.BaseActivity;
import selbedor.parent.data.DataTdAppraise;
import selbedor.parent.net.dao.Appraise;
import selbedor.parent.net.dao.Replay;
import selbedor.parent.net.dao.SyllabusDao;
import selbedor.parent.ui.adapter.TeacherAppraiseAdapter;

/**
 * 查看评价
 */
@ContentView(R.layout.aty_myappraise)
public class MyAppraiseActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> {
    @ViewInject(R.id.none) private TextView none;
    /**
     * initView takes listView from this wrapper, and the adapter is attached to that inner list.
     */
    @ViewInject(R.id.am_pl_lv) private PullToRefreshListView refreshListView;
    private ListView listView;
    private List<DataTdAppraise> listData;
    private TeacherAppraiseAdapter teacherAppraiseAdapter;

    private View parentView;

    private SyllabusDao syllabusDao;

    private static final int TYPE_REFRESH = 0;
    private static final int TYPE_LOADMORE = 1;

    private int page = 1;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        init();
    }

    @Override public void init() {
        super.init();
        context = this;
        initView();
        initData();
    }

    private void initView() {
        TextView tvCenter = (TextView) findViewById(R.id.title_tv_name);
        tvCenter.setText("查看评价");
        // BOTH turns on pull-down and pull-up, and both are routed to this activity's two
        // callbacks.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(this);
        listView = refreshListView.getRefreshableView();
    }

    @Override public void initData() {
        super.initData();

        Intent intent = getIntent();
        // If the record under this key is missing, the screen finishes before any list state is
        // built.
        syllabusDao = (SyllabusDao) intent.getExtras().getSerializable("bundle.key.appraise.syllabus");
        if (syllabusDao == null) {
            finish();
            return;
        }

        // The adapter is given a separate inflated copy of this layout as its parent view.
        parentView = LayoutInflater.from(context).inflate(R.layout.aty_myappraise, null);
        listData = new ArrayList<>();
        // This runs after listData exists and before the adapter takes the list, so the adapter
        // starts with the row already present.
        putSyllabusDataToView();
        teacherAppraiseAdapter = new TeacherAppraiseAdapter(context, listData, parentView);
        listView.setAdapter(teacherAppraiseAdapter);

        updateAdapter();
    }

    private void putSyllabusDataToView() {
        Appraise appraise = syllabusDao.appraise;
        // The row is added even when both appraise and replay are null, and then it holds only
        // default values, so the list built in initData always has one entry.
        DataTdAppraise tdAppraise = new DataTdAppraise();
        if (appraise != null){
            Log.d(TAG, "content="+ appraise.content);
            tdAppraise.setContent(appraise.content);
            tdAppraise.setImgUrls(appraise.images);
            tdAppraise.setTime(appraise.date_added);
            tdAppraise.setLevel(appraise.score);
            tdAppraise.setTeaName(userMessageSingleton.nick_name);
            // Both calls go to the same setter, and appraise.real_name is passed last.
            tdAppraise.setTeaName(appraise.real_name);
        }
        Replay replay = syllabusDao.replay;
        if (replay != null){
            tdAppraise.setReply_content(replay.content);
            // The replied flag is set only when a reply object exists.
            tdAppraise.setReplyed(true);
            tdAppraise.setReply_time(replay.date_added);
        }
        listData.add(tdAppraise);
    }


    @OnClick({ R.id.title_ll_back }) private void itemsClickListener(View view) {
        switch (view.getId()) {
            case R.id.title_ll_back:
                finish();
                break;
        }
    }

    //刷新adapter
    private void updateAdapter() {
        //是否处于获取数据为空状态
        if (listData.size() == 0) {
            // An empty list hides the list view and shows the placeholder instead.
            none.setVisibility(View.VISIBLE);
            refreshListView.setVisibility(View.GONE);
        } else {
            none.setVisibility(View.GONE);
            refreshListView.setVisibility(View.VISIBLE);
            // The list field is reassigned before notifying, so the adapter draws from listData.
            teacherAppraiseAdapter.list = listData;
            teacherAppraiseAdapter.notifyDataSetChanged();
        }
    }

    @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // No data is reloaded; the pull just ends.
        stopRefresh();
    }

    @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        stopRefresh();
    }

    private void stopRefresh() {
        // The delay of 1000 ms keeps the refresh header visible for a second before it closes.
        refreshListView.postDelayed(new Runnable() {
            @Override public void run() {
                refreshListView.onRefreshComplete();
            }
        }, 1000);
    }

}
