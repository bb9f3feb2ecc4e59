/*
 * Shows the saved addresses and lets them be opened, added or deleted in bulk. When a network is
 * available it fetches the server list, replaces the local address table with it and reads the
 * table back; otherwise, or when the request fails, it reads the table directly, so the list shown
 * comes from the database. An edit mode, entered by the title button or a long press and left also
 * by the back key, turns item taps into selection toggles kept in isSelecteds, a flag array
 * matching listAddresses by index. Deletion posts the selected ids and, on success, removes those
 * rows and reloads; an EventBus message triggers a fresh fetch.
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
import selbedor.parent.model.ModelAddress;
import selbedor.parent.net.NetCallBack;
import selbedor.parent.net.RequestUtils;
import selbedor.parent.net.dao.AddressDeleteDao;
import selbedor.parent.net.dao.AddressListDao;
import selbedor.parent.net.dao.ChildListDao;
import selbedor.parent.ui.adapter.AddressManagerAdapter;
import selbedor.parent.ui.view.popwindow2.JkbPopWindow;
import selbedor.parent.ui.view.popwindow2.JkbPwListener;
import selbedor.parent.utils.MyNetUtils;

/**
 * AddManagerActivity
 * 地址管理
 */
@ContentView(R.layout.aty_add_manager) 
public class AddManagerActivity extends BaseActivity {
	private static final String TAG = "AddManagerActivity";
	@ViewInject(R.id.title_tv_name)
    private TextView titleName;
    @ViewInject(R.id.title_tv_setorcalcle)
    private TextView titleEdit;
    @ViewInject(R.id.no_value)
    private TextView none;
    /**是否处于编辑状态**/
	private boolean isEditState = false;
	@ViewInject(R.id.xlv_value)
	private ListView xListView;
	//编辑状态下显示的操作栏
	@ViewInject(R.id.ll_edit)
    private LinearLayout ll_edit;
	//编辑时隐藏添加地址按钮
    @ViewInject(R.id.ll_add_address)
    private TextView ll_add_address;
	/**
	 * Set once in initData and used for every read and write of addresses.
	 */
	private DbUtils dbUtils;
	
	private Context context;
	private AddressManagerAdapter addressManagerAdapter;
	
