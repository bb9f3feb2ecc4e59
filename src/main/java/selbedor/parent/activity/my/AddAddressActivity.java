/*
 * Lets the user enter a new address with a recipient name, a city and a default flag, offering
 * place suggestions from the Baidu place-suggestion service while typing. Typing drives
 * getSuggestionPlace, whose response fills placeSuggestions and the list rows in showSuggestPlace.
 * Saving runs commit, then Baidu geocoding in getLocationByAddress, then commitDataToNet, which
 * posts to the server, stores the returned address in the local database, notifies the address
 * list through EventBus and closes the page. The page registers with EventBus in init and
 * unregisters in onDestroy; while registered it takes city changes on the
 * "tag.eventbus.choosecity" tag.
 */
package selbedor.parent.activity.my;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obdadex.selbedor.parent.Config;
import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import selbedor.parent.base.BaseActivity;
import selbedor.parent.database.SelbeDorParentDB2;
import selbedor.parent.net.InfoPlaceSuggestion;
import selbedor.parent.net.NetCallBack;
import selbedor.parent.net.RequestUtils;
import selbedor.parent.net.dao.AddressAdd_EditDao;
import selbedor.parent.net.dao.BaiduGeocodingDao;
import selbedor.parent.singleton.LocationSingleton;
import selbedor.parent.singleton.SingletonManager;

/**
 * 添加地址页面
 */
@ContentView(R.layout.aty_add_address)
public class AddAddressActivity extends BaseActivity {
    private static final String TAG = "AddAddressActivity";

    private Context context;

    //定位相关
    @ViewInject(R.id.aaa_ll_choose_location_city)
    private LinearLayout llSelectLocationAdd;

    @ViewInject(R.id.aaa_city_location)
    private TextView tvLocationCity;//定位出本地详细地址

    //添加地址相关
    @ViewInject(R.id.add_choose_city)
    private TextView tv_city;//选择的城市区

    @ViewInject(R.id.add_et_add)
    private EditText et_address;//地址编辑文本

    @ViewInject(R.id.aaa_lv)
    private ListView lvPlaces;//联想到的地点

    @ViewInject(R.id.aaa_line)
    private View vLine;

    /**
     * Fetched in initData from SingletonManager; supplies the located city and the full located
     * address text.
     */
    private LocationSingleton locationSingleton;
    /**
     * Replaced by each suggestion response; list rows are built from it in the same order, so a
     * clicked row position indexes straight into it.
     */
    private List<InfoPlaceSuggestion> placeSuggestions;

    @ViewInject(R.id.add_et_name)
    private EditText et_name;

    @ViewInject(R.id.add_iv_select)
    private ImageView iv_select;//编辑默认地址时的图标

    @ViewInject(R.id.add_default)
    private LinearLayout llDefault;//编辑默认地址

    @ViewInject(R.id.title_tv_name)
    private TextView titleName;

    @ViewInject(R.id.title_tv_setorcalcle)
    private TextView titleRight;

	private boolean isDefaultAdd = false;//是否设为默认地址
    /**
     * Set true only around the setText in the list click, because setText fires onTextChanged at
     * once and would otherwise send a new suggestion request for the name just picked.
     */
    private boolean isPickedPlace = false;//点选联想地点时不再联想

    private InfoPlaceSuggestion infoPlaceSuggestion = null;

