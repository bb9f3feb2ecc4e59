/*
 * Binds DataTdAppraise entries to item_tea_appraise rows. Each row shows the reviewer name or an
 * anonymous label, the numeric level as text and as up to five star icons, the content, the time,
 * up to five thumbnail photos and an optional reply block. View lookups happen once per inflated
 * row in setViewId, and the results are kept in a Holder attached as the row's tag. setcontentView
 * then resets and refills the stars, photos and reply block on every bind, so a recycled row does
 * not show leftovers from its previous entry. Tapping a thumbnail opens that image in a popup
 * anchored on parentView.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import selbedor.parent.data.DataTdAppraise;
import selbedor.parent.utils.DensityUtils;
import selbedor.parent.utils.PopWindowUtils;
import selbedor.parent.utils.ViewHolder;

public class TeacherAppraiseAdapter extends BaseAdapter {
	private Context context;
	private static final String TAG = "TeacherAppraiseAdapter";
	/**
	 * 供此Adapter使用的评价列表
	 */
	public List<DataTdAppraise> list;
	private LayoutInflater inflater;
	private View parentView;
	
	public TeacherAppraiseAdapter(Context context, List<DataTdAppraise> list, View parentView) {
		this.context = context;
		this.list = list;
		this.parentView = parentView;
		inflater = LayoutInflater.from(context);
		// Logs the list size at construction; it reads list.size(), so the list is expected to be
		// non-null.
		Log.d(TAG, "----我的到的list有："+list.size());
	}

	@Override
	public int getCount() {
		return list.size();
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
		//	利用一个非常巧妙的缓存机制  ，即一个class的的 Holder ，让每个条目刷新的时候，都走这个get（）方法，但是得到的结果都是保留存在的view，具体由检验 if convertview == null 来实现
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_tea_appraise, null);
			holder = new Holder();
			setViewId(holder,convertView);
			convertView.setTag(holder);
		} else {
			holder =  (Holder) convertView.getTag();
		}
		setcontentView(position, convertView,holder);
		return convertView;
	}

	private void setcontentView(int position, View convertView, Holder holder) {
		DataTdAppraise data = list.get(position);//这个通过list 直接拿到 position索引值

		// When the default-name flag is set, the fixed anonymous label "匿名用户" replaces the name.
		if (data.isDefaultName()) {
			holder.name.setText("匿名用户");
		} else {
			holder.name.setText(data.getTeaName());
		}
	
		holder.level.setText(data.getLevel());
		holder.content.setText(data.getContent());
		holder.time.setText(data.getTime());
		
		// The level string is parsed so the star count can be taken from it. Casting to int drops
		// the fraction, so "4.5" lights four stars.
		double level = Double.parseDouble(data.getLevel()) ;
		
		// 复用的条目先把星级全部隐藏
		for (int i = 0; i < holder.ivLevel.length; i++) {
			holder.ivLevel[i].setVisibility(View.GONE);
		}
		for (int i = 0; i < (int) level; i++) {
			holder.ivLevel[i].setVisibility(View.VISIBLE);
		}

		for (int i = 0; i < holder.ivImgs.length; i++) {
			holder.ivImgs[i].setVisibility(View.GONE);
		}// ImageView 的 visiblity设置为 GONE view和其内容都不显示了
		
		String[] imgUrls = data.getImgUrls();
		// With no URL array, every photo slot stays hidden after the reset above.
		if (imgUrls!=null) {
			for (int i = 0; i < imgUrls.length; i++) {
				// Only the first five URLs fill a slot; there are five slots.
				if (i < 5) {
					holder.ivImgs[i].setVisibility(View.VISIBLE);
					// Thumbnails are decoded as RGB_565, resized to a 55dp square and
					// centre-cropped. The head drawable is shown if loading fails.
					Picasso.with(context).load(imgUrls[i])
							.config(Bitmap.Config.RGB_565)
							.resize(DensityUtils.dp2px(context, 55.0F), DensityUtils.dp2px(context, 55.0F))
							.centerCrop()//中心裁剪
							.error(R.drawable.head)
							.into(holder.ivImgs[i]);
						// A listener is set only on the slots filled in this bind. Other slots are
						// hidden, so they cannot be tapped.
						showPopImgs(i,holder, data);
				}
			}
		}
		
		// The reply block is shown only for replied entries, and its texts are filled only then.
		if (data.isReplyed()) {
			holder.reply.setVisibility(View.VISIBLE);
			holder.replyTime.setText(data.getReply_time());
			holder.replyContent.setText(data.getReply_content());
		} else {
			holder.reply.setVisibility(View.GONE);
		}
	}
	

	/**
	 * The slot index and the entry are captured, so a tap opens that entry's i-th URL, read again
	 * from getImgUrls() at tap time.
	 */
	private void showPopImgs(final int i, final Holder holder,
			final DataTdAppraise data) {
		holder.ivImgs[i].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PopWindowUtils.showPopWinImage(context,
						data.getImgUrls()[i], parentView);
			}
		});
	}

	private void setViewId(Holder holder, View convertView) {
		
		// The two id arrays run parallel to the holder arrays: index n uses the nth photo or star
		// id, in layout order.
		int[] imgsId={R.id.tea_detail_iv_1,R.id.tea_detail_iv_2,R.id.tea_detail_iv_3,R.id.tea_detail_iv_4,R.id.tea_detail_iv_5};
		int[] levelId={R.id.it_sr_iv_star_1,R.id.it_sr_iv_star_2,R.id.it_sr_iv_star_3,R.id.it_sr_iv_star_4,R.id.it_sr_iv_star_5};
		
		holder.name = (TextView) convertView.findViewById(R.id.it_ta_teachname);
		holder.level= (TextView) convertView.findViewById(R.id.it_ta_pj);
		holder.time = (TextView) convertView.findViewById(R.id.it_ta_time);
		holder.content = (TextView) ViewHolder.get(convertView, R.id.it_ta_appraisecontant);
		
		holder.ivImgs = new ImageView[5];//如果以后需要在增加图片的话，这边要改变的
	
		for (int i = 0; i < holder.ivImgs.length; i++) {
			holder.ivImgs[i] = (ImageView) convertView.findViewById(imgsId[i]);
			// Photo slots start hidden. setcontentView also hides them again on every bind before
			// filling them.
			holder.ivImgs[i].setVisibility(View.GONE);
		}// 将imgView重设置不可见
		
		holder.ivLevel = new ImageView[5];//如果以后需要在增加图片的话，这边要改变的
		for (int i = 0; i < holder.ivLevel.length; i++) {
			holder.ivLevel[i] = (ImageView) convertView.findViewById(levelId[i]);
		}
		
		holder.reply = (LinearLayout) convertView.findViewById(R.id.ita_ll_reply);
		holder.replyContent = (TextView) convertView.findViewById(R.id.it_ta_reply_content);
		holder.replyTime = (TextView) convertView.findViewById(R.id.it_ta_reply_time);
		
	}

	/**
	 * Each inflated row keeps one Holder as its tag, for as long as ListView recycles that row.
	 */
	private class Holder {
		TextView name ;
		TextView level;
		TextView time ;
		TextView content;
		ImageView[] ivImgs;
		ImageView[] ivLevel;
		LinearLayout reply;
		TextView replyContent;
		TextView replyTime;
	}
	
	
	
}
