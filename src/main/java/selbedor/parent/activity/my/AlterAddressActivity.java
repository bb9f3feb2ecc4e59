/*
 * Edits one saved address. The form is filled from a ModelAddress passed in the intent, and the
 * screen closes if that extra is missing. While the address text changes, the code asks the Baidu
 * place-suggestion API for matches and lists them below the field. Picking a row copies its name
 * into the field. The city can come from the location singleton, the edited model, the "use
 * located address" row, or an EventBus message from ChooseCityActivity. Saving runs an
 * asynchronous chain: commit geocodes the address, commitDataToNet posts it with lat/lng, and on
 * success the returned model is stored locally, an update event is posted and the screen closes.
 */
package selbedor.parent.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import selbedor.parent.model.ModelAddress;
import selbedor.parent.net.InfoPlaceSuggestion;
import selbedor.parent.net.NetCallBack;
import selbedor.parent.net.RequestUtils;
import selbedor.parent.net.dao.AddressAdd_EditDao;
import selbedor.parent.net.dao.BaiduGeocodingDao;
import selbedor.parent.singleton.LocationSingleton;
import selbedor.parent.singleton.SingletonManager;

@ContentView(R.layout.aty_add_address)
public class AlterAddressActivity extends BaseActivity {

	private Context context;
	private static final String TAG = "AddAddressActivity";
	/**
	 * Mirrors the default-address icon: it is flipped together with the icon and sent to the
	 * server as "1" or "0" in is_default.
	 */
	private boolean isDefaultAdd = false;
	/**
	 * Set only around the setText in the suggestion click handler. The TextWatcher runs
	 * synchronously inside setText, so the flag is true exactly while that change's callbacks run.
	 */
	private boolean isPickedPlace = false;// 点选联想地点时不再联想

	@ViewInject(R.id.title_tv_name)
	private TextView titleName;
	@ViewInject(R.id.title_tv_setorcalcle)
	private TextView titleRight;
	@ViewInject(R.id.add_iv_select)
	private ImageView iv_select;
	@ViewInject(R.id.add_et_add)
	private EditText et_address;
	@ViewInject(R.id.add_et_name)
	private EditText et_name;
	@ViewInject(R.id.add_tv_save)
	private TextView add_tv_save;

	@ViewInject(R.id.add_choose_city)
	private TextView tv_city;
	@ViewInject(R.id.add_default)
	private LinearLayout llDefault;
	// 城市定位提示部局.
	@ViewInject(R.id.aaa_city_location)
	private TextView tvLocationCity;
	@ViewInject(R.id.aaa_ll_choose_location_city)
	private LinearLayout llSelectLocationAdd;
	@ViewInject(R.id.aaa_line)
	private View vLine;
	
	@ViewInject(R.id.aaa_lv)
	private ListView lvPlaces;

	/**
	 * Replaced whole by each suggestion response. Row clicks index into it by position, so it must
	 * match the list the current adapter was built from.
	 */
	private List<InfoPlaceSuggestion> placeSuggestions;
	private LocationSingleton locationSingleton;

