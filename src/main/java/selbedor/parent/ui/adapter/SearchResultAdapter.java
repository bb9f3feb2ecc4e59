/*
 * Binds CourseDao search results to item_search_result rows, each showing the teacher, subject,
 * rating stars, price, distance and tag labels; tapping the avatar opens the teacher detail
 * screen. getView reuses convertView when one is given, fills a fresh mViewHolder through
 * getViewID, then calls handleData. handleData writes every field from the CourseDao at that
 * position and attaches the avatar click listener. That listener calls goTeacherDetail, which
 * checks the LoginContext taken from SingletonManager at construction. It either shows the login
 * dialog or starts TeacherDetailActivity2 with the course's ids and a freshly computed distance.
 */
package selbedor.parent.ui.adapter;

import android.content.Context;
import android.content.Intent;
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

import selbedor.parent.activity.TeacherDetailActivity2;
import selbedor.parent.net.dao.CourseDao;
import selbedor.parent.singleton.LocationSingleton;
import selbedor.parent.singleton.LoginContext;
import selbedor.parent.singleton.SingletonManager;
import selbedor.parent.state.LogoutState;
import selbedor.parent.utils.BaiduMapUtils;
import selbedor.parent.utils.NumberChangedUtils;
import selbedor.parent.utils.ViewHolder;

public class SearchResultAdapter extends BaseAdapter {

	private Context context;
	public List<CourseDao> courses;
	private LocationSingleton locationSingleton;
	private LoginContext loginContext;

	public SearchResultAdapter(Context context, List<CourseDao> courses) {
		this.context = context;
		this.courses = courses;
		// A null list is replaced by an empty one, so getItem and handleData can call courses.get
		// without a null check.
		if (courses == null) {
			this.courses = new ArrayList<CourseDao>();
		}
		locationSingleton = LocationSingleton.getInstence();
		loginContext = (LoginContext) SingletonManager.getService("singleton.userstate");
	}

	@Override
	public int getCount() {
		return courses == null ? 0 : courses.size();
	}

