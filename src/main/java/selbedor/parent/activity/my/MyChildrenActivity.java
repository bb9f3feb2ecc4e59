/*
 * Lists the user's children, fetching them from the server when a network is available and reading
 * the local database otherwise. A server reply replaces the whole children table, and the screen
 * then reloads from the database, so the rows shown always come from stored data. Edit mode is
 * switched by the title button, a long press or the back key, and it tracks selection in
 * isSelecteds, a flag array indexed like listChild. Deleting asks for confirmation, sends the
 * selected ids joined by commas, and removes the rows locally only on success. An EventBus message
 * under a fixed tag triggers a new fetch; the listener is registered in onCreate and unregistered
 * in onDestroy.
 */
package selbedor.parent.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import selbedor.parent.base.BaseActivity;
import selbedor.parent.database.SelbeDorParentDB2;
import selbedor.parent.model.ModelChildren;
import selbedor.parent.net.NetCallBack;
import selbedor.parent.net.RequestUtils;
import selbedor.parent.net.dao.ChildListDao;
import selbedor.parent.net.dao.ChildrenDeleteDao;
import selbedor.parent.ui.adapter.MyChildrenAdapter;
import selbedor.parent.ui.view.popwindow2.JkbPopWindow;
import selbedor.parent.ui.view.popwindow2.JkbPwListener;
import selbedor.parent.utils.MyNetUtils;

/**
 * 我的孩子
 */
@ContentView(R.layout.aty_my_children)
public class MyChildrenActivity extends BaseActivity {

    @ViewInject(R.id.xlv_value)
    private ListView xListView;
    @ViewInject(R.id.title_tv_setorcalcle)
    private TextView titleEdit;
    @ViewInject(R.id.title_tv_name)
    private TextView titleName;
    @ViewInject(R.id.ll_edit)
    private LinearLayout ll_edit;
    @ViewInject(R.id.no_value)
    private TextView none;
    @ViewInject(R.id.ll_add_child)
    private TextView ll_add_child;
    private MyChildrenAdapter myChildrenAdapter;

    /**
     * Declared here, so every use of context in this class refers to this field, which init sets.
     */
    private Context context;

    private List<ModelChildren> listChild;
    /**
     * One flag for each row of listChild, at the same index. initDbData rebuilds the array on each
     * reload so the two lengths match.
     */
    private boolean isSelecteds[];
    //编辑状态
    private boolean isEditState = false;

    private DbUtils dbUtils;
    private SelbeDorParentDB2 db2;

    private static final String TAG = "MyChildrenActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // Registered before init so an update message can reach this screen at any time, until
        // onDestroy unregisters it.
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    public void init() {
        super.init();
        context = this;
        setTransParentStatusLine((Activity) context);
        // The database must be ready before initData, since both the offline path and the network
        // callbacks use dbUtils.
        db2 = new SelbeDorParentDB2(context);
        dbUtils = db2.getDBUtils();
        initTitle();
        initData();
        initListener();
    }

