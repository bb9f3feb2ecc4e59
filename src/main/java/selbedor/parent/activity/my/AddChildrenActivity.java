/*
 * Lets a parent enter a child's name, birthday and relationship, pick a sex and choose a cropped
 * avatar from the camera or gallery, then uploads it all as a multipart POST. The crop library
 * reports back through the CropHandler callbacks, which decode the cropped image into
 * bitmapHeadImg. commitData goes ahead only once that bitmap exists, then writes it to a file and
 * sends that file. On a successful reply the returned child is saved to the local database, an
 * EventBus message asks the children list to refresh, and the screen closes.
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

/**
 * AddChildrenActivity
 * 添加孩子
 */
@ContentView(R.layout.aty_add_children) 
public class AddChildrenActivity extends BaseActivity implements CropHandler{
	private static final String TAG = "AddChildrenActivity";
	@ViewInject(R.id.title_tv_name)
    private TextView titleName;
    @ViewInject(R.id.title_tv_setorcalcle)
    private TextView titleRight;
    @ViewInject(R.id.aac_et_name)
    private EditText et_Name;
    @ViewInject(R.id.aac_et_birth)
    private EditText et_birth;
    @ViewInject(R.id.aac_et_guanxi)
    private EditText et_guanxi;
    @ViewInject(R.id.aac_headimg)
    private ImageView ivHead;
    //选择男孩
    @ViewInject(R.id.aac_iv_man)
    private ImageView iv_manSelect;
    //选择女孩
    @ViewInject(R.id.aac_iv_women)
    private ImageView iv_womenSelect;
    