	@Override
	public Object getItem(int position) {
		return courses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_search_result, null);
		}
		// convertView may be a recycled row, so a new holder is filled on every call rather than
		// kept on the view. handleData must therefore set every field each time, or the previous
		// item's values stay visible.
		mViewHolder mHolder = new mViewHolder();

		getViewID(convertView, mHolder);

		handleData(position, mHolder);

		return convertView;
	}

	private void handleData(final int position, mViewHolder mHolder) {
		final CourseDao dao = courses.get(position);

		// A null entry returns early, so a recycled row keeps the values of the item it showed
		// before.
		if (dao == null) {
			return;
		}
		// Avatar click listener
		onHeadClickListener(position, dao, mHolder);
		// Teacher name
		mHolder.it_sr_name.setText(dao.teacher_name);

		// Sex
		if (dao.sex.equals("1")) {// male
			// "1" and any value other than "2" both fall back to the male icon.
			mHolder.it_sr_sex.setImageResource(R.drawable.man_logo);
		}else if (dao.sex.equals("2")) {// female
			mHolder.it_sr_sex.setImageResource(R.drawable.women_logo);
		}else {
			mHolder.it_sr_sex.setImageResource(R.drawable.man_logo);
		}

		// Avatar
		String headImg = dao.avatar_large;
		// An empty avatar URL cancels any Picasso load still pending for this recycled ImageView.
		// Without this, an earlier row's image could arrive later and replace the placeholder.
		if (!headImg.isEmpty()) {
			Picasso.with(context).load(headImg).error(R.drawable.mt_head).into(mHolder.item_sr_headimg);
		} else {
			Picasso.with(context).cancelRequest(mHolder.item_sr_headimg);
			mHolder.item_sr_headimg.setImageResource(R.drawable.mt_head);
		}

		// Subject
		mHolder.it_sr_subject.setText(dao.subject_name);

		// Teaching years
		mHolder.it_sr_tea_age.setText(dao.teach_age + "年教龄");

		// Start date
		mHolder.it_sr_tea_time.setText(dao.start_date);

		// Rating
		mHolder.it_sr_pj.setText(dao.score);

		// Rating stars
		int i;
		// All five stars are hidden first because the row may be recycled. The integer part of the
		// score then decides how many are shown: for a score of "3.7", (int) 3.7 = 3, so stars 0
		// to 2 become visible.
		for (i = 0; i < 5; i++) {
			mHolder.iv_star[i].setVisibility(View.GONE);
		}

		double score = Double.valueOf(dao.score);
		for (i = 0; i < (int) score; i++) {
			mHolder.iv_star[i].setVisibility(View.VISIBLE);
		}

		// Number of ratings
		mHolder.it_sr_num_pj.setText(dao.score_times);

		// Price
		Double money = Double.valueOf(dao.price);
		// The price is split across two TextViews: the integer part goes here, and the part after
		// the dot goes in it_sr_appraise_1. NumberChangedUtils computes both from the same double.
		mHolder.it_sr_appraise.setText(NumberChangedUtils.doubleInteger(money.doubleValue()));// integer part

		mHolder.it_sr_appraise_1.setText("." + NumberChangedUtils.doubleRemainder(money.doubleValue()));// decimal part

		// Teacher type
		if (dao.teacher_type.equals("1")) {
			// Only "2" shows the institution label; "1" and every other value show the individual
			// label.
			mHolder.bq_teacher_type.setText("个人");
		}else if (dao.teacher_type.equals("2")) {
			mHolder.bq_teacher_type.setText("机构");
		}else {
			mHolder.bq_teacher_type.setText("个人");
		}

		// Teaching mode
		mHolder.bq_teach_mode.setText(dao.teach_mode);

		// Distance
		double distance = BaiduMapUtils.Calculate(Double.valueOf(dao.lat), Double.valueOf(dao.lng));

		// BaiduMapUtils.Calculate works out the distance from the course's parsed lat and lng, and
		// changeDistance formats it for display.
		mHolder.bq_destance.setText(BaiduMapUtils.changeDistance(distance));

		// The teach-type tag shows only when deposit_percent is not exactly "100". The discount
		// tag hides only when audition is exactly "0".
		if (!dao.deposit_percent.equals("100")) {
			mHolder.bq_teach_type.setVisibility(View.VISIBLE);
		}else {
			mHolder.bq_teach_type.setVisibility(View.GONE);
		}
		if (dao.audition.equals("0")) {
			mHolder.bq_youhui.setVisibility(View.GONE);
		}else {
			mHolder.bq_youhui.setVisibility(View.VISIBLE);
		}
	}

	private void onHeadClickListener(final int position, final CourseDao dao, mViewHolder mHolder) {
		mHolder.item_sr_headimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goTeacherDetail(position, dao);

			}
		});

	}

	/**
	 * Looks up each row view through ViewHolder.get into the given holder and returns that same
	 * holder. The star array is filled in order, so index i holds star i+1.
	 */
	private mViewHolder getViewID(View convertView, mViewHolder mHolder) {
		mHolder.item_sr_headimg = (ImageView) ViewHolder.get(convertView, R.id.item_sr_headimg);
		mHolder.it_sr_sex = (ImageView) ViewHolder.get(convertView, R.id.it_sr_sex);
		mHolder.it_sr_name = (TextView) ViewHolder.get(convertView, R.id.it_sr_name);
		mHolder.it_sr_subject = (TextView) ViewHolder.get(convertView, R.id.it_sr_subject);
		mHolder.it_sr_tea_age = (TextView) ViewHolder.get(convertView, R.id.it_sr_tea_age);
		mHolder.it_sr_pj = (TextView) ViewHolder.get(convertView, R.id.it_sr_pj);
		mHolder.it_sr_tea_time = (TextView) ViewHolder.get(convertView, R.id.it_sr_tea_time);
		mHolder.it_sr_appraise = (TextView) ViewHolder.get(convertView, R.id.it_sr_appraise);
		mHolder.it_sr_appraise_1 = (TextView) ViewHolder.get(convertView, R.id.it_sr_appraise_1);
		mHolder.it_sr_num_pj = (TextView) ViewHolder.get(convertView, R.id.it_sr_num_pj);

		// Rating stars
		mHolder.iv_star = new ImageView[5];
		mHolder.iv_star[0] = (ImageView) ViewHolder.get(convertView, R.id.it_sr_iv_star_1);
		mHolder.iv_star[1] = (ImageView) ViewHolder.get(convertView, R.id.it_sr_iv_star_2);
		mHolder.iv_star[2] = (ImageView) ViewHolder.get(convertView, R.id.it_sr_iv_star_3);
		mHolder.iv_star[3] = (ImageView) ViewHolder.get(convertView, R.id.it_sr_iv_star_4);
		mHolder.iv_star[4] = (ImageView) ViewHolder.get(convertView, R.id.it_sr_iv_star_5);

		mHolder.bq_destance = (TextView) ViewHolder.get(convertView, R.id.isr_tv_distence);

		mHolder.bq_teach_type = (TextView) ViewHolder.get(convertView, R.id.isr_tv_teach_type);

		mHolder.bq_teach_mode = (TextView) ViewHolder.get(convertView, R.id.isr_tv_teach_mode);

		mHolder.bq_destance = (TextView) ViewHolder.get(convertView, R.id.isr_tv_distence);

		mHolder.bq_teacher_type = (TextView) ViewHolder.get(convertView, R.id.isr_tv_teacher_type);

		mHolder.bq_youhui = (TextView) ViewHolder.get(convertView, R.id.isr_tv_youhui);
		return mHolder;

	}

	private void goTeacherDetail(int position, CourseDao dao) {

		// A user who is not logged in gets the login dialog instead of navigation.
		if (!loginContext.isLogined()) {
			LogoutState.DialogToLogin(context);
		}else {
			Intent intent = new Intent(context, TeacherDetailActivity2.class);
			intent.putExtra("intent.key.teacher_id", dao.teacher_id);
			intent.putExtra("intent.key.subject", dao.subject_name);
			// The distance is recalculated from lat and lng at click time, not read back from the
			// row's text.
			intent.putExtra("intent.key.disinstance",
					BaiduMapUtils.changeDistance(BaiduMapUtils.Calculate(Double.valueOf(dao.lat), Double.valueOf(dao.lng))));
			intent.putExtra("intent.key.teach_type", dao.teach_type);
			intent.putExtra("intent.key.teach_modee", dao.teach_mode);
			context.startActivity(intent);
		}

	}

	/**
	 * Holds one row's views. iv_star has five entries, and handleData indexes it from 0 up to the
	 * integer score.
	 */
	public class mViewHolder {

		// Rating
		ImageView iv_star[];
		TextView it_sr_num_pj;
		// Price
		TextView it_sr_appraise;
		TextView it_sr_appraise_1;
		// Start date
		TextView it_sr_tea_time;
		// Rating score
		TextView it_sr_pj;
		// Subject
		TextView it_sr_subject;
		// Teaching years
		TextView it_sr_tea_age;
		// Avatar
		ImageView item_sr_headimg;
		// Sex
		ImageView it_sr_sex;
		// Name
		TextView it_sr_name;
		// Tags
		TextView bq_destance;// distance
		TextView bq_teach_type;
		TextView bq_teach_mode;// teaching mode
		TextView bq_teacher_type;// teacher type
		TextView bq_youhui;// discount
	}

}
