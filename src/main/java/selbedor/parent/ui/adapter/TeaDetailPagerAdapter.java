/*
 * Supplies a fixed list of prebuilt page views to a ViewPager and refills page 0, a teacher detail
 * page, each time that page is instantiated. Page 0 gets three tap-to-expand sections:
 * introduction text, teaching achievements text and a video list. It also gets up to five photo
 * slots, loaded with Picasso, that open a popup image when tapped, and the video rows open their
 * URL through MyNetUtils. getItemPosition returns POSITION_NONE, so notifyDataSetChanged makes the
 * pager destroy and re-create its pages. That re-runs the page-0 bind against whatever
 * dataTdDetail holds at that moment. The adapter itself is the click listener for the photo slots.
 */
package selbedor.parent.ui.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import selbedor.parent.data.DataTdAppraise;
import selbedor.parent.data.DataTdDetail;
import selbedor.parent.ui.view.XListView;
import selbedor.parent.utils.DataUtils;
import selbedor.parent.utils.MyNetUtils;
import selbedor.parent.utils.NumberChangedUtils;
import selbedor.parent.utils.PopWindowUtils;
import selbedor.parent.utils.ViewHolder;

/**
 * 此类是和家长查看老师信息的详情页面
 */
public class TeaDetailPagerAdapter extends PagerAdapter implements
		View.OnClickListener {

	/**
	 * These are the page views, indexed by pager position. Pages are added to and removed from the
	 * container but never dropped from this list, so the same view objects are reused.
	 */
	public List<View> mListViews;
	private Context context;
	public DataTdDetail dataTdDetail;
	public List<DataTdAppraise> listData;
	private LayoutInflater layoutInflater;
	private View parentView;
	private static final String TAG = "TeaDetailPagerAdapter";

	/**
	 * dataTdDetail and listData start empty. Callers fill the public fields before page 0 is
	 * instantiated or refreshed.
	 */
	public TeaDetailPagerAdapter(List<View> mListViews, Context context,
			View parentView) {
		this.mListViews = mListViews;
		this.context = context;
		this.parentView = parentView;
		layoutInflater = LayoutInflater.from(context);
		// With empty URL arrays, the first bind shows no photos and builds an empty video list.
		dataTdDetail = new DataTdDetail(new String[0], null, null, new String[0], null);
		listData = new ArrayList<DataTdAppraise>();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removing the view from the container only detaches it. It stays in mListViews so
		// instantiateItem can add it again.
		container.removeView(mListViews.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// Only page 0 is rebound with data here. Every other page is attached as it was built.
		switch (position) {
		case 0:
			initDetailView();
			break;
		default:
			break;
		}
		container.addView(mListViews.get(position));
		return mListViews.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page is reported as changed, so notifyDataSetChanged forces the pager to
		// re-instantiate every page, and page 0 then rebinds.
		return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the page view itself, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		// No adapter state is saved, and restoreState ignores its input. After a restore, the
		// pages are built again from current data.
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public void startUpdate(View container) {

	}

	@Override
	public void finishUpdate(View container) {

	}

	private void initDetailView() {
		getChildDetailHolder();

	}

	private void getChildDetailHolder() {

		// A new holder is made on each instantiation and is reached only through the listeners set
		// below. Nothing keeps it afterwards.
		final DetailHolder detailHolder = new DetailHolder();
		View detailView = mListViews.get(0);
		detailHolder.ll_introduction = (LinearLayout) ViewHolder.get(
				detailView, R.id.tea_detail_ll_introduction);
		detailHolder.ll_showviedio = (LinearLayout) ViewHolder.get(detailView,
				R.id.tea_detail_ll_showvideo);
		detailHolder.ll_tea_achie = (LinearLayout) ViewHolder.get(detailView,
				R.id.tea_detail_ll_ta);
		detailHolder.iv_imgs = new ImageView[5];// 如果以后需要在增加图片的话，这边要改变的
		detailHolder.iv_imgs[0] = (ImageView) ViewHolder.get(detailView,
				R.id.tea_detail_iv_1);
		detailHolder.iv_imgs[1] = (ImageView) ViewHolder.get(detailView,
				R.id.tea_detail_iv_2);
		detailHolder.iv_imgs[2] = (ImageView) ViewHolder.get(detailView,
				R.id.tea_detail_iv_3);
		detailHolder.iv_imgs[3] = (ImageView) ViewHolder.get(detailView,
				R.id.tea_detail_iv_4);
		detailHolder.iv_imgs[4] = (ImageView) ViewHolder.get(detailView,
				R.id.tea_detail_iv_5);
		detailHolder.iv_introduction = (ImageView) ViewHolder.get(detailView,
				R.id.ll_intr_iv_jt);
		detailHolder.iv_tea_achie = (ImageView) ViewHolder.get(detailView,
				R.id.ll_intr_iv_ta);
		detailHolder.iv_showviedio = (ImageView) ViewHolder.get(detailView,
				R.id.ll_intr_iv_sv);
		detailHolder.tv_introduction = (TextView) ViewHolder.get(detailView,
				R.id.ll_intr_tv_jt);
		detailHolder.tv_tea_achie = (TextView) ViewHolder.get(detailView,
				R.id.ll_intr_tv_ta);
		detailHolder.ll_intr_listview = (ListView) ViewHolder.get(detailView,
				R.id.ll_intr_listview);

		initChildDetailUI(detailHolder);

	}

	private void initChildDetailUI(final DetailHolder detailHolder) {

		// The photo URLs are read once for this bind. The click handler in onClick reads
		// dataTdDetail again at tap time.
		String[] strsUrl = dataTdDetail.getImgUrls();

		// Each section toggles on tap: a GONE body becomes VISIBLE with an up arrow, and any other
		// state hides it with a down arrow. A rebind replaces the listeners but does not reset the
		// visibility, so an open section stays open.
		detailHolder.ll_introduction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (detailHolder.tv_introduction.getVisibility() == View.GONE) {
					detailHolder.iv_introduction
							.setImageResource(R.drawable.jiantou_up);
					detailHolder.tv_introduction.setVisibility(View.VISIBLE);
				} else {
					detailHolder.iv_introduction
							.setImageResource(R.drawable.jiantou_down);
					detailHolder.tv_introduction.setVisibility(View.GONE);
				}
			}
		});
		detailHolder.ll_showviedio.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (detailHolder.ll_intr_listview.getVisibility() == View.GONE) {
					detailHolder.iv_showviedio
							.setImageResource(R.drawable.jiantou_up);
					detailHolder.ll_intr_listview.setVisibility(View.VISIBLE);
				} else {
					detailHolder.iv_showviedio
							.setImageResource(R.drawable.jiantou_down);
					detailHolder.ll_intr_listview.setVisibility(View.GONE);
				}
			}
		});
		detailHolder.ll_tea_achie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (detailHolder.tv_tea_achie.getVisibility() == View.GONE) {
					detailHolder.iv_tea_achie
							.setImageResource(R.drawable.jiantou_up);
					detailHolder.tv_tea_achie.setVisibility(View.VISIBLE);
				} else {
					detailHolder.iv_tea_achie
							.setImageResource(R.drawable.jiantou_down);
					detailHolder.tv_tea_achie.setVisibility(View.GONE);
				}
			}
		});

		// Every slot is hidden first, so slots beyond the URL count stay hidden on a rebind.
		for (int i = 0; i < detailHolder.iv_imgs.length; i++) {
			detailHolder.iv_imgs[i].setVisibility(View.GONE);
		}
		// Slot i shows URL i, and its taps go to this adapter's onClick. onClick works out the
		// slot from the view id.
		for (int i = 0; i < strsUrl.length; i++) {
			detailHolder.iv_imgs[i].setVisibility(View.VISIBLE);
			detailHolder.iv_imgs[i].setOnClickListener(this);
			// If the download fails, Picasso shows the head drawable in that slot instead.
			Picasso.with(context).load(strsUrl[i]).error(R.drawable.head)
					.into(detailHolder.iv_imgs[i]);

		}

		detailHolder.tv_introduction.setText(dataTdDetail
				.getInstroduction());
		detailHolder.tv_tea_achie.setText(dataTdDetail.getTeachAchienement());

		// Each map is one video row. Its keys map to bt_video_url and tv_video_name by their
		// matching places in the two arrays passed to SimpleAdapter.
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		// Names are numbered from 1, so index 0 is labelled with formatInteger(1).
		for (int i = 0; i < dataTdDetail.getVideoUrls().length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("videoUrl", dataTdDetail.getVideoUrls()[i]);// 收储网络视频地址
			map.put("videoName", "视频" + NumberChangedUtils.formatInteger(i + 1));
			data.add(map);
		}
		detailHolder.ll_intr_listview.setAdapter(new SimpleAdapter(context,
				data, R.layout.item_video_url, new String[] { "videoUrl",
						"videoName" }, new int[] { R.id.bt_video_url,
						R.id.tv_video_name }));
		detailHolder.ll_intr_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The row position indexes getVideoUrls() directly, because the rows were
						// built from that array in the same order.
						String url = dataTdDetail.getVideoUrls()[position];
						MyNetUtils.openUrlOutViewer(context, url);
					}
				});
	}

	private void initEvaluationView() {
		View view = mListViews.get(2);
		final EvaluationHolder holder = new EvaluationHolder();
		holder.xlistview = (XListView) ViewHolder.get(view, R.id.tea_da_xlv);
		holder.none = (TextView) ViewHolder.get(view, R.id.tea_da_none);
		if (listData.size() == 0) {
			holder.none.setVisibility(View.VISIBLE);
			holder.xlistview.setVisibility(View.GONE);
		} else {
			holder.none.setVisibility(View.GONE);
			holder.xlistview.setVisibility(View.VISIBLE);
			holder.xlistview.setAdapter(new TeacherAppraiseAdapter(context,
					listData, parentView));
		}
		holder.xlistview
				.setXListViewListener(new XListView.IXListViewListener() {
					@Override
					public void onRefresh() {
						holder.xlistview.stopRefresh();
						holder.xlistview.setRefreshTime(DataUtils
								.getYMDSTime());
					}

					@Override
					public void onLoadMore() {
						holder.xlistview.stopLoadMore();
					}
				});
	}

	/**
	 * This holds page 0's section headers, the arrow icons and the collapsible bodies. It also
	 * holds the five photo slots, kept in layout order tea_detail_iv_1 to tea_detail_iv_5.
	 */
	public class DetailHolder {
		LinearLayout ll_introduction;
		LinearLayout ll_showviedio;
		LinearLayout ll_tea_achie;
		ImageView[] iv_imgs;
		ImageView iv_introduction;
		ImageView iv_showviedio;
		ImageView iv_tea_achie;
		TextView tv_introduction;
		ListView ll_intr_listview;
		TextView tv_tea_achie;
	}

	public class EvaluationHolder {
		XListView xlistview;
		TextView none;
	}

	@Override
	public void onClick(View v) {
		// Each slot id maps to getImgUrls()[n-1]. Only slots shown by the latest bind can be
		// tapped, and every one of them has a URL.
		switch (v.getId()) {
		case R.id.tea_detail_iv_1:
			PopWindowUtils.showPopWinImage(context,
					dataTdDetail.getImgUrls()[0], parentView);
			break;
		case R.id.tea_detail_iv_2:
			PopWindowUtils.showPopWinImage(context,
					dataTdDetail.getImgUrls()[1], parentView);
			break;
		case R.id.tea_detail_iv_3:
			PopWindowUtils.showPopWinImage(context,
					dataTdDetail.getImgUrls()[2], parentView);
			break;
		case R.id.tea_detail_iv_4:
			PopWindowUtils.showPopWinImage(context,
					dataTdDetail.getImgUrls()[3], parentView);
			break;
		case R.id.tea_detail_iv_5:
			PopWindowUtils.showPopWinImage(context,
					dataTdDetail.getImgUrls()[4], parentView);
			break;
		// Clicks from any view other than the five photo slots are ignored.
		default:
			break;
		}
	}
}
