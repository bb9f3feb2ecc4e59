/*
 * Shows and edits one row of notification settings stored through xUtils DbUtils. init looks up
 * the views and attaches the time watcher, then reads the ModelSettingNewStatus row whose type
 * matches type. It copies that row's fields into string arrays of "0"/"1" flags that line up with
 * the switch image arrays. Clicks change only these in-memory flags and redraw through
 * changedSettingUI; nothing reaches the database until the save dialog is confirmed, which deletes
 * the loaded row and saves a new one. While the master flag is "0", every item shows off and item
 * clicks change nothing.
 */
package selbedor.parent.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import selbedor.parent.base.BaseFragment;
import selbedor.parent.database.SelbeDorParentDB2;
import selbedor.parent.model.ModelSettingNewStatus;
import selbedor.parent.ui.view.mypopwindow.MyPWBaseDialog;
import selbedor.parent.ui.view.mypopwindow.MyPWDialog;
import selbedor.parent.ui.view.mypopwindow.MyPWInterface;
import selbedor.parent.utils.DataUtils;
import selbedor.parent.utils.ViewHolder;

public class NS_ApplicationFragment extends BaseFragment{

	private static final String TAG = "NS_ApplicationFragment";
	/** The row of ModelSettingNewStatus (id and type) this page keeps: "0" app notices, "1" SMS (NS_SMSFragment). */
	protected String type = "0";
	private View view;
	private Context context;

	/**
	 * Helper that supplies the DbUtils instance used for all reads and writes on this page.
	 */
	private SelbeDorParentDB2 db2;


	private DbUtils db;
	/**
	 * Row read at start; savaDataToDB deletes this object before saving its replacement.
	 */
	private ModelSettingNewStatus initStatus;


	@ViewInject(R.id.fna_switch_all)
	private ImageView switchAll;

	@ViewInject(R.id.fna_et_subject_time)
	private EditText sbjTime;


	private int[] switchSbjIDs={R.id.fna_switch_subject_classed,R.id.fna_switch_subject_class_changed,R.id.fna_switch_subject_collect_changed};//科目关注的监听ids
	/**
	 * Order matters: switchOrd[i] shows switchOrdStatu[i], which initSettingUI fills as subscribe,
	 * unsubscribe, paid and pay result, so each id's click handler must update that same index.
	 */
	private int[] switchOrdID={R.id.fna_switch_order_ydnews,R.id.fna_switch_order_tdnews,R.id.fna_switch_order_pay,R.id.fna_switch_order_par_result};
	private int[] switchSysmID={R.id.fna_switch_system_cxhd};
	//--------状态视图------
	private ImageView[] switchSbj;//科目关注
	private ImageView[] switchOrd;//订单
	private ImageView[] switchSysm;//系统通知

	//----------状态开关的状态

