/*
 * Edits one child's profile. The fields are filled from a ModelChildren intent extra, and sex is
 * toggled between 1 and 2 by two rows. The avatar comes from the camera or the gallery through
 * CropHelper, with this activity as the CropHandler: the crop callbacks decode the result into
 * bitmapHeadImg and show it. Saving checks that name, birthday and relationship are filled in,
 * writes any new avatar bitmap to a file and posts everything with the token to the child-edit
 * endpoint. On success the returned child is saved or updated locally, an update event is posted
 * and the screen closes.
 */
package selbedor.parent.activity.my;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;
import com.obdadex.selbedor.parent.intfs.ChooseImgsListener;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;

import org.hybridsquad.android.library.BitmapUtil;
import org.hybridsquad.android.library.CropHandler;
import org.hybridsquad.android.library.CropHelper;
import org.hybridsquad.android.library.CropParams;
import org.simple.eventbus.EventBus;

import selbedor.parent.base.BaseActivity;
import selbedor.parent.database.SelbeDorParentDB2;
import selbedor.parent.model.ModelChildren;
import selbedor.parent.net.NetCallBack;
import selbedor.parent.net.RequestUtils;
import selbedor.parent.net.dao.Children_Add_EditDao;
import selbedor.parent.utils.BitmapUtils;
import selbedor.parent.utils.PopWindowUtils;

@ContentView(R.layout.aty_add_children)
public class AlterChildrenActivity extends BaseActivity implements CropHandler {

	private static final String TAG = "AlterChildrenActivity";

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Inflated from the aty_add_address layout and never attached; it serves only as the anchor
	 * view for the avatar popup.
	 */
	private View parentView;

	@ViewInject(R.id.title_tv_name)
	private TextView titleName;
	@ViewInject(R.id.title_tv_setorcalcle)
	private TextView titleRight;

	@ViewInject(R.id.aac_iv_man)
	private ImageView iv_manSelect;
	@ViewInject(R.id.aac_iv_women)
	private ImageView iv_womenSelect;
	@ViewInject(R.id.aac_headimg)
	private ImageView ivHead;

	@ViewInject(R.id.aac_et_name)
	private EditText et_Name;
	@ViewInject(R.id.aac_et_birth)
	private EditText et_birth;
	@ViewInject(R.id.aac_et_guanxi)
	private EditText et_guanxi;
	/**
	 * Bound to the same id as ivHead, so both fields refer to one view: Picasso loads into this
	 * one and crop results go through ivHead.
	 */
	@ViewInject(R.id.aac_headimg)
	private ImageView headImg;

	/**
	 * Taken from the extra in showChildren and sent back as "id"; it stays null if no child was
	 * passed.
	 */
	private String childId;

	private CropParams mCropParams;

