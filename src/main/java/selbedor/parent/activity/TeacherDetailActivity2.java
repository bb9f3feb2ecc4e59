/*
 * Shows one teacher's profile screen, taking the teacher id and several display strings from the
 * launching Intent. It then sends POST requests to load the profile and to check whether the
 * teacher is already a favorite. The loaded profile fills the header views and is posted on the
 * EventBus under a tag, so the detail, course and review fragments in the ViewPager can receive
 * it. Tapping a tab label moves the pager, and each page change animates the cursor bar and
 * recolors the labels. CursorIndex holds the selected page and is read and updated on that path.
 */
package selbedor.parent.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import selbedor.parent.base.BaseActivity;
import selbedor.parent.fragment.TeaAppraiseFragment;
import selbedor.parent.fragment.TeaDetailFragment;
import selbedor.parent.fragment.TeaSubjectFragment;
import selbedor.parent.net.NetCallBack;
import selbedor.parent.net.RequestUtils;
import selbedor.parent.net.dao.TeacherInfoDao;
import selbedor.parent.ui.AnimManager;
import selbedor.parent.ui.adapter.TeaDerailFrageStatePageAdapter;
import selbedor.parent.utils.DensityUtils;
import selbedor.parent.utils.JsonUtils;
import selbedor.parent.utils.PopWindowUtils;

/**
 * 老师详情：基本信息、收藏状态，以及详情/课程/评价三个页面
 */
@ContentView(R.layout.aty_teacherdetail)
public class TeacherDetailActivity2 extends BaseActivity {

    private static final String TAG = "TeacherDetailFrgAct";
    @ViewInject(R.id.title_iv_collect)
    private ImageView ivCollect;
    @ViewInject(R.id.cursor)
    private ImageView cursor;
    @ViewInject(R.id.vp_tea_detail)
    private ViewPager vp_tea_detail;

    @ViewInject(R.id.at_iv_head)
    private ImageView ivHead;
    @ViewInject(R.id.at_tv_name)
    private TextView tvTeaName;
    private int bmpW;//动画图片宽度
    private int offset = 0;//动画图片偏移量
    private int screenW;// 屏幕宽度
    private int CursorIndex = 0;//动画图片当前index

    @ViewInject(R.id.at_tv_order_num)
    private TextView tvOrderNum;
    @ViewInject(R.id.at_iv_sex)
    private ImageView ivSex;
    @ViewInject(R.id.at_tv_subject)
    private TextView tvSubject;
    private ImageView[] ivStars;
    /**
     * Stars are looked up in this order, so ivStars[i] is the (i+1)th star; setDataIntoView makes
     * the first whole-number part of the score visible.
     */
    private int[] ivStarsId = {
            R.id.it_sr_iv_star_1,
            R.id.it_sr_iv_star_2,
            R.id.it_sr_iv_star_3,
            R.id.it_sr_iv_star_4,
            R.id.it_sr_iv_star_5
    };
    @ViewInject(R.id.at_tv_score)
    private TextView tvScore;
    private TextView[] tvFlags;
    /**
     * Only index 2 is written here, as the verification status label.
     */
    private int[] tvFlagsId = {
            R.id.at_tv_flag_1,
            R.id.at_tv_flag_2,
            R.id.at_tv_flag_3
    };
    private TextView[] tvFlagSmls;
    /**
     * setDataIntoView fills index 0 with the teacher kind, index 1 with teach_type and index 2
     * with teach_mode; the other three are untouched here.
     */
    private int[] tvFlagSmlsId = {
            R.id.at_tv_flag_sml_1,
            R.id.at_tv_flag_sml_2,
            R.id.at_tv_flag_sml_3,
            R.id.at_tv_flag_sml_4,
            R.id.at_tv_flag_sml_5,
            R.id.at_tv_flag_sml_6
    };
    @ViewInject(R.id.title_tv_name)
    private TextView title_tv_name;
    /**
     * Null until the profile request succeeds; the call-teacher button reads the phone number from
     * it.
     */
    private TeacherInfoDao teacherInfoDao;
    private String teacher_id;
    /**
     * These four strings come only from the Intent extras and are shown as passed, not taken from
     * the profile response.
     */
    private String subject_name;
    private String distance;
    private String teach_mode;
    private String teach_type;
    private Context context;
    private View parentView;

    @ViewInject(R.id.tea_detail_go_detail)
    private TextView tea_detail_go_detail;
    @ViewInject(R.id.tea_detail_go_class)
    private TextView tea_detail_go_class;
    @ViewInject(R.id.tea_detail_go_assess)
    private TextView tea_detail_go_assess;

