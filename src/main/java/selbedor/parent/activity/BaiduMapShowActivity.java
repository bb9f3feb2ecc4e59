/*
 * Shows a map that centres on coordinates passed in the starting intent. It can re-centre on the
 * device position kept in a shared location singleton, and it offers a bottom popup list of fixed
 * place names. onCreate injects the views and calls init, which registers with EventBus and then
 * runs view, data and title setup; onDestroy unregisters. The MapView lifecycle is forwarded from
 * onResume, onPause and onDestroy. Both centring paths go through moveToSettingTitude, which puts
 * the location marker at the given point and zooms to 15.
 */
package selbedor.parent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Arrays;
import java.util.List;

import org.simple.eventbus.EventBus;

import selbedor.parent.base.BaseActivity;
import selbedor.parent.singleton.LocationSingleton;
import selbedor.parent.singleton.SingletonManager;
import selbedor.parent.ui.MapMarkInfo;
import selbedor.parent.ui.adapter.TypeStringAdapter;

/**百度地图定位，与选择上课点位置*/
@ContentView(R.layout.aty_map_show)
public class BaiduMapShowActivity extends BaseActivity {
    protected static final String TAG = "MapShowActivity";
    @ViewInject(R.id.bmapView) private  MapView mMapView;                 // 地图视图
    @ViewInject(R.id.title_iv_address) private  ImageView title_iv_address;
    @ViewInject(R.id.title_tv_name) private  TextView title_tv_name;
    @ViewInject(R.id.tv_class_select) private TextView tv_class_select;
    @ViewInject(R.id.show_layout) private RelativeLayout show_layout;

    private ListView lv_pw_add;
    private BaiduMap mBaiduMap;                     // 地图
    private LayoutInflater inflater;
    private PopupWindow pwAdd;             // 选择地址
    private TypeStringAdapter adapterAdd;
    /**
     * Looked up from SingletonManager under the key "singleton.location"; supplies the device
     * position when the location button is tapped.
     */
    private LocationSingleton locationSingleton;

    private BitmapDescriptor mCurrentMarker;
    private Context context;
    public List<MapMarkInfo> infos;                 // 数据集合

    private MyLocationConfiguration.LocationMode  mCurrentMode;
    /**
     * Fixed entries shown in the address popup; the tapped index is kept in the adapter's
     * chooseFlag.
     */
    private String[] strsAdd = {"金陵科技学院-江宁校区","晓庄学苑-江宁校区","中国药科大学-江宁校区"};
    /**
     * These "0" defaults are replaced in initData by the intent extras, which can be null.
     */
    private String latitude="0";
    private String longitude="0";
    /**
     * A separately inflated copy of this screen's layout, passed as the parent view when the popup
     * is shown.
     */
    private View mView;

