/*
 * Binds a list of BillData bills to item_item_my_order rows, one row per bill. getView inflates a
 * new row or reuses an old one, keeping a Holder in the row's tag. setConvertView first looks up
 * the row's views into that Holder, then initData fills them from the bill at that position.
 * Because the public list field is read on every call, a caller that changes it must call
 * notifyDataSetChanged. When binding meets a null bill, it removes that bill and asks for a
 * refresh instead of filling the row.
 */
package selbedor.parent.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import selbedor.parent.net.dao.BillData;
import selbedor.parent.utils.DensityUtils;

public class AccountAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Public, and the same list object the caller passed in: FrgOrderAdapter hands over a group's
	 * entry list, and initData may remove entries from it.
	 */
	public List<BillData> list;
	private static final String TAG = "AccountAdapter";

	public AccountAdapter(Context context, List<BillData> list) { 
		this.context = context;
		this.list = list;
		if (list==null) {
			list = new ArrayList<>();
		}
		Log.d(TAG, "-----------数据一共有："+list.size());
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// a null list shows as empty
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new Holder goes into the tag only when a row is inflated; a recycled row takes the
		// Holder from its tag, and initFindID reassigns its fields on every bind.
		Holder holder = new Holder();
		if (convertView == null) {
			// Inflating with a null parent means the layout's root layout parameters are not
			// applied.
			convertView = inflater.inflate(R.layout.item_item_my_order, null);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		setConvertView(convertView, position, holder);
		return convertView;
	}

	private void setConvertView(View convertView, int position, Holder holder) {
		// The lookup runs before binding so that every Holder field points at this row's views.
		initFindID(convertView, holder);
		initData(position, holder);
	}

	private void initData(int position, Holder holder) {
		BillData entity = list.get(position);

		if (entity==null) {
			// Removing the bill shifts later bills down by one, and notifyDataSetChanged asks the
			// list to rebind, so this position is redrawn with the next bill.
			list.remove(position);
			this.notifyDataSetChanged();
		} else {
			Log.i(TAG, "--------------我打印的是交易信息的名称："+entity.tr_name);
			holder.tvTeacherName.setText(entity.teacher_name); // 老师名字
			holder.iimo_tv_payType.setText(entity.tr_type); // 缴费类型
			holder.iimo_tv_className.setText(entity.subject_name); // 课程名称
			holder.iimo_tv_payMoney.setText(entity.tr_amount); // 缴费金额
			// 显示老师头像
			String headImgUrl = entity.avatar_large;
			// The avatar loads only for a non-empty URL. RGB_565 uses 2 bytes per pixel instead of
			// 4. The image is resized to a 55dp square and center-cropped so it is not distorted.
			// The head drawable is shown if loading fails or there is no URL.
			if (headImgUrl != null && !headImgUrl.isEmpty()) {
				Picasso.with(context).load(headImgUrl).
					config(Bitmap.Config.RGB_565)
					.resize(DensityUtils.dp2px(context, 55), DensityUtils.dp2px(context, 55))
					.centerCrop().error(R.drawable.head).into(holder.it_it_im_headimg);
			} else {
				// Cancelling first stops a pending load for an earlier bill on a recycled row from
				// later replacing the placeholder.
				Picasso.with(context).cancelRequest(holder.it_it_im_headimg);
				holder.it_it_im_headimg.setImageResource(R.drawable.head);
			}
			/************************ 设置定金部分 ******************************/
			holder.iimo_tv_moneySum.setText(entity.total_price); // 课程总价
			holder.iimo_tv_moneyYh.setText(entity.special_price); // 优惠
			holder.iimo_tv_moneyDj.setText(entity.deposit_price); // 定金部分
			holder.iimo_tv_time_payed.setText(entity.finish_time); // 缴费时间
			holder.iimo_tv_payStatus_dj.setText(entity.tr_status); // 交易状态（缴费状态）
			
			
			String payMethod = entity.payment_method;
			// Codes and names map to the same labels: "1" or 支付宝 give (支付宝支付), and "2" or 微信 give
			// (微信支付); any other value is shown unchanged.
			switch (payMethod) {
			case "1":
				payMethod = "(支付宝支付)";
				break;
			case "2":
				payMethod = "(微信支付)";
				break;
			case "微信":
				payMethod = "(微信支付)";
				break;
			case "支付宝":
				payMethod = "(支付宝支付)";
				break;
			default:
				break;
			}
			// This overwrites the tr_type text set earlier on the same view, so the payment method
			// label is what stays visible.
			holder.iimo_tv_payType.setText(payMethod); //交易方式（实际缴费方式）
		}
	}

	private void initFindID(View convertView, Holder holder) {
		holder.it_it_im_headimg = (ImageView) convertView
				.findViewById(R.id.it_it_im_headimg); // 头像
		holder.tvTeacherName = (TextView) convertView
				.findViewById(R.id.iimo_tv_name); // 老师名字
		holder.iimo_tv_payMoney = (TextView) convertView // 缴费金额
				.findViewById(R.id.iimo_tv_payMoney);
		holder.iimo_tv_payType = (TextView) convertView // 缴费方式
				.findViewById(R.id.iimo_tv_payType);
		holder.iimo_tv_className = (TextView) convertView // 课程名称
				.findViewById(R.id.iimo_tv_className);
		holder.iimo_tv_moneySum = (TextView) convertView // 总价
				.findViewById(R.id.iimo_tv_moneySum);
		holder.iimo_tv_moneyYh = (TextView) convertView // 优惠
				.findViewById(R.id.iimo_tv_moneyYh);
		holder.iimo_tv_moneyDj = (TextView) convertView // 定金
				.findViewById(R.id.iimo_tv_moneyDj);
		holder.iimo_tv_time_payed = (TextView) convertView // 支付时间
				.findViewById(R.id.iimo_tv_time_payed);
		holder.iimo_tv_payStatus_dj = (TextView) convertView // 支付状态
				.findViewById(R.id.iimo_tv_payStatus_dj);

		holder.iimo_tv_moneyWk = (TextView) convertView // 尾款
				.findViewById(R.id.iimo_tv_moneyWk);
		holder.iimo_tv_time_pwyed_wk = (TextView) convertView // 尾款时间
				.findViewById(R.id.iimo_tv_time_pwyed_wk);
		holder.iimo_tv_payStatus_wk = (TextView) convertView // 尾款状态
				.findViewById(R.id.iimo_tv_payStatus_wk);

		holder.iimo_tv_money_tk = (TextView) convertView // 退款
				.findViewById(R.id.iimo_tv_money_tk);
		holder.iimo_tv_time_payed_tk = (TextView) convertView // 退款时间
				.findViewById(R.id.iimo_tv_time_payed_tk);
		holder.iimo_tv_payStatus_tk = (TextView) convertView // 退款状态
				.findViewById(R.id.iimo_tv_payStatus_tk);

	}

	/**
	 * Caches the row's views so that binding writes to fields instead of searching the layout.
	 */
	private class Holder {
		ImageView it_it_im_headimg;
		TextView tvTeacherName;
		TextView iimo_tv_payType;
		TextView iimo_tv_className;
		TextView iimo_tv_payMoney;

		TextView iimo_tv_moneySum;
		TextView iimo_tv_moneyYh;
		TextView iimo_tv_moneyDj;
		TextView iimo_tv_time_payed;
		TextView iimo_tv_payStatus_dj;

		TextView iimo_tv_moneyWk;
		TextView iimo_tv_time_pwyed_wk;
		TextView iimo_tv_payStatus_wk;

		TextView iimo_tv_money_tk;
		TextView iimo_tv_time_payed_tk;
		TextView iimo_tv_payStatus_tk;

	}

}