    /**
     * The order of this list fixes the page indices: 0 detail, 1 courses, 2 reviews, which the tab
     * clicks and setCursorTextUI rely on.
     */
    private List<Fragment> fragmentList;
    private TeaDetailFragment teaDetailFragment;
    private TeaSubjectFragment teaSubjectFragment;
    private TeaAppraiseFragment teaAppraiseFragment;
    private MyOnPageChangeListener myOnPageChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the content view from @ContentView, fills the @ViewInject fields and binds the
        // @OnClick methods; init() uses those fields, so it must run afterwards.
        ViewUtils.inject(this);
        // Registration is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    public void init() {
        super.init();
        context = this;
        setTransParentStatusLine((Activity) context);
        // initView must run before initData because the profile callback writes into the star and
        // flag arrays, and initData sets the pager adapter that initCursorView then selects page 0
        // on.
        initView();
        initData();
        initTitle();
        initCursorView();
    }

    private void initView() {
        // A separate inflation of the layout, not the displayed view tree; it is used only as the
        // anchor passed to the call-us popup.
        parentView = LayoutInflater.from(context).inflate(R.layout.aty_teacherdetail, null);
        ivStars = new ImageView[ivStarsId.length];
        for (int i = 0; i < ivStars.length; i++) {
            ivStars[i] = (ImageView) findViewById(ivStarsId[i]);
        }
        tvFlags = new TextView[tvFlagsId.length];
        for (int i = 0; i < tvFlags.length; i++) {
            tvFlags[i] = (TextView) findViewById(tvFlagsId[i]);
        }
        tvFlagSmls = new TextView[tvFlagSmlsId.length];
        for (int i = 0; i < tvFlagSmls.length; i++) {
            tvFlagSmls[i] = (TextView) findViewById(tvFlagSmlsId[i]);
        }
    }

    /**
     * 该方法动画初始化
     */
    private void initCursorView() {
        bmpW = BitmapFactory.decodeResource(
                getResources(), R.drawable.cursor).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        offset = 0;
        // The cursor is one third of the screen wide, one slot per tab; for example a 1080 px wide
        // screen gives a 360 px bar that is 2 dp tall.
        bmpW = screenW / 3;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) cursor.getLayoutParams();
        lp.width = screenW / 3;
        lp.height = DensityUtils.dp2px(this, 2F);
        cursor.setLayoutParams(lp);
        Matrix matrix = new Matrix();
        matrix.postScale(screenW / 3, DensityUtils.dp2px(this, 2F));
        matrix.postTranslate(offset * 0, 0);
        cursor.setImageMatrix(matrix);
        // Starts on page 0 so CursorIndex and the cursor position agree with the first tab.
        CursorIndex = 0;
        vp_tea_detail.setCurrentItem(CursorIndex);
    }

    @Override
    public void initTitle() {
        super.initTitle();
        title_tv_name.setText(R.string.teather_detail);
    }

    @Override
    public void initData() {
        super.initData();
        Intent intent = getIntent();
        // A missing extra gives null, and the keys must match the launching screen's keys
        // character for character.
        teacher_id = intent.getStringExtra("intent.key.teacher_id");
        subject_name = intent.getStringExtra("intent.key.subject");
        distance = intent.getStringExtra("intent.key.disinstance");
        teach_mode = intent.getStringExtra("intent.key.teach_modee");
        teach_type = intent.getStringExtra("intent.key.teach_type");
        Log.d(TAG, "---------我接收到的教师ID是：" + teacher_id);
        if (teacher_id == null || teacher_id.isEmpty()) {
            finish();
        }
        // The profile request and the favorite check are independent; their replies may arrive in
        // either order and update different views.
        initViewPagerFragment();
        getTeacherDataByNet();
        checkIfCollectByNet();
    }

    private void initViewPagerFragment() {
        fragmentList = new ArrayList<Fragment>();
        // Each fragment receives the teacher id through its constructor; the profile itself
        // reaches them later through the EventBus post.
        teaSubjectFragment = new TeaSubjectFragment(teacher_id);
        teaDetailFragment = new TeaDetailFragment(teacher_id);
        teaAppraiseFragment = new TeaAppraiseFragment(teacher_id);
        fragmentList.add(teaDetailFragment);
        fragmentList.add(teaSubjectFragment);
        fragmentList.add(teaAppraiseFragment);
        vp_tea_detail.setAdapter(new TeaDerailFrageStatePageAdapter(
                getSupportFragmentManager(),
                fragmentList,
                context));
        myOnPageChangeListener = new MyOnPageChangeListener();
        vp_tea_detail.setOnPageChangeListener(myOnPageChangeListener);
    }

    // 点击事件
    @OnClick({
            R.id.title_ll_back,
            R.id.title_iv_collect,
            R.id.title_iv_share
    })
    private void clickTitleItems(View view) {
        switch (view.getId()) {
            case R.id.title_ll_back:
                finish();
                break;
            case R.id.title_iv_collect:
                collectByNet();
                break;
            case R.id.title_iv_share:
                showShortToast("share");
                break;
        }
    }

    @OnClick({
            R.id.tea_detail_go_detail,
            R.id.tea_detail_go_class,
            R.id.tea_detail_go_assess
    })
    private void clickDetailItems(View view) {
        // Only the pager is moved here; the resulting onPageSelected call animates the cursor and
        // recolors the labels.
        switch (view.getId()) {
            case R.id.tea_detail_go_detail:
                vp_tea_detail.setCurrentItem(0, true);
                break;

            case R.id.tea_detail_go_class:
                vp_tea_detail.setCurrentItem(1, true);
                break;

            case R.id.tea_detail_go_assess:
                vp_tea_detail.setCurrentItem(2, true);
                break;
        }
    }

    @OnClick({
            R.id.ll_call_waiter,
            R.id.ll_call_teacher
    })
    private void clickCallItems(View view) {
        switch (view.getId()) {
            case R.id.ll_call_waiter:
                PopWindowUtils.showPopWinCallUs(context, parentView);
                break;
            case R.id.ll_call_teacher:
                // Reads the phone number from teacherInfoDao, so it depends on the profile
                // response having arrived first.
                PopWindowUtils.showPopWinToastCallTeach(context, teacherInfoDao.mobile_no);
                break;
        }
    }

    /**
     * 设置Cursor下方文字颜色
     */
    public void setCursorTextUI() {
        // Resets all three labels to the base class's black, then paints only the selected one in
        // the theme color; an index outside 0–2 leaves all three black.
        tea_detail_go_detail.setTextColor(blackColor);
        tea_detail_go_class.setTextColor(blackColor);
        tea_detail_go_assess.setTextColor(blackColor);
        switch (CursorIndex) {
            case 0:
                tea_detail_go_detail.setTextColor(mainThemeColor);
                break;
            case 1:
                tea_detail_go_class.setTextColor(mainThemeColor);
                break;
            case 2:
                tea_detail_go_assess.setTextColor(mainThemeColor);
                break;
        }
        Log.d(TAG, "-----Curson是" + CursorIndex);
    }

    /**
     * 收藏老师
     */
    private void collectByNet() {
        RequestParams params = new RequestParams();
        params.put("token", userMessageSingleton.token);
        params.put("teacher_id", teacher_id);
        // Sends the user's token and the teacher id; the server's reply, not a local toggle,
        // decides which icon is shown afterwards.
        RequestUtils.ClientPost("https://203.0.113.10/student/collect/append", params,
                new NetCallBack() {
                    @Override
                    public void onMySuccess(String result) {
                        String ret = JsonUtils.StringNullValue(result, "ret");
                        showShortToast(JsonUtils.StringNullValue(result, "msg"));
                        // ret "1" shows the collected icon and any other value the plain one; the
                        // server's msg is toasted in both cases.
                        if (ret.equals("1")) {
                            ivCollect.setImageResource(R.drawable.logo_collected);
                        } else {
                            ivCollect.setImageResource(R.drawable.collect_logo);
                        }
                    }

                    @Override
                    public void onMyFailure(Throwable error, String result) {
                        showShortToast(JsonUtils.StringNullValue(result, "msg"));
                    }
                });
    }

    private void getTeacherDataByNet() {
        RequestParams params = new RequestParams();
        params.put("id", teacher_id);
        // The loading dialog is dismissed in both callbacks, so it closes whether the request
        // succeeds or fails.
        showLoad("");
        RequestUtils.ClientPost("https://203.0.113.10/open/teacher/info", params, new NetCallBack() {

            @Override
            public void onMySuccess(String result) {
                dismiss();
                // The same parsed object fills this screen's header and is broadcast to the
                // fragments.
                teacherInfoDao = new TeacherInfoDao(result);
                setDataIntoView(teacherInfoDao);
                postEBMessageToFragment(teacherInfoDao);
            }

            @Override
            public void onMyFailure(Throwable error, String result) {
                dismiss();
                // The failure body is parsed only for its message, then the screen closes because
                // it has no profile to show.
                TeacherInfoDao dao = new TeacherInfoDao(result);
                showShortToast(dao.getMsg());
                finish();
            }
        });
    }

    /**
     * 用EB传送数据给Fragment
     */
    protected void postEBMessageToFragment(TeacherInfoDao dao) {
        // A subscriber receives this only if it registers for this exact tag string.
        EventBus.getDefault().post(dao, "eventbus.tag.teacher.Info");
    }

    /**
     * 判定是否已经收藏
     */
    private void checkIfCollectByNet() {
        RequestParams params = new RequestParams();
        params.put("token", userMessageSingleton.token);
        params.put("teacher_id", teacher_id);
        RequestUtils.ClientPost("https://203.0.113.10/student/collect/check", params,
                new NetCallBack() {

                    @Override
                    public void onMySuccess(String result) {
                        String ret = JsonUtils.StringNullValue(result, "ret");
                        // Same icon rule as collectByNet, but without a toast.
                        if (ret.equals("1")) {
                            ivCollect.setImageResource(R.drawable.logo_collected);
                        } else {
                            ivCollect.setImageResource(R.drawable.collect_logo);
                        }
                    }

                    @Override
                    public void onMyFailure(Throwable error, String result) {
                        // On failure the icon keeps whatever the layout set; only the message is
                        // shown.
                        TeacherInfoDao infoDao = new TeacherInfoDao(result);
                        showShortToast(infoDao.getMsg());
                    }
                });
    }

    /**
     * 将数据设置到控件上面
     */
    protected void setDataIntoView(TeacherInfoDao teacherInfo) {
        // Any sex value other than "1" gets the women icon.
        if (teacherInfo.sex.equals("1")) {
            ivSex.setImageResource(R.drawable.man_logo);
        } else {
            ivSex.setImageResource(R.drawable.women_logo);
        }
        tvTeaName.setText(teacherInfo.real_name);
        tvOrderNum.setText(teacherInfo.order_count);
        tvSubject.setText(subject_name);
        // The avatar loads only for a non-empty URL; if the load fails the mt_head image is shown,
        // and with no URL the layout's image stays.
        if (teacherInfo.avatar_large != null
                && !teacherInfo.avatar_large.isEmpty()) {
            Picasso.with(context)
                    .load(teacherInfo.avatar_large)
                    .error(R.drawable.mt_head)
                    .into(ivHead);
        }
        tvScore.setText((teacherInfo.score != null && !teacherInfo.score.isEmpty()) ? teacherInfo.score : "还没有人评分");
        // The score is truncated, not rounded: "4.6" gives 4 visible stars, and a null or empty
        // score gives none; later stars keep the layout's visibility.
        double score = 0;
        if (teacherInfo.score != null && !teacherInfo.score.isEmpty()) {
            score = Double.valueOf(teacherInfo.score);
        }
        for (int i = 0; i < (int) score; i++) {
            ivStars[i].setVisibility(View.VISIBLE);
        }
        // Any teacher_type other than "1" is labelled as an organization.
        if (teacherInfo.teacher_type.equals("1")) { // 个人
            tvFlagSmls[0].setText("个人");
        } else { // 机构
            tvFlagSmls[0].setText("机构");
        }
        tvFlagSmls[1].setText(teach_type);
        tvFlagSmls[2].setText(teach_mode);
        // Status "1" shows the label with its layout text, "0" and "2" replace the text, and any
        // other status leaves the label untouched.
        if (teacherInfo.status.equals("0")) { /* 未认证 */
            tvFlags[2].setVisibility(View.VISIBLE);
            tvFlags[2].setText("身份未认");
        } else if (teacherInfo.status.equals("1")) {
            tvFlags[2].setVisibility(View.VISIBLE);
        } else if (teacherInfo.status.equals("2")) { /* 身份认证被禁用 */
            tvFlags[2].setVisibility(View.VISIBLE);
            tvFlags[2].setText("身份禁用");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 监听事件
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Holds the most recent cursor animation, rebuilt on every page selection.
         */
        Animation animation = null;

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int index) {
            switch (index) {
                default:
                    // The animation runs from the old tab to the new one across three slots of
                    // screenW, so CursorIndex must still hold the previous page here; it is
                    // updated on the next line.
                    animation = AnimManager.getCursor(context,
                            CursorIndex, index, screenW, 3);
                    CursorIndex = index;
                    setCursorTextUI();// 设置Cursor下方文字颜色
                    cursor.startAnimation(animation);
            }
        }
    }
}
