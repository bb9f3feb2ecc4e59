/*
 * Shows and edits the user's profile: name, sex, phone, email and avatar. When the network is
 * available it fetches the profile, stores it in the local database with saveDbData, and shows the
 * stored record through getDataByDB and setDataToView. setDataToView also copies the values into
 * userMessageSingleton. Offline, or when the fetch fails, it shows the stored record directly.
 * Saving posts the edited fields plus an optional cropped avatar, then stores the response, posts
 * an EventBus message and closes. Avatar picking goes through CropHelper, which calls back into
 * the CropHandler methods; they set bitmapHeadImg for the next save.
 */
package selbedor.parent.activity.my;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdadex.selbedor.parent.ParentApplication;
import com.obdadex.selbedor.parent.R;
import com.obdadex.selbedor.parent.intfs.ChooseImgsListener;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ContentView;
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
import selbedor.parent.model.ModelPersonMessage;
import selbedor.parent.net.NetCallBack;
import selbedor.parent.net.RequestUtils;
import selbedor.parent.net.dao.Personal_MessageDao;
import selbedor.parent.utils.BitmapUtils;
import selbedor.parent.utils.MyNetUtils;
import selbedor.parent.utils.PopWindowUtils;

@ContentView(R.layout.aty_personal_message)
public class PersonalMessageActivity extends BaseActivity implements
		CropHandler {

	private ImageView ivSexMan;
	private ImageView ivSexWomen;
	/**
	 * Sex code sent on save, 1 or 2. changedSexUI keeps it in step with the two icons. Defaults to
	 * 1.
	 */
	private int sexSelected = 1;
	/**
	 * The order matters: index 0 is name, 1 is phone and 2 is email, both in setDataToView and in
	 * save.
	 */
	private int[] etInputsId = { R.id.apm_et_name, R.id.apm_et_phone,
			R.id.apm_et_email };
	private EditText[] etInputs;
	private ImageView ivHead;
	
	//path
	private String imgPath = "/sdcard/51xunke/parent/imgs/user/";
	private String imgName;
	/**
	 * Cropped avatar waiting to be uploaded. It stays null unless a crop succeeded; in that case
	 * commit writes it to a file and attaches it.
	 */
	private Bitmap bitmapHeadImg = null;		//照片
	
	// 头像的裁剪参数
		private CropParams mCropParams;
	
	
	/**
	 * These fields hold the last record read from the database. getDataByDB fills them just before
	 * setDataToView.
	 */
	private String name;
	private String sex;
	private String mobile_no;
	private String email;
	private String avatar_small;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		EventBus.getDefault().register(this);
		init();
	}
	@Override
	public void init() {
		super.init();
		setTransParentStatusLine(this);
		context = this;
		initTitle();
		initView();
		initData();
	}

	private void initView() {
		etInputs = new EditText[etInputsId.length];
		for (int i = 0; i < etInputsId.length; i++) {
			etInputs[i] = (EditText) findViewById(etInputsId[i]);
		}
		ivSexMan = (ImageView) findViewById(R.id.apm_iv_man);
		ivSexWomen = (ImageView) findViewById(R.id.apm_iv_women);
		// 头像
		ivHead = (ImageView) findViewById(R.id.iv_headimg);
	}

	@Override
	public void initTitle() {
		super.initTitle();
		((TextView) findViewById(R.id.title_tv_setorcalcle)).setText("保存");
		((TextView) findViewById(R.id.title_tv_name)).setText("个人信息");
	}

	@Override
	public void initData() {
		super.initData();
		// Built before any image pick, so getCropParams returns an object once initData has run.
		mCropParams = new CropParams(this);
		if (MyNetUtils.isNetworkAvailable(context)) {
			getDataByNet();
		} else {
			getDataByDB();
		}
	}

	private void getDataByDB() {
		DbUtils mDbUtils = ParentApplication.getDbUtils();
		try {
			// findFirst reads the first stored ModelPersonMessage. If the table is empty, nothing
			// is shown and the views keep their layout defaults.
			ModelPersonMessage messageBack = mDbUtils
					.findFirst(ModelPersonMessage.class);
			if (messageBack != null) {
				name = messageBack.getReal_name();
				sex = messageBack.getSex();
				mobile_no = messageBack.getMobile_no();
				email = messageBack.getEmail();
				avatar_small = messageBack.getAvatar_small();
				setDataToView();
			}
		} catch (DbException e) {
			Log.e(TAG, "--------------得到数据失败");
			e.printStackTrace();
		}
	}

	private void setDataToView() {
		etInputs[0].setText(name);
		// Any value other than "2" selects the first option; for example "1", "0" or "" all map to
		// 1.
		if (sex.equals("1")) {
			changedSexUI(1);
		} else if (sex.equals("2")) {
			changedSexUI(2);
		} else {
			changedSexUI(1);
		}
		etInputs[1].setText(mobile_no);
		etInputs[2].setText(email);
		// 头像
		if (avatar_small != null && !avatar_small.trim().isEmpty()) {
			Picasso.with(context).load(avatar_small).error(R.drawable.mt_head)
					.into(ivHead);
		}
		// Copies the shown values into the shared user singleton, so other screens that read it
		// see this profile.
		userMessageSingleton.setAvatar_large(avatar_small);
		userMessageSingleton.setMobile_no(mobile_no);
		userMessageSingleton.setSex(sex);
		userMessageSingleton.setEmail(email);
		userMessageSingleton.setReal_name(name);
	}

	private void getDataByNet() {
		RequestParams params = new RequestParams();
		params.put("token", userMessageSingleton.token);
		showLoad(" ");
		String url = "https://203.0.113.10/student/info/detail";
		RequestUtils.ClientPost(url, params, new NetCallBack() {
			@Override
			public void onMySuccess(String data) {
				dismiss();
				Personal_MessageDao personalMessage = new Personal_MessageDao(
						data);
				// Server data is stored first and the screen is then filled from the stored
				// record, so the online and offline paths share one display route.
				saveDbData(personalMessage);
			}

			@Override
			public void onMyFailure(Throwable error, String data) {
				dismiss();
				Personal_MessageDao personalMessage = new Personal_MessageDao(
						data);
				showShortToast(personalMessage.getMsg());
				// After the error message, falls back to the last stored profile.
				getDataByDB();		//show data by db
			}
		});
	}

	protected void saveDbData(Personal_MessageDao personalMessage) {
		DbUtils mDbUtils = ParentApplication.getDbUtils();
		try {
			// If saving fails, the toast is shown and getDataByDB is skipped, so the views are not
			// refreshed.
			mDbUtils.saveOrUpdate(personalMessage.getPersonMessage());
			getDataByDB();	//show data by db
		} catch (DbException e) {
			showShortToast("保存数据失败");
			e.printStackTrace();
		}
	}

	@OnClick({ R.id.apm_ll_man, R.id.apm_ll_women, R.id.title_tv_setorcalcle,
			R.id.title_ll_back, R.id.iv_headimg })
	private void itemsClick(View v) {
		switch (v.getId()) {
		case R.id.title_ll_back:
			finish();
			break;
		case R.id.apm_ll_man:
			changedSexUI(1);
			break;
		case R.id.apm_ll_women:
			changedSexUI(2);
			break;
		case R.id.title_tv_setorcalcle:
			save();
			break;
		case R.id.iv_headimg:
			chooseImgs();
			break;
		default:
			break;
		}
	}

	/**
	 * Any value other than 1 selects option 2 and its icon.
	 */
	private void changedSexUI(int sex) {
		if (sex == 1) {
			sexSelected = 1;
			ivSexMan.setImageResource(R.drawable.logo_select_selected);
			ivSexWomen.setImageResource(R.drawable.logo_select_normal);
		} else {
			sexSelected = 2;
			ivSexWomen.setImageResource(R.drawable.logo_select_selected);
			ivSexMan.setImageResource(R.drawable.logo_select_normal);
		}
	}

	private void save() {
		String name = etInputs[0].getText().toString();
		String phone = etInputs[1].getText().toString();
		String email = etInputs[2].getText().toString();
		commit(name, phone, email);
	}

	private void commit(String name, String phone, String email) {
		String filePath = null;
		RequestParams params = new RequestParams();
		// Uses the last path segment of the typed name as the image file name; for example "a/b"
		// gives "b".
		imgName = new File(name).getName();
		// 照片
		if (bitmapHeadImg != null) {
			filePath = BitmapUtils.saveBitmapWithName(imgPath, imgName, bitmapHeadImg);
			// If the avatar cannot be written to a file, the save stops here before any request is
			// sent.
			if (filePath == null) {
				showShortToast("保存头像失败！");
				return;
			}
		}
		// 拼装网络请求参数
		try {
			if (filePath != null && !filePath.isEmpty()) {
				params.put("avatar", new File(filePath));
			}
			params.put("real_name", name);
			params.put("sex", sexSelected + "");
			params.put("mobile_no", phone);
			params.put("email", email);
			params.put("token", userMessageSingleton.token);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			showShortToast("上传头像失败！");
		}
		// 具体请求数据
		showLoad("");
		String url = "https://203.0.113.10/student/info/edit";
		RequestUtils.ClientPost(url, params, new NetCallBack() {
			@Override
			public void onMySuccess(String data) {
				dismiss();
				Personal_MessageDao personalMessage = new Personal_MessageDao(
						data);
				showShortToast(personalMessage.getMsg());
				// Stores the returned profile before finish; the EventBus post lets other screens
				// update their avatar.
				saveDbData(personalMessage);	//save to database and show
				sendEventBusToMyFgm();	//send eventbus send msg to myfragmetn
				finish();
			}

			@Override
			public void onMyFailure(Throwable error, String data) {
				dismiss();
				Personal_MessageDao personalMessage = new Personal_MessageDao(
						data);
				showShortToast(personalMessage.getMsg());
			}
		});
	}

	protected void sendEventBusToMyFgm() {
		// The first argument is the event payload and the second is the tag, so only subscribers
		// with that tag receive it.
		EventBus.getDefault().post("eventbus.obj.updateHeadImg", "eventbus.tag.updateHeadImg");
	}

	// 相册功能
	private void chooseImgs() {
		// Both choices turn cropping on and compression off, so the result arrives in
		// onPhotoCropped. The camera starts with REQUEST_CAMERA and the gallery with REQUEST_CROP.
		PopWindowUtils.showPopWinSelectHeadImg(context, LayoutInflater.from(
				context).inflate(R.layout.aty_personal_message, null),
				new ChooseImgsListener.ChooseCameraListener(){
					@Override
					public void onClick(View v) {
						mCropParams.enable = true;
						mCropParams.compress = false;
						Intent intent = CropHelper.buildCameraIntent(mCropParams);
						startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
					}}, new ChooseImgsListener.ChoosePhotoListener(){
						@Override
						public void onClick(View v) {
							mCropParams.enable = true;
							mCropParams.compress = false;
							Intent intent = CropHelper.buildGalleryIntent(mCropParams);
							startActivityForResult(intent,
									CropHelper.REQUEST_CROP);
						}
					});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// CropHelper handles the result and reports back through this activity's CropHandler
		// methods.
		CropHelper.handleResult(this, requestCode, resultCode, data);

		if (requestCode == 1) {
			Log.e(TAG, "");
		}
	}

	@Override
	public void onPhotoCropped(Uri uri) {
		Log.d(TAG, "Crop Uri in path: " + uri.getPath());
		// When compress is false the cropped image is decoded here; when it is true, onCompressed
		// does this instead.
		if (!mCropParams.compress) {
			bitmapHeadImg = BitmapUtil.decodeUriAsBitmap(this, uri);
			ivHead.setImageBitmap(bitmapHeadImg);
		}
	}

	@Override
	public void onCompressed(Uri uri) {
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
		// Lets CropHelper start its own Intents through this activity, so their results come back
		// to onActivityResult.
		startActivityForResult(intent, requestCode);
	}

	@Override
	public CropParams getCropParams() {
		return mCropParams;
	}

	@Override
	protected void onDestroy() {
		// Deletes CropHelper's cached image files before the activity is torn down.
		CropHelper.clearCacheDir();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
