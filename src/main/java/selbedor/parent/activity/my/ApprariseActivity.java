/*
 * Posts a review for an order and lesson pair. The review has four five-star ratings, text, an
 * anonymous flag and up to five cropped photos. Each photo slot opens a camera or gallery popup.
 * The CropHandler callbacks decode the result into chooseBitmap at currentSelectedImg and reveal
 * the next slot. On submit, photos upload one at a time in slot order through saveImgHandler,
 * which saves each to disk and posts it. Each returned image id goes into photoIDs, and the chain
 * then moves to the next filled slot or to reqAppraise. reqAppraise posts the review and, on
 * success, broadcasts an update event and closes.
 */
package selbedor.parent.activity.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;
import com.obdadex.selbedor.parent.intfs.ChooseImgsListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.hybridsquad.android.library.BitmapUtil;
import org.hybridsquad.android.library.CropHandler;
import org.hybridsquad.android.library.CropHelper;
import org.hybridsquad.android.library.CropParams;
import org.simple.eventbus.EventBus;

import selbedor.parent.base.BaseActivity;
import selbedor.parent.net.NetCallBack;
import selbedor.parent.net.RequestUtils;
import selbedor.parent.net.dao.PhotoDao;
import selbedor.parent.net.dao.PhotosDao;
import selbedor.parent.utils.BitmapUtils;
import selbedor.parent.utils.JsonUtils;
import selbedor.parent.utils.PopWindowUtils;

@ContentView(R.layout.aty_comment)
public class ApprariseActivity extends BaseActivity implements CropHandler {

	private static final String TAG = "CommentActivity";
	/**
	 * Built in initData. Both picker listeners set enable=true and compress=false before building
	 * their intent, and getCropParams hands this same object to CropHelper.
	 */
	private CropParams mCropParams;
	private Context context;
	private String orders_id, syllabus_id;
	private String imgName;
	private boolean isAnonymous = false; // 设置是否匿名默认为false
	/**
	 * Set by selectPhotosByPW before the picker starts; the crop callbacks write their bitmap into
	 * this slot.
	 */
	private int currentSelectedImg = 0;// 当前点击的图片
	/**
	 * Five slots allocated in initData. deletePhoto shifts later bitmaps down, so filled slots run
	 * contiguously from 0 and the upload chain stops at the first null.
	 */
	private Bitmap[] chooseBitmap; // 选择图片展示
	/**
	 * Directory where saveImgHandler writes each bitmap before it is uploaded.
	 */
	private String imgPath = "/sdcard/51xunke/parent/imgs/appraise";

	/**
	 * Cleared at every submit and appended in upload order, so it holds only this attempt's image
	 * ids.
	 */
	private List<String> photoIDs; // 选择的图片id集合

	@ViewInject(R.id.acom_et_comment)
	private EditText etContent;
	@ViewInject(R.id.acom_iv_selector)
	private ImageView iv_Selecter;
	@ViewInject(R.id.acom_iv_headimg)
	private ImageView iv_HeadImg; // 头像
	@ViewInject(R.id.title_tv_name)
	private TextView titleName; // 标题
	@ViewInject(R.id.title_tv_setorcalcle)
	private TextView titleRight;// 设置与取消

	// 点击选择添加评论的图片
	private ImageView[] iv_SelectImgs, iv_deleteImgs;
	/**
	 * The delete icons, selected images and slot containers are parallel arrays indexed by slot 0
	 * to 4.
	 */
	private int[] ivDeleteImgsId = { R.id.acom_iv_delete_img_0,
			R.id.acom_iv_delete_img_1, R.id.acom_iv_delete_img_2,
			R.id.acom_iv_delete_img_3, R.id.acom_iv_delete_img_4 };
	private int[] id_Selectors = { R.id.acom_iv_selectimg_0,
			R.id.acom_iv_selectimg_1, R.id.acom_iv_selectimg_2,
			R.id.acom_iv_selectimg_3, R.id.acom_iv_selectimg_4 };
	private RelativeLayout[] rlChooseImgs;
	private int[] rlChooseImgsID = { R.id.acom_rl_choose_pic_0,
			R.id.acom_rl_choose_pic_1, R.id.acom_rl_choose_pic_2,
			R.id.acom_rl_choose_pic_3, R.id.acom_rl_choose_pic_4 };