    /**
     * Rows for the SimpleAdapter, each with "address" and "district" keys; cleared and rebuilt on
     * every suggestion response.
     */
    private List<Map<String, String>> data = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With @ContentView on the class, this call both sets the layout and injects the views, so
        // it must come before init.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void init() {
        super.init();
        context = this;
        // Registration is needed for receiveEBMessage to get city events; it is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        setTransParentStatusLine((Activity) context);
        initTitle();
        initData();
    }

    @Override
    public void initTitle() {
        super.initTitle();
        titleName.setText(R.string.add_address);
        titleRight.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        super.initData();
        locationSingleton = (LocationSingleton) SingletonManager.getService("singleton.location");
        placeSuggestions = new ArrayList<>();

        // A null or whitespace-only located city falls back to the fixed default city text.
        if (locationSingleton.getCity() != null &&
                !locationSingleton.getCity().trim().isEmpty()) {
            String city = locationSingleton.getCity();
            tv_city.setText(city);
        } else {
            tv_city.setText("南京");
        }
        initListener();
    }

    @Override
    public void initListener() {
        super.initListener();

        // All three callbacks hide the suggestion list when the trimmed text is empty, but only
        // onTextChanged requests suggestions. For example, typing a lone space trims to "", so the
        // list is hidden and no request is sent.
        et_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String addStr = et_address.getText().toString().trim();
                String regionStr = tv_city.getText().toString().trim();
                if (addStr.isEmpty()) {
                    changeUI(false);
                } else if (!isPickedPlace) {
                    getSuggestionPlace(regionStr, addStr);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String addStr = et_address.getText().toString().trim();
                if (addStr.isEmpty()) {
                    changeUI(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String addStr = et_address.getText().toString().trim();
                if (addStr.isEmpty()) {
                    changeUI(false);
                }
            }
        });

        lvPlaces.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The flag is set before and cleared after setText, so only this programmatic
                // change skips the suggestion request; later typing requests again.
                isPickedPlace = true;
                et_address.setText(placeSuggestions.get(position).getName());
                isPickedPlace = false;
                // After a pick the suggestion list is hidden and the default-address row shown
                // again.
                changeUI(false);
            }
        });
    }

    /**
     * 联网（百度网络接口）获得地址信息,作出智能提示
     *
     * @param regionStr 搜索地区
     * @param addStr    搜索词
     */
    protected void getSuggestionPlace(String regionStr, String addStr) {
         // No request is made when the city text equals "城市".
         if (!regionStr.equals("城市")) {
            // The search word is encoded with Uri.encode; the region is the trimmed city text.
            String url = "http://api.map.baidu.com/place/v2/suggestion?query=" + Uri.encode(addStr) + "&region=" + regionStr + "&output=json&ak=YOUR_BAIDU_AK&mcode=YOUR_SHA1;com.obdadex.selbedor.parent";

            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.GET,
                    Config.url(url),
                    new RequestCallBack<String>() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                            Log.d(TAG, responseInfo.result);
                            // InfoPlaceSuggestion parses the JSON body; its list replaces
                            // placeSuggestions so later row clicks index the new results.
                            InfoPlaceSuggestion info = new InfoPlaceSuggestion(responseInfo.result);

                            placeSuggestions = info.getPlaceSuggestions();
                            //生成Map列表
                            showSuggestPlace(placeSuggestions);
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            showShortToast(msg);
                        }
                    });
        }
    }

    /**
     * 显示智能提示的地址
     *
     * @param placeSuggestions
     */
    protected void showSuggestPlace(List<InfoPlaceSuggestion> placeSuggestions) {
        data.clear();
        for (InfoPlaceSuggestion info : placeSuggestions) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("address", info.getName());
            map.put("district", info.getDistrict());
            data.add(map);
        }

        // An empty result hides the list; otherwise a new adapter is set each time. For example,
        // three suggestions give three rows and show the list.
        if (data.size() <= 0) {
            changeUI(false);
        } else {
            changeUI(true);
            SimpleAdapter simpleAdapter = new SimpleAdapter(context, data,
                    R.layout.item_show_suggest_places,
                    new String[]{"address", "district"},
                    new int[]{R.id.it_ssp_add, R.id.it_ssp_districe});
            lvPlaces.setAdapter(simpleAdapter);
        }
    }

    //点击事件
    @OnClick(R.id.title_ll_back)
    private void clickTitleItems(View view) {
        switch (view.getId()) {
            case R.id.title_ll_back:

                finish();
                break;
        }
    }

    @OnClick({R.id.add_default, R.id.add_tv_save, R.id.aaa_ll_choose_location_city, R.id.add_choose_city})
    private void clickItems(View view) {
        switch (view.getId()) {
            case R.id.add_default:
                // Each tap flips the flag and its icon; the flag is later sent as "1" or "0".
                if (isDefaultAdd) {
                    iv_select.setImageResource(R.drawable.logo_normal);
                    isDefaultAdd = false;
                } else {
                    iv_select.setImageResource(R.drawable.logo_selected);
                    isDefaultAdd = true;
                }
                break;
            case R.id.add_tv_save:
                commit();
                break;
            case R.id.aaa_ll_choose_location_city://点击了当前选择的位置
                // Fills the address and city from the located values and hides the suggestion
                // area.
                et_address.setText(locationSingleton.getAddStr());
                tv_city.setText(locationSingleton.getCity());
                changeUI(false);
                break;
        }
    }

    /**
     * true shows the suggestion list, divider and current-location row and hides the default row;
     * false reverses this, leaving the list INVISIBLE so it keeps its space while the other views
     * are GONE.
     */
    private void changeUI(boolean isShow) {
        if (isShow) {
            llDefault.setVisibility(View.GONE);
            vLine.setVisibility(View.VISIBLE);
            llSelectLocationAdd.setVisibility(View.VISIBLE);
            lvPlaces.setVisibility(View.VISIBLE);

        } else {
            llDefault.setVisibility(View.VISIBLE);

            lvPlaces.setVisibility(View.INVISIBLE);
            llSelectLocationAdd.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);

        }
    }

    /**
     * 提交地址到网络
     */
    private void commit() {
        // Both fields are checked on their raw text, untrimmed. Geocoding runs before the upload
        // because the server request needs lat and lng.
        String address = et_address.getText().toString();
        String recipient = et_name.getText().toString();
        if (address.isEmpty() || recipient.isEmpty()) {
            showShortToast("请输入全部内容");
            return;
        }
        getLocationByAddress(address);
    }

    /**
     * A null geocoding result ends here silently, with no loading dialog or message. The form
     * fields are read when the geocoding callback arrives, not when save was tapped.
     */
    private void commitDataToNet(BaiduGeocodingDao baiduGeocodingDao) {
        if (baiduGeocodingDao != null) {
            showLoad("连接中...");
            RequestParams parmas = new RequestParams();
            parmas.put("name", et_name.getText().toString());
            parmas.put("address", et_address.getText().toString());
            parmas.put("city", tv_city.getText().toString());
            parmas.put("lat", baiduGeocodingDao.getLat());
            parmas.put("lng", baiduGeocodingDao.getLng());
            parmas.put("is_default", isDefaultAdd ? "1" : "0");
            // userMessageSingleton comes from the base class; its token goes with the request.
            parmas.put("token", userMessageSingleton.token);
            RequestUtils.ClientPost("https://203.0.113.10/student/address/add", parmas, new NetCallBack() {
                @Override
                public void onMySuccess(String result) {
                    Log.i(TAG, result);
                    dismiss();
                    // The response is stored locally, the event is posted, and finish runs last.
                    AddressAdd_EditDao dao = new AddressAdd_EditDao(result);
                    // 添加到数据库
                    addAddressDataToDB(dao);

                    //发送到地址管理页面，并更新UI
                    sendEventBusToAddressManger();
                    AddAddressActivity.this.finish();
                }

                @Override
                public void onMyFailure(Throwable error, String result) {
                    dismiss();
                    // The failure body is parsed with the same response type to get its message.
                    AddressAdd_EditDao dao = new AddressAdd_EditDao(result);
                    showShortToast(dao.getMsg());
                }
            });
        }
    }

    //发送到地址管理页面，并更新UI
    protected void sendEventBusToAddressManger() {
        // simple-eventbus post with an event object and a tag; only subscribers on
        // "eventbus.tag.updateAddresses" receive the string.
        EventBus.getDefault()
                .post("eventbus.obj.updateAddresses",
                        "eventbus.tag.updateAddresses");
    }

    /**
     * 添加到数据库
     */
    protected void addAddressDataToDB(AddressAdd_EditDao dao) {
        // A new database helper is made on each call. A DbException is caught and printed, so a
        // failed save still lets the event be posted and the page close.
        SelbeDorParentDB2 db = new SelbeDorParentDB2(context);
        DbUtils dbUtils = db.getDBUtils();
        try {
            dbUtils.save(dao.getModelAddress());
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

//============================联网获取地址============================

    /**
     * 通过地址获得地址的位置（精度，纬度）
     *
     * @param address 地址
     */
    private void getLocationByAddress(String address) {
        // The address is encoded with Uri.encode and the current city text is appended, so
        // geocoding is bounded to the shown city.
        String url = "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_AK&output=json&mcode=YOUR_SHA1;com.obdadex.selbedor.parent&address=" + Uri.encode(address)
                + "&city=" + tv_city.getText().toString();
        Log.w(TAG, url);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.GET,
                Config.url(url),
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        Log.d(TAG, responseInfo.result);
                        // BaiduGeocodingDao parses lat and lng from the body and is handed
                        // straight to the upload step.
                        BaiduGeocodingDao baiduGeocodingDao = new BaiduGeocodingDao(responseInfo.result);
                        commitDataToNet(baiduGeocodingDao);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        showShortToast(msg);
                    }
                });
    }

    /**
     * Changing the city text also changes the region for later suggestion requests and the city
     * used in geocoding.
     */
    @Subscriber(tag = "tag.eventbus.choosecity")
    private void receiveEBMessage(String city){
        Log.d(TAG, "--------我收到的城市是：" + city);
        tv_city.setText(city);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the destroyed activity and keep
        // delivering city events to it.
        EventBus.getDefault().unregister(this);
    }
}