    @Override
    public void initListener() {
        super.initListener();
        //item点击事件
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //是否编辑状态
                if (isEditState) {
                    ModelChildren data = listChild.get(position);
                    // Flips the tapped row's flag, so tapping the same row twice leaves it
                    // unselected again.
                    isSelecteds[position] = !isSelecteds[position];
                    listChild.set(position, data);
                    myChildrenAdapter.listChildren = listChild;
                    myChildrenAdapter.notifyDataSetChanged();
                } else {
                    // Outside edit mode, a tap opens the edit screen for that child.
                    goAlterChildren(position);
                }
            }
        });

        //设置长按 进入编辑状态
        xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A long press can only enter edit mode, never leave it. Returning false reports
                // the long press as not consumed.
                if (!isEditState) {
                    setEditStateChanged();
                }
                return false;
            }
        });
    }

    private void goAlterChildren(int position) {
        ModelChildren children = listChild.get(position);
        Intent intent = new Intent(context, AlterChildrenActivity.class);
        intent.putExtra("bundle.name.message.children", children);
        startActivity(intent);
        Log.d(TAG, "---我在发送孩子数据:" + children);
    }

    @Override
    public void initData() {
        super.initData();
        initChildrenData();

    }

    private void initChildrenData() {
        // Online, the list comes from the server and then from the database; offline, only the
        // last stored copy is shown.
        if (MyNetUtils.isNetworkAvailable(context)) {
            initNetData();
        } else {
            initDbData();
        }
    }

    /**
     * @desc 获取网络数据
     */
    private void initNetData() {
        RequestParams params = new RequestParams();
        params.put("token", userMessageSingleton.token);

        showLoad("连接中...");
        RequestUtils.ClientPost("https://203.0.113.10/student/child/showlist", params, new NetCallBack() {
            @Override
            public void onMySuccess(String result) {
                dismiss();
                // On success, the reply is saved over the table and the list is read back from the
                // database instead of being taken from the reply.
                ChildListDao dao = new ChildListDao(result);
                //保存到本地数据库，更新数据
                saveToDB(dao);
                //下载成功后，刷新展示孩子列表
                initDbData();
            }

            @Override
            public void onMyFailure(Throwable error, String result) {
                dismiss();
                ChildListDao dao = new ChildListDao(result);
                showShortToast(dao.getMsg());
                // On failure, the toast shows the server message and the screen falls back to
                // whatever the database holds.
                initDbData();
            }
        });
    }

    private void setDataToListView() {
        Log.d(TAG, "----我在initData中：listChild=" + listChild);
        //数据库查询孩子列表数据，展示到元ListView中
        if (listChild == null || listChild.size() <= 0) {
            // The placeholder shows when there are no children, but the adapter is set either way,
            // so the edit-mode code always finds one.
            none.setVisibility(View.VISIBLE);
            xListView.setVisibility(View.GONE);
        } else {
            none.setVisibility(View.GONE);
            xListView.setVisibility(View.VISIBLE);
        }
        // Each reload builds a new adapter from the list alone; its selection and edit fields are
        // filled in later by setEditStateChanged and setAllListDataState.
        myChildrenAdapter = new MyChildrenAdapter(context, listChild);
        xListView.setAdapter(myChildrenAdapter);
    }

    /**
     * @desc 更新数据
     */
    private void saveToDB(ChildListDao dao) {
        // listChild briefly holds the server list, and initDbData replaces it right after this
        // method returns.
        listChild = dao.getChildrens();

        try {
            //先清除数据表所有数据
            dbUtils.deleteAll(ModelChildren.class);
            // The table is cleared before it is refilled, so children removed on the server also
            // disappear locally. A DbException is only printed, and the reload that follows shows
            // whatever the table then holds.
            dbUtils.saveOrUpdateAll(listChild);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void initDbData() {
        //数据库查询孩子列表数据，展示到元ListView中
        try {
            listChild = dbUtils.findAll(ModelChildren.class);
            if (listChild == null) {
                listChild = new ArrayList<>();
            }
            // A fresh all-false flag array the size of the list, so flags from an earlier list
            // never line up with the wrong child.
            isSelecteds = new boolean[listChild.size()];
            for (int i = 0; i < isSelecteds.length; i++) {
                isSelecteds[i] = false;
            }
            setDataToListView();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initTitle() {
        super.initTitle();
        titleName.setText(R.string.my_children);
    }

    @OnClick({R.id.title_ll_back, R.id.title_tv_setorcalcle})
    private void clickTitleItems(View v) {
        switch (v.getId()) {
            case R.id.title_ll_back:
                finish();
                break;
            case R.id.title_tv_setorcalcle:
                //切换编辑状态
                setEditStateChanged();
                break;
        }
    }

    @OnClick({R.id.edit_delete, R.id.edit_selectall, R.id.ll_add_child})
    private void clickEditSelectItems(View v) {
        switch (v.getId()) {
            case R.id.edit_delete:
                //删除选择Item
                deleteSelectedItem();
                break;
            case R.id.edit_selectall:
                //全选状态变化，默认未全选
                setAllListDataState(true);
                break;
            case R.id.ll_add_child:
                Intent intent = new Intent(context, AddChildrenActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * @desc 删除选中的item数据
     */
    private void deleteSelectedItem() {
        // The confirm popup cannot be dismissed by tapping outside it. The close and cancel
        // handlers run no code here, and only confirm starts the deletion.
        final JkbPopWindow.Builder builder = new JkbPopWindow.Builder(context);
        //解析布局
        JkbPopWindow popWindow = (JkbPopWindow) builder
                .setConvertView(R.layout.pw_mypw_dialog)
                .setParentView(R.layout.aty_my_children)
                .setViewText(R.id.pw_title_name, "是否删除")
                .setViewText(R.id.pmd_leftbt, "取消")
                .setViewText(R.id.pmd_rightbt, "确认")
                .setViewText(R.id.pmd_message, "是否删除选中的孩子？")
                .isAbleClickOutAreaDismiss(false)
                .setViewOnClickListener(R.id.pw_cu_close, new JkbPwListener.onViewClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .setViewOnClickListener(R.id.pmd_leftbt, new JkbPwListener.onViewClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .setViewOnClickListener(R.id.pmd_rightbt, new JkbPwListener.onViewClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteChildren();
                    }
                }).create();

        popWindow.show();
    }


    /**
     * @desc 删除孩子逻辑
     */
    private void deleteChildren() {
        // Collects the children whose flags are set, keeping list order.
        List<ModelChildren> childrens = new ArrayList<>();
        for (int i = 0; i < listChild.size(); i++) {
            if (isSelecteds[i]) {
                childrens.add(listChild.get(i));
            }
        }
        deleteNetRequest(childrens);
    }

    private void deleteNetRequest(final List<ModelChildren> childrens) {
        // With nothing selected, no request is sent.
        if (childrens == null || childrens.size() == 0) {
            return;
        }
        // The ids are joined with commas and no trailing comma; for example, ids 5, 8 and 12
        // become "5,8,12".
        String childIds = "";
        for (int i = 0; i < childrens.size(); i++) {
            ModelChildren children = childrens.get(i);
            childIds += children.getChild_id();
            if (i != childrens.size() - 1) {
                childIds += ",";
            }
        }
        RequestParams params = new RequestParams();
        params.put("id", childIds);
        params.put("token", userMessageSingleton.token);

        RequestUtils.ClientPost("https://203.0.113.10/student/child/delete", params, new NetCallBack() {
            @Override
            public void onMySuccess(String result) {
                dismiss();
                ChildrenDeleteDao dao = new ChildrenDeleteDao(result);
                showShortToast(dao.getMsg());
                // Local rows are removed only after the server confirms; on failure the database,
                // list and flags stay as they were.
                deleteDataFromDB(childrens);
            }

            @Override
            public void onMyFailure(Throwable error, String result) {
                dismiss();
                ChildrenDeleteDao dao = new ChildrenDeleteDao(result);
                showShortToast(dao.getMsg());
            }
        });
    }

    /**
     * @desc 删除数据库中的数据
     */
    protected void deleteDataFromDB(List<ModelChildren> childrens) {
        try {
            // Removes exactly the children that were sent, then reloads, which rebuilds listChild,
            // the flags and the adapter.
            dbUtils.deleteAll(childrens);
            initDbData();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 全选状态变化
     */
    private void setAllListDataState(boolean state) {

        // Checks whether every flag is already set, stopping at the first false one. If it reaches
        // the last index, all flags are cleared and the method returns, so select-all acts as a
        // toggle. For example, [true,true,true] becomes all false, while [true,false,true] stops
        // at index 1 and falls through to set every flag to state.
        for (int i = 0; i < listChild.size(); i++) {
            if (isSelecteds[i]) {
                if (i == listChild.size() - 1) {

                    for (int j = 0; j < listChild.size(); j++) {
                        isSelecteds[j] = false;
                    }

                    myChildrenAdapter.listChildren = listChild;
                    myChildrenAdapter.isSelecteds = isSelecteds;
                    myChildrenAdapter.notifyDataSetChanged();
                    return;
                }
            } else {
                break;
            }
        }

        // Select-all passes true, and entering edit mode passes false, which clears any earlier
        // selection.
        for (int i = 0; i < listChild.size(); i++) {
            isSelecteds[i] = state;
        }

        myChildrenAdapter.isSelecteds = isSelecteds;
        myChildrenAdapter.listChildren = listChild;
        myChildrenAdapter.notifyDataSetChanged();
    }

    /**
     * 点击编辑按钮的状态变化
     */
    private void setEditStateChanged() {
        if (isEditState) {

            // Leaving edit mode plays the exit animation, hides the edit bar and brings back the
            // add-child button.
            ll_edit.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_out));
            titleEdit.setText(R.string.Edit);
            ll_edit.setVisibility(View.GONE);
            isEditState = false;
            ll_add_child.setVisibility(View.VISIBLE);
        } else {

            titleEdit.setText(R.string.Cancle);
            ll_edit.setVisibility(View.VISIBLE);
            ll_edit.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_in));
            isEditState = true;
            // Entering edit mode starts with no selection, so flags from an earlier session do not
            // carry over.
            setAllListDataState(false);
            ll_add_child.setVisibility(View.GONE);
        }
        // The flags and the mode are pushed to the adapter, which then redraws every row in the
        // new mode.
        myChildrenAdapter.isSelecteds = isSelecteds;
        myChildrenAdapter.editItem = isEditState;
        myChildrenAdapter.notifyDataSetChanged();
    }

    @Subscriber(tag = "eventbus.tag.updatechildren")
    private void receiveEBMessage(Object obj) {
        // Only this exact string triggers a refetch; any other object posted under the tag is
        // ignored.
        if (obj.equals("eventbus.obj.updateChildren")) {
            //初始化网络
            initNetData();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        // In edit mode, back leaves edit mode instead of closing the screen. The repeat-count
        // check ignores auto-repeat from a held key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isEditState) {
                setEditStateChanged();
            } else {
                finish();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so a closed screen no longer receives update
        // messages.
        EventBus.getDefault().unregister(this);
    }
}