	private ModelAddress modelAddress;
	/**
	 * Backing rows for the SimpleAdapter, cleared and refilled on each response.
	 */
	private List<Map<String, String>> data=new ArrayList<Map<String,String>>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		init();
	}

	public void init() {
		super.init();
		context = this;
		// Registered so receiveEBMessage gets the chosen city; unregistered in onDestroy.
		EventBus.getDefault().register(this);
		setTransParentStatusLine((Activity) context);
		hideSoftInputView();
		initTitle();
		initData();
	}

	public void initTitle() {
		super.initTitle();
		titleName.setText(R.string.alter_address);
		titleRight.setVisibility(View.GONE);
		add_tv_save.setText(R.string.save_address);
	}

	public void initData() {
		super.initData();
		locationSingleton=(LocationSingleton) SingletonManager.getService("singleton.location");
		placeSuggestions=new ArrayList<InfoPlaceSuggestion>();

		// The located city is shown first. initReceiveData then overwrites it with the edited
		// address's own city when the extra exists.
		if (locationSingleton.getCity()!= null && !locationSingleton.getCity().trim().isEmpty()) {
			tv_city.setText(locationSingleton.getCity());
		}
		initReceiveData();
		initListener();
	}

	private void initReceiveData() {
		// commitDataToNet later reads modelAddress.getAddress_id(), so this screen needs the
		// extra. Without it the activity finishes, though initListener below still runs.
		modelAddress =(ModelAddress) getIntent().getSerializableExtra("bundle.name.message.address");
		if (modelAddress != null) {
			tv_city.setText(modelAddress.getCity());
			et_address.setText(modelAddress.getAddress());
			et_name.setText(modelAddress.getName());
			
			// Only the exact string "1" marks the address as default; any other value shows the
			// unselected icon.
			if (modelAddress.getIs_default().equals("1")) {
				iv_select.setImageResource(R.drawable.logo_selected);
				isDefaultAdd = true;
			} else {
				iv_select.setImageResource(R.drawable.logo_normal);
				isDefaultAdd = false;
			}
		}else{
			finish();
		}
	}

	public void initListener() {
		super.initListener();
		// Blank text hides the list in all three callbacks; non-blank text starts a query on each
		// change but the one from a picked suggestion. setText from the located address also fires this watcher.
		et_address.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the field itself rather than s and trims it. For example, a field of "  "
				// trims to empty and hides the list instead of sending a query.
				String address=et_address.getText().toString().trim();
				// The query uses whatever city text is showing at this moment.
				String city=tv_city.getText().toString().trim();
				if (address.isEmpty()) {
					changeUI(false);
				}else if (!isPickedPlace) {
					getSuggestionPlace(city, address);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				String address=et_address.getText().toString().trim();
				if (address.isEmpty()) {
					changeUI(false);
				}
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String address=et_address.getText().toString().trim();
				if (address.isEmpty()) {
					changeUI(false);
				}
			}
		});
		lvPlaces.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Raising the flag before setText and clearing it after makes onTextChanged skip
				// the query for this one change; typing afterwards queries again.
				isPickedPlace = true;
				et_address.setText(placeSuggestions.get(position).getName());
				isPickedPlace = false;
				// Hides the list and restores the default-address row once a place is chosen.
				changeUI(false);
			}
		});
	}

	protected void getSuggestionPlace(String region, String address) {
		// No request is sent while the city field holds the literal text 城市, so suggestions need a
		// real city first.
		if (!region.equals("城市")) {
			String ak = "YOUR_BAIDU_AK";
			String mcode = "YOUR_BAIDU_MCODE";
			// Only the query text is URL-encoded; the region is appended as shown. The finished
			// URL then passes through Config.url before sending.
			String url = "http://api.map.baidu.com/place/v2/suggestion?query=" + Uri.encode(address) + "&region=" + region
					+ "&output=json&ak=" + ak + "&mcode=" + mcode;
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.GET, Config.url(url), new RequestCallBack<String>() {

				@Override
				public void onStart() {

				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.d(TAG, responseInfo.result);
					// Parses the raw JSON and swaps the list that the row click handler reads
					// from.
					InfoPlaceSuggestion suggestion = new InfoPlaceSuggestion(responseInfo.result);
					placeSuggestions = suggestion.getPlaceSuggestions();
					showSuggestPlace(placeSuggestions);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// A failure only shows a toast; the list keeps its previous visibility and
					// rows.
					showShortToast(msg);
				}
			});
		}
	}

	/**
	 * Builds one row map per suggestion. The keys "address" and "district" are bound to the two
	 * text views of item_show_suggest_places.
	 */
	protected void showSuggestPlace(List<InfoPlaceSuggestion> infos) {
		data.clear();
		for (InfoPlaceSuggestion info:infos) {
			Map<String, String> map=new HashMap<String, String>();
			map.put("address", info.getName());
			map.put("district", info.getDistrict());
			data.add(map);
		}
		// An empty result restores the form layout. Otherwise the list is shown with a fresh
		// adapter, for example two suggestions give two rows.
		if (data.size()<=0) {
			changeUI(false);
		} else {
			changeUI(true);
			SimpleAdapter simpleAdapter=new SimpleAdapter(context, data, R.layout.item_show_suggest_places, 
					new String[] {"address","district"}, new int[] {R.id.it_ssp_add,R.id.it_ssp_districe});
			lvPlaces.setAdapter(simpleAdapter);
			
		}
	}
	
	/**
	 * true shows the list, the location row and the divider, and hides the default-address row.
	 * false reverses this, but the list goes INVISIBLE (keeping its space) while the others go
	 * GONE.
	 */
	private void changeUI(boolean select){
		if (select) {
			llDefault.setVisibility(View.GONE);
			vLine.setVisibility(View.VISIBLE);
			llSelectLocationAdd.setVisibility(View.VISIBLE);
			lvPlaces.setVisibility(View.VISIBLE);
		}else {
			llDefault.setVisibility(View.VISIBLE);
			lvPlaces.setVisibility(View.INVISIBLE);
			llSelectLocationAdd.setVisibility(View.GONE);
			vLine.setVisibility(View.GONE);
		}
		
	}

	@OnClick(R.id.title_ll_back)
	private void clickTitleItems(View v) {
		switch (v.getId()) {
		case R.id.title_ll_back:
			finish();
			break;

		default:
			break;
		}
	}

	@OnClick({ R.id.add_choose_city, R.id.add_tv_save, R.id.add_default ,R.id.aaa_ll_choose_location_city})
	private void clickItems(View v) {
		switch (v.getId()) {
		case R.id.aaa_ll_choose_location_city:
			et_address.setText(locationSingleton.getAddStr());
			tv_city.setText(locationSingleton.getCity());
			// Hides any list the address setText may have triggered; a suggestion response that
			// arrives later can still show it again.
			changeUI(false);
			break;
		case R.id.add_choose_city:
			// No result is requested: the chosen city comes back through the
			// "tag.eventbus.choosecity" subscriber.
			Intent intent = new Intent(context, ChooseCityActivity.class);
			startActivity(intent);
			break;
		case R.id.add_default:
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
		default:
			break;
		}
	}

	private void commit() {
		// Values are not trimmed here, unlike in the watcher, so whitespace-only input passes the
		// emptiness check.
		String address = et_address.getText().toString();
		String addressName = et_name.getText().toString();

		if (!address.isEmpty() && !addressName.isEmpty()) {
			// Starts the asynchronous chain; nothing is posted until geocoding succeeds.
			getLocationByAddress(address);
		}else {
			showShortToast("请输入全部内容");
		}
	}

	private void commitDataToNet(BaiduGeocodingDao baiduGeocodingDao) {
		if (baiduGeocodingDao != null) {
			showLoad("连接中...");
			RequestParams params = new RequestParams();
			// Sending the original address_id makes the server update that record rather than
			// create one.
			params.put("id", modelAddress.getAddress_id());
			params.put("name", et_name.getText().toString());
			params.put("address", et_address.getText().toString());
			params.put("city", tv_city.getText().toString());
			params.put("lat", baiduGeocodingDao.getLat());
			params.put("lng", baiduGeocodingDao.getLng());
			params.put("is_default", isDefaultAdd ? "1" : "0");
			// The token comes from userMessageSingleton, inherited from BaseActivity.
			params.put("token", userMessageSingleton.token);

			RequestUtils.ClientPost("https://203.0.113.1/student/address/edit", params, new NetCallBack() {

				@Override
				public void onMyFailure(Throwable error, String result) {
					dismiss();
					// The failure body is parsed the same way as success so its message can be
					// shown.
					AddressAdd_EditDao addressAdd_EditDao = new AddressAdd_EditDao(result);
					showShortToast(addressAdd_EditDao.getMsg());
				}

				@Override
				public void onMySuccess(String result) {
					Log.i(TAG, result);
					dismiss();
					AddressAdd_EditDao addressAdd_EditDao = new AddressAdd_EditDao(result);
					showShortToast(addressAdd_EditDao.getMsg());
					// Order matters: the local copy is saved and listeners are notified before the
					// screen closes.
					addAddressDataToDB(addressAdd_EditDao);
					sendEventBusToAddressManger();
					finish();
				}
			});
		}
	}

	protected void sendEventBusToAddressManger() {
		// The payload is a fixed string; subscribers only react to the tag
		// "eventbus.tag.updateAddresses".
		EventBus.getDefault().post("eventbus.obj.updateAddresses", "eventbus.tag.updateAddresses");
	}

	protected void addAddressDataToDB(AddressAdd_EditDao addressAdd_EditDao) {
		SelbeDorParentDB2 parentDB=new SelbeDorParentDB2(context);
		DbUtils dbUtils = parentDB.getDBUtils();
		try {
			// Uses save, not saveOrUpdate. A DbException is only logged, so the server edit still
			// counts as done.
			dbUtils.save(addressAdd_EditDao.getModelAddress());
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private void getLocationByAddress(String address) {
		String ak = "YOUR_BAIDU_AK";
		String mcode = "YOUR_BAIDU_MCODE";
		// As in the suggestion query, the address is encoded and the city is appended raw.
		String locationurl = "http://api.map.baidu.com/geocoder/v2/?ak=" + ak + "&output=json&mcode=" + mcode
				+ "&address=" + Uri.encode(address) + "&city=" + tv_city.getText().toString();
		Log.w(TAG, locationurl);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET, Config.url(locationurl), new RequestCallBack<String>() {
			@Override
			public void onStart() {

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Log.d(TAG, responseInfo.result);
				BaiduGeocodingDao baiduGeocodingDao = new BaiduGeocodingDao(responseInfo.result);
				// Every successful response is handed on, whatever coordinates the parse produced.
				commitDataToNet(baiduGeocodingDao);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				showShortToast(msg);
			}
		});
	}

	@Subscriber(tag = "tag.eventbus.choosecity")
	private void receiveEBMessage(String obj) {
		Log.d(TAG, "--------我收到的城市是：" + obj);
		// Changing the city does not re-query suggestions; the next address edit will use it.
		tv_city.setText(obj);

		
	}

	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