	private ImageView[][] ivStars; // 星级评论的星星
	/**
	 * Rows are the four rating categories and columns are the five stars of each row.
	 */
	private int[][] ivStarsID = {
			{ R.id.acom_iv_star_0_0, R.id.acom_iv_star_0_1,
					R.id.acom_iv_star_0_2, R.id.acom_iv_star_0_3,
					R.id.acom_iv_star_0_4 },
			{ R.id.acom_iv_star_1_0, R.id.acom_iv_star_1_1,
					R.id.acom_iv_star_1_2, R.id.acom_iv_star_1_3,
					R.id.acom_iv_star_1_4 },
			{ R.id.acom_iv_star_2_0, R.id.acom_iv_star_2_1,
					R.id.acom_iv_star_2_2, R.id.acom_iv_star_2_3,
					R.id.acom_iv_star_2_4 },
			{ R.id.acom_iv_star_3_0, R.id.acom_iv_star_3_1,
					R.id.acom_iv_star_3_2, R.id.acom_iv_star_3_3,
					R.id.acom_iv_star_3_4 }

	};
	/**
	 * One score per row, from 1 to 5, defaulting to 1. reqAppraise sends them as score, score1,
	 * score2 and score3.
	 */
	private int[] starsLevel = { 1, 1, 1, 1 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		// Registration is paired with the unregister call in onDestroy.
		EventBus.getDefault().register(this);
		init();
	}

	@Override
	public void init() {
		super.init();
		this.context = this;
		initView();
		initData();
	}

	private void initView() {
		initTitle();
		iv_SelectImgs = new ImageView[id_Selectors.length];
		for (int i = 0; i < id_Selectors.length; i++) {
			iv_SelectImgs[i] = (ImageView) findViewById(id_Selectors[i]);
		}
		iv_deleteImgs = new ImageView[ivDeleteImgsId.length];
		for (int i = 0; i < iv_deleteImgs.length; i++) {
			iv_deleteImgs[i] = (ImageView) findViewById(ivDeleteImgsId[i]);
		}

		rlChooseImgs = new RelativeLayout[rlChooseImgsID.length];
		for (int i = 0; i < rlChooseImgs.length; i++) {
			rlChooseImgs[i] = (RelativeLayout) findViewById(rlChooseImgsID[i]);
		}

		ivStars = new ImageView[ivStarsID.length][]; // 给ivStars进行内存分配
		for (int i = 0; i < ivStarsID.length; i++) {
			ivStars[i] = new ImageView[ivStarsID[i].length];
			for (int j = 0; j < ivStarsID[i].length; j++) {
				ivStars[i][j] = (ImageView) findViewById(ivStarsID[i][j]);
				// Row i and column j are captured as finals, so each star's listener knows its own
				// position.
				starsClickListener(ivStars[i][j], i, j);
			}
		}

	}