	/**
	 * Stays null until a crop callback fires, and only then is an avatar file uploaded.
	 */
	private Bitmap bitmapHeadImg = null;
	private String imgPath = "/sdcard/51xunke/parent/imgs/children/";
	private String imgName;
	/**
	 * 0 until selectSexUI runs. It is sent as "0" when the model's sex is neither "1" nor "2" and
	 * no row is tapped.
	 */
	private int selectedSex = 0;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		EventBus.getDefault().register(this);
		// Created before init so getCropParams can hand it to CropHelper; chooseImgs sets its
		// flags before each pick.
		mCropParams = new CropParams(this);
		EventBus.getDefault().register(this);
		init();
	}

	public void init() {
		super.init();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		context = this;
		inflater = LayoutInflater.from(context);
		parentView = inflater.inflate(R.layout.aty_add_address, null);
		setTransParentStatusLine((Activity) context);
		initTitle();
		initData();
	}

	public void initTitle() {
		super.initTitle();
		titleName.setText(R.string.alter_children);
		titleRight.setVisibility(View.GONE);
	}

	public void initData() {
		super.initData();
		initListener();
		// showChildren accepts null and leaves the form empty in that case.
		ModelChildren modelChildren = (ModelChildren) getIntent().getSerializableExtra("bundle.name.message.children");
		showChildren(modelChildren);
	}

	public void initListener() {
		super.initListener();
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

	@OnClick({ R.id.aac_headimg, R.id.aac_ll_man, R.id.aac_ll_women, R.id.aac_tv_save })
	private void clickItems(View v) {
		switch (v.getId()) {
		case R.id.aac_headimg:
			chooseImgs();
			break;
		case R.id.aac_ll_man:
			selectSexUI(1);
			break;
		case R.id.aac_ll_women:
			selectSexUI(2);
			break;
		case R.id.aac_tv_save:
			commitData();
			break;
		default:
			break;
		}
	}

	private void commitData() {
		// Untrimmed checks, so whitespace-only input counts as filled in.
		if (et_birth.getText().toString().isEmpty() || et_guanxi.getText().toString().isEmpty()
				|| et_Name.getText().toString().isEmpty()) {
			showShortToast("请输入全部信息！");
		} else {
			RequestParams params = new RequestParams();
			String name = et_Name.getText().toString();
			String birthday = et_birth.getText().toString();
			String relationship = et_guanxi.getText().toString();
			// Uses the last path segment of the typed name as the file name: "Tom" gives "Tom" and
			// "a/b" gives "b".
			imgName = new File(name).getName();
			try {
				if (bitmapHeadImg != null) {
					// Returns the saved file path or null; null aborts the save before any
					// request.
					String url = BitmapUtils.saveBitmapWithName(imgPath, imgName, bitmapHeadImg);
					if (url == null) {
						showShortToast("保存头像失败！");
						return;
					}
					// Adding a File can throw FileNotFoundException, which is caught below and
					// aborts with a toast.
					params.put("avatar", new File(url));
				}
				params.put("id", childId);
				params.put("name", name);
				params.put("sex", selectedSex + "");
				params.put("birthday", birthday);
				params.put("relationship", relationship);
				params.put("token", userMessageSingleton.token);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				showShortToast("上传头像失败！");
				return;
			}
			// The loading dialog is shown only after every early return, so a failed check never
			// leaves it open.
			showLoad("连接中...");
			RequestUtils.ClientPost("https://203.0.113.1/student/child/edit", params, new NetCallBack() {

				@Override
				public void onMyFailure(Throwable error, String result) {
					dismiss();
					Children_Add_EditDao children_Add_EditDao = new Children_Add_EditDao(result);
					showShortToast(children_Add_EditDao.getMsg());
				}

				@Override
				public void onMySuccess(String result) {
					dismiss();
					Children_Add_EditDao children_Add_EditDao = new Children_Add_EditDao(result);
					showShortToast(children_Add_EditDao.getMsg());
					ModelChildren modelChildren = children_Add_EditDao.getChildren();
					// Uses saveOrUpdate, so the returned child replaces a stored row with the same
					// key instead of adding a duplicate.
					saveChildToDB(modelChildren);
					sendEventBusToMyChildren();
					finish();
				}
			});
		}
	}

	protected void sendEventBusToMyChildren() {
		EventBus.getDefault().post("eventbus.obj.updateChildren", "eventbus.tag.updatechildren");
	}

	protected void saveChildToDB(ModelChildren modelChildren) {
		SelbeDorParentDB2 parentDB=new SelbeDorParentDB2(context);
		DbUtils dbUtils = parentDB.getDBUtils();
		try {
			dbUtils.saveOrUpdate(modelChildren);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private void chooseImgs() {
		PopWindowUtils.showPopWinSelectHeadImg(context, parentView, new ChooseImgsListener.ChooseCameraListener() {
			@Override
			public void onClick(View view) {
				// Because compress is false, the cropped image is decoded in onPhotoCropped rather
				// than in onCompressed.
				mCropParams.enable = true;
				mCropParams.compress = false;
				Intent intent = CropHelper.buildCameraIntent(mCropParams);
				// Camera and gallery use different request codes; CropHelper.handleResult
				// dispatches both back to this handler.
				startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
			}
		}, new ChooseImgsListener.ChoosePhotoListener() {
			@Override
			public void onClick(View view) {
				mCropParams.enable = true;
				mCropParams.compress = false;
				Intent intent = CropHelper.buildGalleryIntent(mCropParams);
				startActivityForResult(intent, CropHelper.REQUEST_CROP);
			}
		});
	}

	private void selectSexUI(int sex) {
		// Values other than 1 or 2 leave both icons unchanged but are still stored in selectedSex.
		if (sex == 1) {
			iv_manSelect.setImageResource(R.drawable.logo_select_selected);
			iv_womenSelect.setImageResource(R.drawable.logo_select_normal);
		} else if (sex == 2) {
			iv_manSelect.setImageResource(R.drawable.logo_select_normal);
			iv_womenSelect.setImageResource(R.drawable.logo_select_selected);
		}
		selectedSex = sex;
	}

	private void showChildren(Object obj) {
		ModelChildren modelChildren=(ModelChildren)obj;
		Log.d(TAG, "---我在接受孩子数据:" + obj);
		if (modelChildren != null) {
			String sex=modelChildren.getSex();
			String birthday=modelChildren.getBirthday();
			String name=modelChildren.getName();
			String imgUrl=modelChildren.getAvatar_medium();
			String guanxi=modelChildren.getRelationship();
			
			et_birth.setText(birthday);
			et_guanxi.setText(guanxi);
			et_Name.setText(name);
			childId=modelChildren.getChild_id();
			// A failed load shows the default head drawable instead.
			Picasso.with(context).load(imgUrl).error(R.drawable.head).into(headImg);
			
			// Only "1" or "2" select a row; any other value leaves selectedSex at 0.
			if (sex.equals("1")) {
				selectSexUI(1);
			} else if (sex.equals("2")) {
				selectSexUI(2);
			}
		}
	}

	/**
	 * ===============================================裁切框架方法区===========================
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Routes every result through CropHelper, which calls back onPhotoCropped, onCompressed,
		// onCancel or onFailed, or launches a follow-up step through handleIntent.
		CropHelper.handleResult(this, requestCode, resultCode, data);

		if (requestCode == 1) {
			Log.e(TAG, "");
		}
	}

	@Override
	public void onPhotoCropped(Uri uri) {
		Log.d(TAG, "Crop Uri in path: " + uri.getPath());
		// 不压缩的情况
		if (!mCropParams.compress) {
			// Decoding replaces any earlier pick, so only the last cropped image is uploaded.
			bitmapHeadImg = BitmapUtil.decodeUriAsBitmap(this, uri);
			ivHead.setImageBitmap(bitmapHeadImg);
		}
	}

	@Override
	public void onCompressed(Uri uri) {
		// 压缩的情况
		bitmapHeadImg = BitmapUtil.decodeUriAsBitmap(this, uri);
		ivHead.setImageBitmap(bitmapHeadImg);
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
		// CropHelper calls this to start its follow-up activities, whose results return to
		// onActivityResult.
		startActivityForResult(intent, requestCode);
	}

	@Override
	public CropParams getCropParams() {
		return mCropParams;
	}

	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Removes the cropped images CropHelper kept in its cache directory.
		CropHelper.clearCacheDir();
		EventBus.getDefault().unregister(this);
	}

}
