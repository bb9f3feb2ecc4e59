/*
 * Turns an order-list response into a list of OrdersListItemDao, one per element of the response's
 * "data" array. handleData creates the empty list and handleSuccessData fills it, so handleData
 * has to run first or the add calls have no list to write into.
 */
package selbedor.parent.net.dao;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import selbedor.parent.utils.JsonUtils;

public class OrderListDao extends BaseNetDao {


	public static final String TAG = "OrderListDao";
	public List<OrdersListItemDao> listItemDaos;

	public OrderListDao(String value) {
		super(value);
		Log.w(TAG, "----------OrderListDao构造方法" );
	}

	@Override
	protected void handleData() {
		// Starts empty and stays empty when "data" is missing or is an empty array.
		listItemDaos = new ArrayList<OrdersListItemDao>();
	}

	@Override
	protected void handleSuccessData() {

		msg = JsonUtils.StringNullValue(value, "msg");
		data = JsonUtils.StringNullValue(value, "data");
		try {
			handleOrderListData();
		} catch (JSONException e) {
			Log.w(TAG, "----------没有得到JSONArray数据" );
			e.printStackTrace();
		}

	}
	

	@Override
	protected void handleErrorData() {
		msg = JsonUtils.StringNullValue(value, "msg");
		data = JsonUtils.StringNullValue(value, "data");
	}
	
	private void handleOrderListData() throws JSONException {
		Log.w(TAG, "----------handleOrderListData" );
		JSONArray array = JsonUtils.JSONArrayNullValue(value, "data");
		Log.w(TAG, "----------array长度="+(array == null ? 0 : array.length()) );
		if(array!=null&&array.length()!=0){
			for(int i=0;i<array.length();i++){
				// Each element is passed on as text so OrdersListItemDao can look up its own keys
				// in it.
				String dataItem = array.getString(i);
				OrdersListItemDao listItemDao = new OrdersListItemDao(dataItem);
				listItemDaos.add(listItemDao);
			}
			Log.w(TAG, "----------listItemDaos长度="+listItemDaos.size() );
		}else{
			//没有得到有效数据
		}

	}


}