	private void starsClickListener(ImageView imageView, final int i, final int j) {
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleStarsUIChanged(i, j);
			}
		});
	}

	protected void handleStarsUIChanged(int starType, int starPosition) {
		// Tapping star index 2 in row 1 sets starsLevel[1] to 3, lights stars 0 to 2 and greys
		// stars 3 to 4.
		starsLevel[starType] = starPosition + 1;
		for (int i = 0; i < ivStars[starType].length; i++) {
			if (i <= starPosition) {
				ivStars[starType][i]
						.setImageResource(R.drawable.logo_star_selected);
			} else {
				ivStars[starType][i]
						.setImageResource(R.drawable.logo_star_normal);
			}
		}
	}

	@Override
	public void initTitle() {
		super.initTitle();
		titleName.setText("发表评论");
		titleRight.setVisibility(View.GONE);
	}

	@Override
	public void initData() {
		super.initData();
		Intent intent = getIntent();
		orders_id = intent.getStringExtra("intent.key.intent.orders_id");
		syllabus_id = intent.getStringExtra("intent.key.intent.syllabus_id");

		// Without both ids the review cannot be posted, so a missing or empty extra ends the
		// screen.
		if (orders_id == null || orders_id.isEmpty() || syllabus_id == null
				|| syllabus_id.isEmpty()) {
			finish();
		}
		mCropParams = new CropParams(this);
		// Length 5 matches the five slot views.
		chooseBitmap = new Bitmap[5];
		photoIDs = new ArrayList<String>();
		// 给头像赋值
		String headImgUrl = userMessageSingleton.avatar_large;
		if (headImgUrl != null && !headImgUrl.isEmpty()) {
			Picasso.with(context).load(headImgUrl).error(R.drawable.mt_head)
					.into(iv_HeadImg);
		}
	}

	@OnClick({ R.id.title_ll_back })
	private void onClickTitleItems(View view) {
		switch (view.getId()) {
		case R.id.title_ll_back:
			finish();
			break;
		}
	}

	@OnClick({ R.id.acom_ll_selecter, R.id.acom_bt_commment })
	private void onClickItems(View view) {
		switch (view.getId()) {
		case R.id.acom_ll_selecter:
			changeSelectStatus();
			break;
		case R.id.acom_bt_commment:
			comment();
			break;
		}
	}

	// 选择评论的图片点击事件
	@OnClick({ R.id.acom_rl_choose_pic_0, R.id.acom_rl_choose_pic_1,
			R.id.acom_rl_choose_pic_2, R.id.acom_rl_choose_pic_3,
			R.id.acom_rl_choose_pic_4 })
	private void choosePicsClickListener(View view) {
		switch (view.getId()) {
		case R.id.acom_rl_choose_pic_0: // 添加第一个选择图片
			selectPhotosByPW(0);
			break;
		case R.id.acom_rl_choose_pic_1: // 添加第二个选择图片
			selectPhotosByPW(1);
			break;
		case R.id.acom_rl_choose_pic_2: // 添加第三个选择图片
			selectPhotosByPW(2);
			break;
		case R.id.acom_rl_choose_pic_3: // 添加第四个选择图片
			selectPhotosByPW(3);
			break;
		case R.id.acom_rl_choose_pic_4: // 添加第五个选择图片
			selectPhotosByPW(4);
			break;
		}
	}

	@OnClick({ R.id.acom_iv_delete_img_0, R.id.acom_iv_delete_img_1,
			R.id.acom_iv_delete_img_2, R.id.acom_iv_delete_img_3,
			R.id.acom_iv_delete_img_4 })
	private void deletePicsClickListener(View view) {
		switch (view.getId()) {
		case R.id.acom_iv_delete_img_0: // 删除第一个添加图片
			deletePhoto(0);
			break;
		case R.id.acom_iv_delete_img_1: // 删除第二个添加图片
			deletePhoto(1);
			break;
		case R.id.acom_iv_delete_img_2: // 删除第三个添加图片
			deletePhoto(2);
			break;
		case R.id.acom_iv_delete_img_3: // 删除第四个添加图片
			deletePhoto(3);
			break;
		case R.id.acom_iv_delete_img_4: // 删除第五个添加图片
			deletePhoto(4);
			break;
		}
	}

	// 删除第几个图片
	private void deletePhoto(int position) {
		// 移除位置以后操作
		for (int i = position; i < iv_SelectImgs.length; i++) {
			if (chooseBitmap[i] == null) { // 已经没有图片了
				rlChooseImgs[i].setVisibility(View.GONE);
				break;
			}
			if (i != iv_SelectImgs.length - 1) {
				chooseBitmap[i] = chooseBitmap[i + 1];
			} else {
				chooseBitmap[i] = null;
			}
		}
		// Redraw pass: filled slots show their bitmap, and empty slots get the placeholder with
		// their delete icon hidden.
		for (int i = 0; i < iv_SelectImgs.length; i++) {
			if (chooseBitmap[i] != null) {
				iv_SelectImgs[i].setImageBitmap(chooseBitmap[i]);
			} else {
				iv_SelectImgs[i].setImageResource(R.drawable.img_selectimg);
				iv_deleteImgs[i].setVisibility(View.GONE);
			}
		}
	}

	private void selectPhotosByPW(int position) {
		currentSelectedImg = position;
		View mainView = LayoutInflater.from(context).inflate(
				R.layout.aty_personal_message, null);
		PopWindowUtils.showPopWinSelectHeadImg(context, mainView,
				new ChooseImgsListener.ChooseCameraListener() {

					@Override
					public void onClick(View view) {
						// Compression stays off, so the cropped result arrives in onPhotoCropped,
						// which decodes the URI directly.
						mCropParams.enable = true;
						mCropParams.compress = false;
						Intent intent = CropHelper
								.buildCameraIntent(mCropParams);
						// Camera and gallery use different CropHelper request codes. Both results
						// come back through onActivityResult.
						startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
					}
				}, new ChooseImgsListener.ChoosePhotoListener() {
					@Override
					public void onClick(View view) {
						mCropParams.enable = true;
						mCropParams.compress = false;
						Intent intent = CropHelper
								.buildGalleryIntent(mCropParams);
						startActivityForResult(intent, CropHelper.REQUEST_CROP);
					}
				});
	}

	// 是否匿名的点击事件
	private void changeSelectStatus() {
		if (isAnonymous) {
			iv_Selecter.setImageResource(R.drawable.logo_normal);
		} else {
			iv_Selecter.setImageResource(R.drawable.logo_selected);
		}
		// The icon is swapped first to show the state being entered, then the flag flips.
		// isAnonymous is sent as anonymous_enable.
		isAnonymous = !isAnonymous;
	}

	// 评论
	private void comment() {
		// 首先输入内容的检测
		String content = etContent.getText().toString();
		// Empty text only shows a toast; nothing is uploaded or posted.
		if (content != null && !content.isEmpty() && content.length() > 0) {
			showLoad("");
			// Cleared so ids from an earlier, failed attempt are not resent.
			photoIDs.clear();
			// Slots are contiguous, so an empty slot 0 means there are no photos and the review is
			// posted at once.
			if (chooseBitmap[0] == null) {
				reqAppraise();
			} else {
				upLoadPics(0);
			}
		} else {
			showShortToast("输入内容不能为空！");
		}
	}

	private void upLoadPics(int position) {
		// A null slot sends nothing. Callers check the next slot before calling, so the chain does
		// not stall here.
		if (chooseBitmap[position] != null) {
			Message message = Message.obtain();
			message.arg1 = position;
			message.obj = chooseBitmap[position];
			saveImgHandler.sendMessage(message);
		}
	}

	/**
	 * Created in a field initializer on the main thread, so handleMessage runs on the main looper.
	 * Each message carries the slot in arg1 and the bitmap in obj.
	 */
	private Handler saveImgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bitmap bitmap = (Bitmap) msg.obj;
			int currentImg = msg.arg1;
			// The name is fixed per slot, so a later submit overwrites the same file.
			imgName = "appraise_" + currentImg + ".jpg";
			String path = BitmapUtils.saveBitmapWithName(imgPath, imgName,
					bitmap);
			reqUploadSinglePic(path, currentImg);

		};
	};

	// 上传图片
	protected void reqUploadSinglePic(String url, final int currentImg) {
		Log.i(TAG, "我在上传图片并且图片是第" + currentImg + "张");
		RequestParams params = new RequestParams();
		try {
			// A null path from saving is turned into FileNotFoundException so it shares the error
			// handling. Returning here ends the whole chain, and no review is posted.
			if (url == null) throw new FileNotFoundException(); // 图片没能保存
			params.put("photo", new File(url));
			params.put("token", userMessageSingleton.token);
		} catch (FileNotFoundException e) {
			dismiss();
			showShortToast("得到图片失败！请重试！");
			e.printStackTrace();
			return;
		}

		RequestUtils.ClientPost(
				"https://203.0.113.10/student/appraise/imgupload", params,
				new NetCallBack() {
			@Override
			public void onMySuccess(String result) {
				PhotoDao photoDao = new PhotoDao(result);
				photoIDs.add(photoDao.getImage_id());
				// Slot 4 is the last, so it posts the review. Otherwise the chain continues to the
				// next slot if it is filled, or posts. Example with two photos: upload 0, upload
				// 1, slot 2 is null, so reqAppraise runs with two ids.
				if (currentImg == chooseBitmap.length - 1) {
					reqAppraise();
				} else {
					Log.i(TAG, "此时的图片数量没有达到最大上传图片数！");
					if (chooseBitmap[currentImg + 1] != null) {
						upLoadPics(currentImg + 1);
					} else {
						reqAppraise();
					}
				}
			}

			@Override
			public void onMyFailure(Throwable error, String result) {
				// A failed upload shows the server message, adds no id and still advances the
				// chain. The review is then posted with the ids that did succeed.
				PhotosDao photosDao = new PhotosDao(result);
				showShortToast(photosDao.getMsg());
				if (currentImg != chooseBitmap.length - 1) {
					if (chooseBitmap[currentImg + 1] != null) {
						upLoadPics(currentImg + 1);
					} else {
						reqAppraise();
					}
				} else {
					reqAppraise();
				}
			}
		});
	}

	// 开始评论~
	protected void reqAppraise() {
		// 将图片id用逗号拼接
		String image_ids = "";
		// Joins the ids with commas and trims the trailing one: ["7","9"] gives "7,9". An empty
		// list leaves an empty string.
		for (int i = 0; i < photoIDs.size(); i++) {
			image_ids += photoIDs.get(i) + ",";
		}
		if (image_ids.length() > 0) {
			image_ids = image_ids.substring(0, image_ids.length() - 1);
		}
		Log.i(TAG, "~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~我要开始评价了！");
		Log.i(TAG, "~~~~~~~~image_ids=" + image_ids);
		RequestParams params = new RequestParams();
		params.put("orders_id", orders_id);
		params.put("syllabus_id", syllabus_id);
		params.put("content", etContent.getText().toString());
		params.put("score", starsLevel[0] + "");
		params.put("score1", starsLevel[1] + "");
		params.put("score2", starsLevel[2] + "");
		params.put("score3", starsLevel[3] + "");
		// image_ids is left out entirely when no photo was uploaded.
		if (image_ids != null && !image_ids.isEmpty()) {
			params.put("image_ids", image_ids);
		}
		params.put("token", userMessageSingleton.token);
		// 是否匿名 1为是 0为否
		params.put("anonymous_enable", isAnonymous ? "1" : "0");

		RequestUtils.ClientPost("https://203.0.113.10/student/appraise/add",
				params, new NetCallBack() {
			@Override
			public void onMySuccess(String result) {
				dismiss();
				String msg = JsonUtils.StringNullValue(result, "msg");
				showShortToast(msg);
				// Posts true under this tag so subscribers to it can refresh, then closes the
				// screen.
				EventBus.getDefault().post(true,
						"tag.eventbus.update.syllabus");
				finish();
			}

			@Override
			public void onMyFailure(Throwable error, String result) {
				dismiss();
				String msg = JsonUtils.StringNullValue(result, "msg");
				showShortToast(msg);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// handleResult routes camera, gallery and crop results to the CropHandler callbacks below.
		CropHelper.handleResult(this, requestCode, resultCode, data);
		if (requestCode == 1) {
			Log.e(TAG, "");
		}
	}

	@Override
	public void onPhotoCropped(Uri uri) {
		Log.d(TAG, "Crop Uri in path: " + uri.getPath());
		// The pickers always set compress to false, so the decode happens here; onCompressed
		// covers a compressed result the same way.
		if (!mCropParams.compress) {
			chooseBitmap[currentSelectedImg] = BitmapUtil.decodeUriAsBitmap(
					this, uri);
			iv_SelectImgs[currentSelectedImg]
					.setImageBitmap(chooseBitmap[currentSelectedImg]);
			iv_deleteImgs[currentSelectedImg].setVisibility(View.VISIBLE);
			// Reveals the next add slot unless this is the last of the five.
			if (currentSelectedImg != iv_deleteImgs.length - 1) {
				rlChooseImgs[currentSelectedImg + 1].setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onCompressed(Uri uri) {
		chooseBitmap[currentSelectedImg] = BitmapUtil
				.decodeUriAsBitmap(this, uri);
		iv_SelectImgs[currentSelectedImg]
				.setImageBitmap(chooseBitmap[currentSelectedImg]);
		iv_deleteImgs[currentSelectedImg].setVisibility(View.VISIBLE);
		if (currentSelectedImg != iv_deleteImgs.length - 1) {
			rlChooseImgs[currentSelectedImg + 1].setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onCancel() {
		showShortToast("裁剪取消！");
	}

	@Override
	public void onFailed(String message) {
		showShortToast("裁剪失败！");
	}

	@Override
	public void handleIntent(Intent intent, int requestCode) {
		this.startActivityForResult(intent, requestCode);
	}

	@Override
	public CropParams getCropParams() {
		return mCropParams;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register in onCreate, so the bus releases this activity.
		EventBus.getDefault().unregister(this);
	}
}