	/**
	 * 每条地址的选择状态
	 */
	private boolean[] isSelecteds;
	/**
	 * Replaced by each database load, which also rebuilds isSelecteds at the same size; code that
	 * indexes isSelecteds by a list position depends on the two staying in step.
	 */
	private List<ModelAddress> listAddresses;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        EventBus.getDefault().register(this);
        init();
    }
    @Override
    public void init() {
    	super.init();
        context = this;
        setTransParentStatusLine((Activity) context);
		initTitle();
		initData();
		initListener();
    }
    @Override
    public void initListener() {
        super.initListener();
        // Item taps mean two things: in edit mode they toggle selection, otherwise they open the
        // address editor.
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击item事件
                if (isEditState) {
                    // 如果此时是编辑状态
                    ModelAddress model = listAddresses.get(position);
                    // Only the selection array changes; the adapter redraws to show the toggled
                    // mark.
                    isSelecteds[position] = !isSelecteds[position];
                    listAddresses.set(position, model);
                    addressManagerAdapter.list = listAddresses;
                    addressManagerAdapter.notifyDataSetChanged();
                }else {
                    //如果不是编辑状态,跳转到编辑页面
                	Intent intent = new Intent(context, AlterAddressActivity.class);
                	intent.putExtra("bundle.name.message.address", listAddresses.get(position));
                	startActivity(intent);
                }
           
            }
        });
        xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isEditState) {
                    //改变编辑状态
                    setEditStateChanged();
                }
                // Returning false does not consume the long press.
                return false;
            }
        });
    }
    @Override
    public void initData() {
        super.initData();
        SelbeDorParentDB2 db = new SelbeDorParentDB2(context);
        dbUtils = db.getDBUtils();
        listAddresses = new ArrayList<ModelAddress>();
        initAddressData();
    }
    /**
     * 初始化地址数据，分为网络和本地数据库
     */
    private void initAddressData() {
        // Both branches end in initDbData, the network one after the server reply has been
        // handled.
        if(MyNetUtils.isNetworkAvailable(context)){
            //有网络
            initNetData();
        }else {
            //无网就找本地数据库
            initDbData();
        }
    }
    //从数据库获取数据，并显示
    private void initDbData() {
        try {
                listAddresses = dbUtils.findAll(ModelAddress.class);
                // findAll can return null for an empty table; an empty list keeps size() and the
                // adapter usable.
                if (listAddresses == null) {
                    listAddresses = new ArrayList<ModelAddress>();
                }
                // Rebuilt on every load, so any earlier selection is cleared, including after a
                // delete.
                isSelecteds = new boolean[listAddresses.size()];
                //将此数组默认为false
                for (int i = 0; i < isSelecteds.length; i++) {
                    isSelecteds[i] = false;
                }
                //设置给listView
                setDataToListView();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    private void setDataToListView() {
    	// An empty list swaps the list for the no-data text, but the adapter is still created so
    	// edit-mode code finds one.
    	if (listAddresses != null && listAddresses.size() > 0) {
	    	none.setVisibility(View.GONE);
	    	xListView.setVisibility(View.VISIBLE);
		} else {
			none.setVisibility(View.VISIBLE);
			xListView.setVisibility(View.GONE);
		}
        addressManagerAdapter = new AddressManagerAdapter(context, listAddresses, isSelecteds);
        xListView.setAdapter(addressManagerAdapter);
    }
    /**
     * 通过网络获取数据，并显示
     */
    private void initNetData() {
       StringBuilder managerRequestUrl = new StringBuilder("https://203.0.113.10/student/address/showlist");
       RequestParams rp = new RequestParams();
       rp.put("token", userMessageSingleton.token);
       showLoad("连接中...");
       RequestUtils.ClientPost(managerRequestUrl.toString(), rp, new NetCallBack() {
        @Override
        public void onMySuccess(String info) {
            dismiss();
            AddressListDao dao = new AddressListDao(info);
           // The server list is stored first and then read back, so the screen reflects the
           // database.
           saveToDB(dao);
            initDbData();
        }
        @Override
        public void onMyFailure(Throwable throwable, String info) {
            dismiss();
            // Only the message is read from the failure body; the screen then falls back to
            // whatever the database holds.
            ChildListDao dao = new ChildListDao(info);
        	showShortToast(dao.getMsg());
            initDbData();
        }
    });
    }
    /**
     * 保存在数据库
     * @param dao
     */
    protected void saveToDB(AddressListDao dao) {
        listAddresses = dao.getAddresses();
        //先删除本地数据库的数据，再插入新的数据
        try {
            // Deleting everything first makes the table an exact copy of the server list instead
            // of a merge with stale rows.
            dbUtils.deleteAll(ModelAddress.class);
            dbUtils.saveOrUpdateAll(listAddresses);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void initTitle() {
        super.initTitle();
        titleName.setText("地址管理");
    }
  //点击事件
    @OnClick({R.id.title_ll_back,R.id.title_tv_setorcalcle})
    private void clickTitleItems(View view){
        switch (view.getId()) {
        case R.id.title_ll_back:
        	finish();
            break;
        case R.id.title_tv_setorcalcle:
            setEditStateChanged();
            break;
        default:
            break;
        }
    }
    //item点击事件
    @OnClick({R.id.ll_add_address,R.id.edit_selectall,R.id.edit_delete})
    private void clickEditSelectItems(View view){
        switch (view.getId()) {
        case R.id.ll_add_address:
        	startActivity(new Intent(context, AddAddressActivity.class));
            break;
        case R.id.edit_selectall:
            setAllListDataState(true);
            break;
        case R.id.edit_delete:
            //删除操作
            deleteSelectedItem();
            break;
        default:
            break;
        }
    }
    //删除地址操作
    private void deleteSelectedItem() {
        // Asks for confirmation in a popup that stays open on outside taps; only the confirm
        // button leads to deleteAddress, as the close and cancel handlers are empty.
        new JkbPopWindow
		.Builder(context)
		.setConvertView(R.layout.pw_mypw_dialog)
		// 设置平移父View
		.setParentView(R.layout.aty_my_children)
		.setViewText(R.id.pw_title_name, "是否删除")
		.setViewText(R.id.pmd_leftbt, "取消")
		.setViewText(R.id.pmd_rightbt, "确认")
		.setViewText(R.id.pmd_message, "是否删除选中的地址？")
		// 设置点击pw外时不dismiss
		.isAbleClickOutAreaDismiss(false)
		// 设置点击上面x的点击事件
		.setViewOnClickListener(R.id.pw_cu_close,
				new JkbPwListener.onViewClickListener() {
					@Override
					public void onClick(View view) {
					}
		}).setViewOnClickListener(R.id.pmd_leftbt, new JkbPwListener.onViewClickListener() {
					@Override
					public void onClick(View view) {
					}
		})
		.setViewOnClickListener(R.id.pmd_rightbt,
				new JkbPwListener.onViewClickListener() {
					@Override
					public void onClick(View view) {
					    deleteAddress();
					}
				}).create().show();
    }
    /**
     * 删除选中的地址
     */
    protected void deleteAddress() {
        Log.i(TAG, "-----deleteAddress");
        List<ModelAddress> addresses = new ArrayList<>();
        // Collects addresses whose flag is set, relying on isSelecteds having one entry per list
        // item.
        for (int i = 0; i < listAddresses.size(); i++) {
            if (isSelecteds[i]) {
                addresses.add(listAddresses.get(i));
            }
        }
        deleteNetRequest(addresses);
    }
    private void deleteNetRequest(final List<ModelAddress> addresses) {
        // With nothing selected no request is sent and no dialog appears.
        if(addresses == null || addresses.size() == 0){
            return;
        }
        Log.i(TAG, "-----deleteNetRequest");
        //ID串联，用逗号分隔
        String idString = "";
        for (int i = 0; i < addresses.size(); i++) {
        	ModelAddress address = addresses.get(i);
            idString += address.getAddress_id();
            if(i != addresses.size() -1){
                idString += ",";
            }
        }
        RequestParams params = new RequestParams();
        params.put("id",idString);
        params.put("token",userMessageSingleton.token);
        showLoad("连接中。。。");
        RequestUtils.ClientPost("https://203.0.113.10/student/address/delete", params, new NetCallBack() {
            @Override
            public void onMySuccess(String info) {
                dismiss();
                AddressDeleteDao dao = new AddressDeleteDao(info);
                showShortToast(dao.getMsg());
                // Local rows are removed only after the server confirms, and the reload rebuilds
                // list, selections and adapter.
                deleteDataFromDB(addresses);
            }
            @Override
            public void onMyFailure(Throwable throwable, String info) {
                dismiss();
                AddressDeleteDao dao = new AddressDeleteDao(info);
                showShortToast(dao.getMsg());
            }
        });
    }
    protected void deleteDataFromDB(List<ModelAddress> addresses) {
        try {
            // initDbData runs only if the delete succeeds; on DbException the screen keeps showing
            // the old list.
            dbUtils.deleteAll(addresses);
            initDbData();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    /**
     * Acts as a toggle: the first loop walks while flags are true, and if it reaches the last item
     * with every flag set it clears them all and returns; a false flag breaks out and every flag
     * is set to state. With [true, true, true] the result is all false; with [true, false, true]
     * and state true it is all true. Called with false, both routes end with nothing selected. An
     * empty list changes nothing.
     */
    private void setAllListDataState(boolean state) {
        if (listAddresses != null) {
            for (int i = 0; i < listAddresses.size(); i++) {
                if(isSelecteds[i]){
                    if(i == listAddresses.size() -1){
                        //说明这时要取消所有
                        for (int j = 0; j < listAddresses.size(); j++) {
                        	isSelecteds[j] = false;
                        }
                      //设置好为false后，展现
                        addressManagerAdapter.list = listAddresses;
                        addressManagerAdapter.notifyDataSetChanged();
                        return;
                    }
                }else {
                    break;
                }
            }
        	for (int i = 0; i < listAddresses.size(); i++) {
                 isSelecteds[i] = state;
            }
            addressManagerAdapter.isSelecteds = isSelecteds;
            addressManagerAdapter.list = listAddresses;
            addressManagerAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 编辑状态改变
     */
    private void setEditStateChanged() {
    	// Leaving edit mode shows the add button again; entering it clears all selections so each
    	// edit session starts empty.
    	if (isEditState) {
    		ll_edit.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_out));
    		titleEdit.setText(R.string.Edit);
    		ll_edit.setVisibility(View.GONE);
    		isEditState = false;
    		ll_add_address.setVisibility(View.VISIBLE);
    	}else {
    		titleEdit.setText(R.string.Cancle);
    		ll_edit.setVisibility(View.VISIBLE);
    		ll_edit.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_in));
    		isEditState = true;
    		setAllListDataState(false);
    		ll_add_address.setVisibility(View.GONE);
    	}
    	// The mode is copied into the adapter after either branch and the list is redrawn.
    	addressManagerAdapter.editItem = isEditState;
    	addressManagerAdapter.notifyDataSetChanged();
    }
    
    @Subscriber(tag = "eventbus.tag.updateAddresses")
    private void receiveEBMessage(Object obj){
        // Both the tag and this payload must match what the sender posts; a match reloads from the
        // server and, on success, rewrites the local table.
        if(obj.equals("eventbus.obj.updateAddresses")){
            //重新获取网络数据
            initNetData();
        }
    } 
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Only the first back event is handled here: it leaves edit mode if active, otherwise
    	// closes; held-key repeats go to the default handling.
    	if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
    		if (isEditState) {
				setEditStateChanged();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
    	super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
