/*
 * Binds a list of DataTdSubject courses to rows of item_tea_subject for a BaseAdapter-backed list.
 * getView inflates a row or reuses one, and the row's Holder is kept in the view tag.
 * setConvertView looks up the child views and hands them to setViewData, which attaches the three
 * button listeners and copies the course fields into the text views. The buttons open the course
 * detail screen, show a call prompt with the teacher's mobile number, or open the subscribe
 * screen.
 */
package selbedor.parent.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;

import java.util.ArrayList;
import java.util.List;

import selbedor.parent.activity.SubjectDetailActivity;
import selbedor.parent.activity.SubscribeInformationActivity;
import selbedor.parent.data.DataTdSubject;
import selbedor.parent.utils.PopWindowUtils;

/**
 * 老师课程设置adapter
 * 
 */
public class TeacherSubjectAdapter extends BaseAdapter {

	/**
	 * Public and read by every callback at click time, so replacing or changing it also changes
	 * what later clicks act on.
	 */
	public List<DataTdSubject> list;
	private LayoutInflater inflater;
	private Context context;


	public TeacherSubjectAdapter(Context context, List<DataTdSubject> list) {
		this.context = context;
		inflater = LayoutInflater.from(context);

		this.list = list;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if (list == null)
			this.list = new ArrayList<DataTdSubject>();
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
		// Ids are just positions, so an id does not follow an item if the list order changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder h = null;
		// A Holder is created and tagged only when a row is first inflated; recycled rows already
		// carry theirs.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_tea_subject, null);
			h = new Holder();
			convertView.setTag(h);
		}
		// Reads the holder back from the tag in both cases, so fresh and recycled rows take the
		// same path.
		h = (Holder) convertView.getTag();
		setConvertView(convertView, position, h);
		return convertView;
	}

	/**
	 * Every child view is looked up again on each bind, and the holder fields are overwritten each
	 * time.
	 */
	private void setConvertView(View convertView, final int position, Holder h) {
		h.button1 = (Button) convertView.findViewById(R.id.it_ts_bt0);
		h.button2 = (Button) convertView.findViewById(R.id.it_ts_bt1);
		h.button3 = (Button) convertView.findViewById(R.id.it_ts_bt2);
		h.tvCourse_name = (TextView) convertView.findViewById(R.id.it_ts_class);
		h.tvSubject_name = (TextView) convertView.findViewById(R.id.it_ts_name);
		h.tvTeach_addr = (TextView) convertView.findViewById(R.id.its_tv_add);
		h.tvTeach_time = (TextView) convertView.findViewById(R.id.its_tv_time);
		h.tvTeach_age = (TextView) convertView.findViewById(R.id.it_ts_tv_age);
		h.tvTeach_mode = (TextView) convertView.findViewById(R.id.it_ts_tv_waytoteach);
		h.tvTeach_other = (TextView) convertView.findViewById(R.id.it_ts_tv_other);
		h.tvMark = (TextView) convertView.findViewById(R.id.ats_tv_mark);
		h.tvMoney_1 = (TextView) convertView.findViewById(R.id.its_tv_money_0);//fact
		h.tvMoney_2 = (TextView) convertView.findViewById(R.id.its_tv_money_1);//preferential
		h.tvMoney_3 = (TextView) convertView.findViewById(R.id.its_tv_money_2);//subscription

		setViewData(h, position, convertView);
	}

	private void setViewData(Holder h, final int position, View convertView) {

		// Listeners are reattached on each bind so a recycled row's buttons capture the current
		// position, not the one it was first built for.
		initListener(h, convertView, position);
		
		// Throws IndexOutOfBounds if position is outside the list.
		DataTdSubject course = list.get(position);

		h.tvCourse_name.setText(course.clssName);
		h.tvSubject_name.setText(course.subject);
		h.tvTeach_addr.setText(course.address);
		h.tvTeach_time.setText(course.time);
		h.tvTeach_age.setText(course.age);
		h.tvTeach_mode.setText(course.wayOfTeach);
		h.tvTeach_other.setText(course.other);
		h.tvMark.setText(course.footNote);
		h.tvMoney_1.setText(course.moneyReal);
		h.tvMoney_2.setText(course.moneyPreferential);
		h.tvMoney_3.setText(course.moneySubscription);

	}

	/** View内元素监听 */
	private void initListener(Holder h, final View convertView, final int position) {

		h.button1.setOnClickListener( new OnClickListener() {

			@Override
			public void onClick(View v) {
				goSubjectDetail(position);
			}
		});
		h.button2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads mobile_no from the list when clicked, not when bound.
				PopWindowUtils.showPopWinToastCallTeach(context, list.get(position).mobile_no);
			}
		});
		h.button3.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pay(convertView,position);
			}
		});
	}

	/**
	 * Starts SubjectDetailActivity with only the course id under the "intent.key.course_id" key.
	 */
	protected void goSubjectDetail(int position) {
		DataTdSubject course = list.get(position);
		Intent mint = new Intent(context, SubjectDetailActivity.class);
		mint.putExtra("intent.key.course_id", course.course_id);
		context.startActivity(mint);
	}

	/** 支付事件 */
	protected void pay(View convertView, int position) {
		// Starts SubscribeInformationActivity with both the teacher id and the course id.
		DataTdSubject course = list.get(position);
		Intent mint = new Intent(context, SubscribeInformationActivity.class);
		mint.putExtra("intent.key.teacher_id", course.teacher_id);
		mint.putExtra("intent.key.course_id", course.course_id);
		context.startActivity(mint);
	}

	/**
	 * Caches one row's child views; the three money fields hold the real, preferential and deposit
	 * prices.
	 */
	private class Holder {
		Button button1, button2 ,button3;
		TextView tvCourse_name;
		TextView tvSubject_name;
		TextView tvTeach_addr; // 上课地址
		TextView tvTeach_time; // 上课时间
		TextView tvTeach_age;
		TextView tvTeach_mode; // 上课方式
		TextView tvTeach_other;
		TextView tvMark;
		TextView tvMoney_1; // 实价
		TextView tvMoney_2; // 优惠价
		TextView tvMoney_3; // 订金
	}

}