    /**
     * Filled only by the crop callbacks; while it is null commitData refuses to save and asks for
     * an avatar.
     */
    private Bitmap bitmapHeadImg = null;
    /**
     * Folder the avatar is written into before upload; the upload sends that file rather than the
     * in-memory bitmap.
     */
    private String imgPath = "/sdcard/51xunke/parent/imgs/children/";
    private String imgName;
    /**
     * 1代表男孩，2代表女孩
     */
    private int selectedSex = 1;
	private Context context;
	/**
	 * Used only as the anchor passed to the avatar chooser popup.
	 */
	private View parentView;
	private LayoutInflater inflater;
	/**
	 * Shared by both chooser paths and handed back to the crop library through getCropParams, so
	 * its enable and compress flags must be set before each intent is built.
	 */
	private CropParams mCropParams;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // Created before any click can reach chooseImgs, which dereferences it.
        mCropParams=new CropParams(this);
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        init();
    }
    @Override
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
    //初始化title显示的文字
    @Override
    public void initTitle() {
      super.initTitle();
        titleName.setText(R.string.add_children);
        titleRight.setVisibility(View.GONE);
    }
    //初始化页面数据
    @Override
    public void initData() {
      super.initData();
      initListener();
    }
    //初始化页面的监听器
    @Override
    public void initListener() {
        super.initListener();
    }
    //点击事件
    @OnClick(R.id.title_ll_back)
    private void clickTitleItems(View view){
        switch (view.getId()) {
        case R.id.title_ll_back:
            //关闭此页，返回上一页
            finish();
            break;
        default:
            break;
        } 
    }
    //点击事件
    @OnClick({R.id.aac_headimg,R.id.aac_ll_man,R.id.aac_ll_women,R.id.aac_tv_save})
    private void clickItems(View view){
        switch (view.getId()) {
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
    
    private void chooseImgs() {
    	PopWindowUtils.showPopWinSelectHeadImg(context,parentView,
    		new ChooseImgsListener.ChooseCameraListener() {
				@Override
				public void onClick(View view) {
					// With compress off the cropped image arrives in onPhotoCropped, which decodes
					// it only when this flag is false.
					mCropParams.enable = true;
					mCropParams.compress=false;
					Intent intent = CropHelper.buildCameraIntent(mCropParams);
                        startActivityForResult(intent, CropHelper.REQUEST_CAMERA);
				}
			},
    		new ChooseImgsListener.ChoosePhotoListener() {
				@Override
				public void onClick(View view) {
					mCropParams.enable = true;
					mCropParams.compress=false;
					Intent intent = CropHelper.buildGalleryIntent(mCropParams);
                        startActivityForResult(intent, CropHelper.REQUEST_CROP);
				}
			});
    }
    /**
     * 提交数据
     */
    private void commitData() {
        String birth = et_birth.getText().toString();
        String relationShipString = et_guanxi.getText().toString();
        String name = et_Name.getText().toString();
        // Text fields are checked first, then the avatar, then the file write; each failure shows
        // its own toast and stops before any request is sent.
        if(!birth.isEmpty() && !relationShipString.isEmpty() && !name.isEmpty()){
            if(bitmapHeadImg == null){
                showShortToast("请选择头像！");
            }else {
                // The file name is the child's name as typed, less any folders it names.
                imgName = new File(name).getName();
                // A null path means the write failed, so nothing is uploaded.
                String filePath = BitmapUtils.saveBitmapWithName(imgPath, imgName, bitmapHeadImg);
                if(filePath == null){
                    showShortToast("保存头像失败！");
                }else {
                    //保存文件成功
                    RequestParams params = new RequestParams();
                    // RequestParams.put with a File throws FileNotFoundException when the file
                    // cannot be opened; the method then returns before the loading dialog is
                    // shown.
                    try {
                        params.put("avatar", new File(filePath));
                        params.put("name", name);
                        // Sent as text, so a girl selection (2) becomes "2"; if neither option was
                        // tapped the default 1 is sent.
                        params.put("sex", selectedSex + "");
                        params.put("birthday", birth);
                        params.put("relationship", relationShipString);
                        params.put("token", userMessageSingleton.token);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        showShortToast("上传头像失败！");
                        return;
                    }
                   // Each callback below calls dismiss first, closing this dialog whatever the
                   // outcome.
                   showLoad("连接中...");
                   RequestUtils.ClientPost("https://203.0.113.10/student/child/add", params, new NetCallBack() {
                    @Override
                    public void onMySuccess(String info) {
                        dismiss();
                        Children_Add_EditDao dao = new Children_Add_EditDao(info);
                        showShortToast(dao.getMsg());
                        // The child is stored before the update event is posted, so the row
                        // already exists when listeners react.
                        ModelChildren modelChildren = dao.getChildren();
                        //存在本地数据库中
                        saveChildToDB(modelChildren);
                        //发消息通知MyChildrenActivity去更新数据
                        sendEventBusToMyChildren();
                        //关闭此页面
                        finish();
                    }
                    @Override
                    public void onMyFailure(Throwable throwable, String info) {
                        dismiss();
                        Children_Add_EditDao dao = new Children_Add_EditDao(info);
                        showShortToast(dao.getMsg());
                    }
                });
                }
            }
        }else {
            showShortToast("请输入全部信息！");
        }
    }
    
    //发消息通知MyChildrenActivity去更新数据
    protected void sendEventBusToMyChildren() {
        // The first argument is the payload and the second the tag; a subscriber must match both
        // strings to act.
        EventBus.getDefault().post("eventbus.obj.updateChildren", "eventbus.tag.updatechildren");
    }
    //存在本地数据库中
    protected void saveChildToDB(ModelChildren modelChildren) {
        SelbeDorParentDB2 db = new SelbeDorParentDB2(context);
        DbUtils dbUtils = db.getDBUtils();
        try {
            // DbException is only logged, so the upload still counts as done and the screen still
            // closes.
            dbUtils.saveOrUpdate(modelChildren);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    /**
     * 性别选择后改变UI
     * @param sex
     */
    private void selectSexUI(int sex) {
        if (sex == 1) {
            //选择男孩
            iv_manSelect.setImageResource(R.drawable.logo_select_selected);
            iv_womenSelect.setImageResource(R.drawable.logo_select_normal);
        }else if (sex == 2) {
            //选择女孩
            iv_manSelect.setImageResource(R.drawable.logo_select_normal);
            iv_womenSelect.setImageResource(R.drawable.logo_select_selected);
        }
        // Stored even when sex is neither 1 nor 2, in which case the icons are left unchanged.
        this.selectedSex = sex;
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passing this activity as the CropHandler lets the crop library route camera, gallery and
		// crop results to the callbacks below.
		CropHelper.handleResult(this, requestCode, resultCode, data);
	    if (requestCode== 1) {
	    	Log.e(TAG, "");
		}
    }
    @Override
    public void onPhotoCropped(Uri uri) {
            Log.d(TAG, "Crop Uri in path: " + uri.getPath());
            // Both chooser paths set compress to false, so this branch decodes the picked image
            // and shows it as the avatar preview.
            if(!mCropParams.compress){
        		bitmapHeadImg = BitmapUtil.decodeUriAsBitmap(this, uri);
        		ivHead.setImageBitmap(bitmapHeadImg);
            }
    }
    @Override
    public void onCompressed(Uri uri) {
    	// Replaces any earlier choice, so the last picked image is the one uploaded.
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
            // Lets the crop library launch its follow-up intents through this activity, so their
            // results return to onActivityResult.
            startActivityForResult(intent, requestCode);
    }
    @Override
    public CropParams getCropParams() {
            return mCropParams;
    }
    @Override
    protected void onDestroy() {
    	// Clears the crop library's cache folder, then undoes the EventBus registration made in
    	// onCreate.
    	CropHelper.clearCacheDir();
    	EventBus.getDefault().unregister(this);
    	super.onDestroy();
    }
}
