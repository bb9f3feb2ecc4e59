/*
 * Binds each SyllabusDao in a list to an item_syllabus row that shows the lesson's time span, its
 * address, one subject name shared by every row and a cycling badge background. Each row's button
 * depends on whether the entry already carries an appraisal. Without one, a tap opens
 * ApprariseActivity with the adapter's order id and the lesson's syllabus id. With one, a tap
 * opens MyAppraiseActivity with the whole SyllabusDao passed as a serializable extra. The subject
 * name and order id are fixed at construction, so every row uses the same pair.
 */
package selbedor.parent.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;

import java.util.List;

import selbedor.parent.activity.my.ApprariseActivity;
import selbedor.parent.activity.my.MyAppraiseActivity;
import selbedor.parent.net.dao.Syllabus;
import selbedor.parent.net.dao.SyllabusDao;

public class SyllabusAdapter extends BaseAdapter {

	private Context context;
	/**
	 * getCount, getView and the click handlers read this list directly on each call rather than
	 * copying it. A change made by a caller shows up on the next bind.
	 */
	public List<SyllabusDao> listSyllabusDaos;//每一个实体里面包含了一个Appraise的实体

	private String subject_name;
	private String order_id;

	/**
	 * These are the badge backgrounds, chosen by row position in initData. For example, position 7
	 * uses index 7 % 5 = 2, so the pattern repeats every five rows.
	 */
	private int[] bgNos = { R.drawable.bg_syllabus_0,
			R.drawable.bg_syllabus_1, R.drawable.bg_syllabus_2,
			R.drawable.bg_syllabus_3, R.drawable.bg_syllabus_4, };

	public SyllabusAdapter(Context context, List<SyllabusDao> listSyllabusDaos,
			String subject_name, String order_id) {
		this.context = context;
		this.subject_name = subject_name;
		this.order_id = order_id;
		this.listSyllabusDaos = listSyllabusDaos;
	}

	@Override
	public int getCount() {
		return listSyllabusDaos.size();
	}

	@Override
	public Object getItem(int position) {
		return listSyllabusDaos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A fresh row gets an empty Holder. Its views are looked up again in initID on every bind,
		// whether the row is new or recycled.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_syllabus, null);
			holder = new Holder();
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		initView(holder, convertView, position);
		return convertView;
	}

	private void initView(final Holder holder, View convertView,
			final int position) {
		initID(holder, convertView, position);
	}

	private void initID(final Holder holder, View convertView,
			final int position) {
		// The entry is captured as final so the click listener below acts on the entry bound now.
		// A recycled row gets a new listener and so never acts on its previous entry.
		final SyllabusDao dao = listSyllabusDaos.get(position);

		holder.tvNo = (TextView) convertView.findViewById(R.id.isyll_tv_no);
		holder.tvName = (TextView) convertView.findViewById(R.id.isyll_tv_name);
		holder.tvTime = (TextView) convertView.findViewById(R.id.isyll_tv_time);
		holder.tvAddress = (TextView) convertView
				.findViewById(R.id.isyll_tv_address);
		holder.bt = (Button) convertView.findViewById(R.id.isyll_bt);

		// The label, text colour and background are all set in both branches. A recycled row
		// therefore never keeps the other state's styling.
		if (dao.appraise == null) {
			holder.bt.setText("发表评论");
			holder.bt.setTextColor(context.getResources().getColor(
					R.color.text_white));
			holder.bt.setBackgroundResource(R.drawable.bt_bg_selecter_5);
		} else {
			holder.bt.setText("查看评价");
			holder.bt.setTextColor(context.getResources().getColor(
					R.color.text_black));
			holder.bt.setBackgroundResource(R.drawable.bt_bg_selecter_3);
		}
		holder.bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dao.appraise == null)
					goAppraise(dao);
				else
					goAppraiseShowList(dao);
			}
		});

		// initData fetches the same entry again by position and fills the text fields.
		initData(holder, convertView, position);
	}

	private void initData(Holder holder, View convertView, int position) {
		SyllabusDao dao = listSyllabusDaos.get(position);
		if (dao != null) {
			Syllabus syllabus = dao.syllabus;
			if (syllabus != null) {
				holder.tvAddress.setText(syllabus.full_address);
				holder.tvTime.setText(syllabus.start_time + "至"
						+ syllabus.end_time);
				// The badge background is picked by row position, not by anything in the entry.
				holder.tvNo.setBackgroundResource(bgNos[position % bgNos.length]);
				holder.tvName.setText(subject_name);
			}

		}
	}

	/**
	 * The whole DAO goes under the bundle key, so the receiving screen gets the syllabus together
	 * with its appraisal.
	 */
	protected void goAppraiseShowList(SyllabusDao dao) {
		Intent intent = new Intent(context,MyAppraiseActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("bundle.key.appraise.syllabus", dao);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Nothing happens if the entry has no syllabus, because the syllabus id is needed for the
	 * extra.
	 */
	protected void goAppraise(SyllabusDao dao) {
		Syllabus syllabus = dao.syllabus;
		if (syllabus != null) {
			String syllabus_id = syllabus.syllabus_id;
			Intent intent = new Intent(context, ApprariseActivity.class);
			intent.putExtra("intent.key.intent.orders_id", order_id);
			intent.putExtra("intent.key.intent.syllabus_id",syllabus_id);
			context.startActivity(intent);
		}
	}

	private class Holder {
		TextView tvNo;
		TextView tvName;
		TextView tvTime;
		TextView tvAddress;
		Button bt;
	}

}