    // ----------------------------------- 生命周期的方法 -----------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        init();
    }

    // ----------------------------------------- 初始化方法 ---------------------------------------
    @Override
    public void init() {
        super.init();
        context = BaiduMapShowActivity.this;
        setTransParentStatusLine((Activity) context);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initData();
        initTitle();
    }

    private void initView() {
        // Hides the address icon in the title bar, which is also the only view that opens the
        // popup.
        findViewById(R.id.title_iv_address).setVisibility(View.GONE);
    }

    @Override
    public void initTitle() {
        super.initTitle();
        title_tv_name.setText(R.string.map_of_subjects);
        title_iv_address.setImageResource(R.drawable.logo_choosemap_write);
    }

    @Override
    public void initData() {
        super.initData();
        inflater = LayoutInflater.from(this);
        mView=inflater.inflate(R.layout.aty_map_show,null);

        locationSingleton=(LocationSingleton)SingletonManager.getService("singleton.location");
        Intent intent=getIntent();
        // Intent.getStringExtra returns null when an extra is missing, which the check below
        // handles.
        latitude=intent.getStringExtra("intent.key.latitude");
        longitude=intent.getStringExtra("intent.key.longitude");
        // The map is set up always; it is centred only when both coordinate extras are present and
        // non-empty, otherwise the user just sees a toast.
        initMap();
        if(latitude==null||longitude==null||latitude.isEmpty()||longitude.isEmpty()){
            showShortToast("获取地址信息失败");
        }else {
            // Double.parseDouble throws NumberFormatException for non-numeric text. Values such as
            // "32.0" and "118.8" become doubles, and the map centres there.
            Double la=Double.parseDouble(latitude);
            Double lo=Double.parseDouble(longitude);
            moveToSettingTitude(la,lo);
        }
    }

    private void initMap() {
        // Must run before any call to moveToSettingTitude, which uses mBaiduMap.
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
    }

    @OnClick({R.id.title_ll_back,R.id.title_iv_address})
    private void clickTitleEvent(View view){
        switch (view.getId()){
            // Back closes the screen; the address icon opens the place popup.
            case R.id.title_ll_back:finish();   break;
            case R.id.title_iv_address:showPopAdd(); break;
            default:break;
        }
    }
    @OnClick({R.id.ll_location})
    private void clickItemListener(View view){
        switch (view.getId()){
            case R.id.ll_location: moveToLocationTitude(); break;
            default:break;
        }
    }

    private void moveToLocationTitude() {
        // Reads the singleton's current coordinates at tap time, so each tap re-centres on the
        // latest known position.
        moveToSettingTitude(locationSingleton.getLatitude(),locationSingleton.getLongitude());
    }

    private void moveToSettingTitude(double latitude,double longitude){
        mCurrentMode = com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.NORMAL;
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(locationSingleton.getRadius()).direction(0f)
                .latitude(latitude).longitude(longitude)
                .accuracy(2000f).build();
        // The location layer is switched on before data is given to it, so the marker is drawn at
        // the new point.
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMyLocationData(locData);
        mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_location);
        // Normal mode with the custom location icon; the mode does not move the camera, so the map
        // status is set below.
        MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker);
        mBaiduMap.setMyLocationConfigeration(config);
        LatLng cenpt = new LatLng(latitude,longitude);
        // Centres on the same point as the marker at zoom level 15.
        MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(15f).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
    }
    /**选择地址*/
    private void showPopAdd(){
        // The popup and its list are built once on first use and reused on later calls.
        if(pwAdd==null){
            adapterAdd=new TypeStringAdapter(context);
            adapterAdd.nameList= Arrays.asList(strsAdd);
            View view=inflater.inflate(R.layout.pw_add,null);
            lv_pw_add=(ListView)view.findViewById(R.id.lv_pw_add);
            lv_pw_add.setAdapter(adapterAdd);
            lv_pw_add.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Marks the tapped row as chosen in the adapter and redraws the list, then
                    // closes the popup with the slide-out animation.
                    adapterAdd.chooseFlag=position; adapterAdd.notifyDataSetChanged();
                    lv_pw_add.startAnimation(AnimationUtils.loadAnimation(context,R.anim.activity_translate_out));
                    pwAdd.dismiss();
                }
            });
            // Full screen width, with height fitted to the list.
            pwAdd=new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            pwAdd.update();pwAdd.setTouchable(true);
            // Touches on the popup content that the list does not handle close the popup; this
            // handler also clears focusable.
            pwAdd.getContentView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    pwAdd.setFocusable(false);
                    lv_pw_add.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_out));
                    pwAdd.dismiss();
                    return true;
                }
            });
        }
        // The slide-in animation plays on every opening, not only the first one.
        lv_pw_add.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_in));
        // Set again on every opening because the touch handler clears focusable when it dismisses.
        pwAdd.setOutsideTouchable(true);pwAdd.setFocusable(true);
        pwAdd.showAtLocation(mView,Gravity.BOTTOM,0,0);
    }



    // ----------------------------------- 其他的方法 --------------------------------------------

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The MapView is destroyed here, after unregistering, matching the pause and resume
        // forwarding below.
        mMapView.onDestroy();
    }
    @Override
    protected void onResume() {
        // The Baidu MapView needs the activity's resume and pause events forwarded to it.
        super.onResume();mMapView.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();mMapView.onPause();
    }
}