	private String switchAllStatu;
	/**
	 * Each status array has the length of its id array and shares its index order; values are "0"
	 * for off and "1" for on.
	 */
	private String[] switchSbjStatu;
	private String[] switchOrdStatu;
	private String[] switchSysmStatu;
	private String sbjTimeValue;//上课通知的时间

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frg_ns_application, container, false);
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	@Override
	public void init() {
		super.init();
		this.context = getActivity();

		setTransParentStatusLine(view);//设置沉浸式标题栏
		initViewID();
		initData();
	}


	@Override
	public void initData() {
		super.initData();
		//设置初始化数据库
		db2=new SelbeDorParentDB2(context);
		db=db2.getDBUtils();
		initDBSetting();
	}

	private void initViewID(){

		// The status arrays are created here and filled later by initSettingUI, so this must run
		// before initData, as init orders it.
		switchSbj=new ImageView[switchSbjIDs.length];
		switchSbjStatu=new String[switchSbjIDs.length];
		for(int i=0;i<switchSbjIDs.length;i++){
			switchSbj[i]=ViewHolder.get(view, switchSbjIDs[i]);
		}

		switchOrd=new ImageView[switchOrdID.length];
		switchOrdStatu=new String[switchOrdID.length];
		for(int i=0;i<switchOrdID.length;i++){
			switchOrd[i]=ViewHolder.get(view, switchOrdID[i]);
		}

		switchSysm=new ImageView[switchSysmID.length];
		switchSysmStatu=new String[switchSysmID.length];
		for(int i=0;i<switchSysmID.length;i++){
			switchSysm[i]=ViewHolder.get(view, switchSysmID[i]);
		}

		initListener();//初始化监听器
	}

	@Override
	public void initListener() {//初始化监听器
		super.initListener();

		sbjTime.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Both callbacks keep sbjTimeValue equal to the trimmed field text, so a save
				// picks up typed edits without reading the view; setText in changedSettingUI also
				// passes through here.
				sbjTimeValue=sbjTime.getText().toString().trim();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				sbjTimeValue=sbjTime.getText().toString().trim();
			}
		});


	}



	private void initDBSetting(){
		try {
			// Looks up by type only and takes the first match. If no row exists, a toast is shown
			// and the UI and status arrays stay unfilled.
			initStatus=db.findFirst(Selector.from(ModelSettingNewStatus.class).where("type","=",type));//查询类型为0的第一个
			if(initStatus==null){
				showShortToast("数据库读取失败");
			}
			else{
				initSettingUI(initStatus);
			}

		} catch (DbException e) {
			e.printStackTrace();
			Log.e(TAG,"----------初始化表数据失败");
		}
	}

	//初始化UI界面
	private void initSettingUI(ModelSettingNewStatus status) {
		switchAllStatu=status.getReceiveAll();

		switchSbjStatu[0]=status.getSubjectClasses();
		switchSbjStatu[1]=status.getSubjectChanged();
		switchSbjStatu[2]=status.getCollectUpdate();
		sbjTimeValue=status.getSubjectClassTime();

		switchOrdStatu[0]=status.getOrderSubscribe();
		switchOrdStatu[1]=status.getOrderUnsubscribe();
		switchOrdStatu[2]=status.getOrderPayed();
		switchOrdStatu[3]=status.getOrderPayResult();

		switchSysmStatu[0]=status.getSystemSalesPromotion();
		changedSettingUI();
	}


	//设置Ui界面
	private void changedSettingUI(){

		setSwitchStatus(switchAllStatu,switchAll);

		sbjTime.setText(sbjTimeValue);



		// Any master value other than "1" or "0" leaves the item switches as they were last drawn.
		if(switchAllStatu.equals("1")){//1为接收所有消息，那么按各项的状态显示

			for(int i=0;i<switchSbj.length;i++){
				setSwitchStatus(switchSbjStatu[i],switchSbj[i]);
			}

			for(int i=0;i<switchOrd.length;i++){
				setSwitchStatus(switchOrdStatu[i],switchOrd[i]);
			}
			for(int i=0;i<switchSysm.length;i++){
				setSwitchStatus(switchSysmStatu[i],switchSysm[i]);
			}
		}
		else if(switchAllStatu.equals("0")){//0为拒绝所有消息，那么各项都显示为关闭

			// Only the images are forced off; the item flags are kept, so turning the master back
			// on shows each item's earlier state.
			for(int i=0;i<switchSbj.length;i++){
				setSwitchStatus("0",switchSbj[i]);
			}
			for(int i=0;i<switchOrd.length;i++){
				setSwitchStatus("0",switchOrd[i]);
			}
			for(int i=0;i<switchSysm.length;i++){
				setSwitchStatus("0",switchSysm[i]);
			}
		}
	}


	private void setSwitchStatus(String value,ImageView view){
		// Values other than "0" and "1" leave the image unchanged.
		switch(value){
		case "0":{
			view.setImageResource(R.drawable.logo_switch_close_green);
		}break;
		case "1":{
			view.setImageResource(R.drawable.logo_switch_open_green);
		}break;
		}
	}

	//--------------------------监听器部分-----------------------------------------------

	@OnClick({R.id.fna_switch_all,R.id.fna_bt_save})
	private void clickItems(View view){
		switch(view.getId()){
		case R.id.fna_switch_all:{
			// Flips "1" to "0" and anything else to "1", then redraws everything, since the master
			// decides how every item is shown.
			switchAllStatu=switchAllStatu.equals("1")?"0":"1";
			changedSettingUI();
		}break;

		case R.id.fna_bt_save:{
			saveSettingStatus();
		}break;
		}
	}

	//保存数据入库
	private void saveSettingStatus(){
		// Saving asks for confirmation first; only the positive button writes, and cancel leaves
		// the edited flags in memory.
		MyPWBaseDialog baseDialog=new MyPWDialog.Builder(context)
		.setTitle("提示信息")
		.setMessage("确定修改设定信息？")
		.setNegativeButton("取消", new MyPWInterface.onClickNegative() {
			@Override
			public void onCancle(View view) {
			}
		})
		.setPostiveButton("确定", new MyPWInterface.onClickPostive() {
			@Override
			public void onSure(View view) {
				savaDataToDB();
			}
		})
		.create();
		baseDialog.show();
	}

	private void savaDataToDB(){
		// type is passed as the first two constructor arguments; the last one comes from
		// DataUtils.getYMDSTime.
		ModelSettingNewStatus settingNewStatus=new ModelSettingNewStatus(type, type,
				switchAllStatu,
				switchSbjStatu[0], sbjTimeValue,
				switchSbjStatu[1], switchSbjStatu[2],
				switchOrdStatu[0],switchOrdStatu[1],switchOrdStatu[2],switchOrdStatu[3],
				switchSysmStatu[0],
				DataUtils.getYMDSTime());
		
		try {
			// The old row is deleted before the new one is saved; if the save then fails, the
			// toast below is the only signal and the deleted row is not restored.
			db.delete(initStatus);
			db.save(settingNewStatus);
		} catch (DbException e) {
			e.printStackTrace();
			showShortToast("数据存储失败");
			Log.e(TAG,"存储数据失败");
		}
	}
	//---------------科目动态相关
	@OnClick({R.id.fna_switch_subject_classed,R.id.fna_switch_subject_class_changed,R.id.fna_switch_subject_collect_changed})
	private void clickSwitchSubjects(View view){
		switch(view.getId()){
		case R.id.fna_switch_subject_classed:{
			// Toggles only while the master flag is not "0". Example: with master "1", an item at
			// "1" becomes "0"; with master "0", the item keeps its value. The same rule repeats
			// for every item below.
			switchSbjStatu[0]=switchAllStatu.equals("0")?switchSbjStatu[0]:(switchSbjStatu[0]).equals("1")?"0":"1";
		}break;
		case R.id.fna_switch_subject_class_changed:{
			switchSbjStatu[1]=switchAllStatu.equals("0")?switchSbjStatu[1]:(switchSbjStatu[1]).equals("1")?"0":"1";
		}break;
		case R.id.fna_switch_subject_collect_changed:{
			switchSbjStatu[2]=switchAllStatu.equals("0")?switchSbjStatu[2]:(switchSbjStatu[2]).equals("1")?"0":"1";
		}break;
		}
		changedSettingUI();
	}

	//---------------订单通知相关

	@OnClick({R.id.fna_switch_order_pay,R.id.fna_switch_order_ydnews,R.id.fna_switch_order_tdnews,R.id.fna_switch_order_par_result})
	private void clickSwitchOrders(View view){
		switch(view.getId()){
		case R.id.fna_switch_order_pay:{
			// The pay switch is third in switchOrdID, so it maps to index 2, not 0.
			switchOrdStatu[2]=switchAllStatu.equals("0")?switchOrdStatu[2]:(switchOrdStatu[2]).equals("1")?"0":"1";
		}break;
		case R.id.fna_switch_order_ydnews:{
			switchOrdStatu[0]=switchAllStatu.equals("0")?switchOrdStatu[0]:(switchOrdStatu[0]).equals("1")?"0":"1";
		}break;
		case R.id.fna_switch_order_tdnews:{
			switchOrdStatu[1]=switchAllStatu.equals("0")?switchOrdStatu[1]:(switchOrdStatu[1]).equals("1")?"0":"1";
		}break;
		case R.id.fna_switch_order_par_result:{
			switchOrdStatu[3]=switchAllStatu.equals("0")?switchOrdStatu[3]:(switchOrdStatu[3]).equals("1")?"0":"1";
		}break;
		}
		changedSettingUI();
	}

	//---------------系统通知相关

	@OnClick({R.id.fna_switch_system_cxhd})
	private void clickSwitchSystems(View view){
		switch(view.getId()){
		case R.id.fna_switch_system_cxhd:{
			switchSysmStatu[0]=switchAllStatu.equals("0")?switchSysmStatu[0]:(switchSysmStatu[0]).equals("1")?"0":"1";
		}break;
		}
		// Redraws all switches from the flags, as after every item click.
		changedSettingUI();
	}


}
