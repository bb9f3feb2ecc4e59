/*
 * Shows a teacher's profile as a three-page swipeable pager (details, classes, reviews) under a
 * row of three tab labels with a sliding underline cursor. onCreate injects the views and then
 * calls init, which builds the pages, the pager adapter and the page listener before it sizes the
 * cursor. Selecting a page, by swipe or by a tab click that sets the pager item, fires the
 * listener. The listener rebuilds that page from lists built in its own method, animates the
 * cursor from the previous index and recolors the tabs. CursorIndex is the state shared by the
 * listener, the animation and the tab colors, and the class page also holds four filter rows that
 * open a popup.
 */
package selbedor.parent.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import selbedor.parent.base.BaseActivity;
import selbedor.parent.data.DataTdAppraise;
import selbedor.parent.data.DataTdSubject;
import selbedor.parent.ui.AnimManager;
import selbedor.parent.ui.adapter.TeaDetailPagerAdapter;
import selbedor.parent.ui.adapter.TeacherAppraiseAdapter;
import selbedor.parent.ui.adapter.TeacherSubjectAdapter;
import selbedor.parent.ui.adapter.TypeStringAdapter;
import selbedor.parent.ui.view.XListView;
import selbedor.parent.utils.DataUtils;
import selbedor.parent.utils.DensityUtils;
import selbedor.parent.utils.NumberChangedUtils;
import selbedor.parent.utils.StringUtil;
import selbedor.parent.utils.ViewHolder;

/**
 * 老师详情
 */
@ContentView(R.layout.aty_teacherdetail)
@Deprecated
public class TeacherDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Log tag used by setCursorTextUI and initDetailView.
     */
    private static final String TAG="TeacherDetailActivity";

    /**头部TextView**/
    @ViewInject(R.id.title_tv_name)private TextView title_tv_name;


    @ViewInject(R.id.tea_detail_go_detail)
    private TextView tea_detail_go_detail;
    @ViewInject(R.id.tea_detail_go_class)
    private TextView tea_detail_go_class;
    @ViewInject(R.id.tea_detail_go_assess)
    private TextView tea_detail_go_assess;

    /**
     * Set to this activity in init and used as the context for inflation, adapters and the cursor
     * animation.
     */
    private Context context;
    private LayoutInflater layoutInflater;
    @ViewInject(R.id.vp_tea_detail)
    private ViewPager vp_tea_detail;
    /**
     * Holds the three page views in the order details, classes, reviews; a page index of 0 to 2
     * maps to this list and to the tab labels.
     */
    private List<View> mListViews;
    private TeaDetailPagerAdapter teaDetailPagerAdapter;
    /**
     * Holds the same three views as mListViews, indexed directly; initViewContentID reads index 1,
     * so initData must fill this array first.
     */
    private View[] view_contect;
    private MyOnPageChangeListener myOnPageChangeListener;
    /**
     * A second inflation of the activity layout with no parent, separate from the view set by the
     * content annotation; it is passed to the pager and review adapters.
     */
    private View parentView;
    /**
     * Starts as the bitmap width of the cursor drawable, then initCursorView overwrites it with a
     * third of the screen width.
     */
    private int bmpW;
    private int offset = 0;
    /**
     * Index of the page now shown, 0 to 2; onPageSelected reads it as the animation start before
     * replacing it, and setCursorTextUI colors the matching tab.
     */
    private int CursorIndex = 0;
    @ViewInject(R.id.cursor)
    private ImageView cursor;

    /**内容ID**/
    private int[] view_contectID={R.id.type_choose_layout_1,R.id.type_choose_layout_2,R.id.type_choose_layout_3,R.id.type_choose_layout_4};

    /**
     * Filled by initViewContentID from the class page, one per entry of view_contectID.
     */
    private RelativeLayout detail_ll_type[];
    /**
     * Four choice lists, indexed to match the four filter rows: class, age, teaching way, sort.
     */
    private TypeStringAdapter filterAdapter[];
    private LinearLayout detail_showLayout;

    /**
     * Device width in pixels, set in initCursorView and used for the cursor width and the
     * animation distance.
     */
    private int screenW;

    /**
     * Reused each time the reviews page is rebuilt; its fields are reassigned from the page view
     * on every call.
     */
    private EvaluationHolder evaluationHolder=new EvaluationHolder();
    private SubjectHolder subjectHolder=new SubjectHolder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before init, because init uses the injected pager, title and cursor
        // fields.
        ViewUtils.inject(this);
        init();
    }

    @Override
    public void init() {
        super.init();
        context=this;
        layoutInflater=LayoutInflater.from(context);
        parentView=layoutInflater.inflate(R.layout.aty_teacherdetail, null);
        setTransParentStatusLine((Activity) context);
        // Order matters: initData creates the pager adapter and then calls initDetailView, which
        // needs that adapter; initCursorView sets page 0 only after the adapter and listener
        // exist.
        initTitle();
        initData();
        initCursorView();

    }

    @Override
    public void initData() {
        super.initData();
        /**获取pageview的各个内容**/
        LayoutInflater inflater=LayoutInflater.from(context);
        // Three pages; the index here is the page index used by the tab clicks and onPageSelected.
        view_contect=new View[3];
        view_contect[0]=inflater.inflate(R.layout.tea_detail_detail, null);
        view_contect[1]=inflater.inflate(R.layout.tea_detail_class, null);
        view_contect[2]=inflater.inflate(R.layout.tea_detail_appraise, null);
        mListViews=new ArrayList<View>();
        mListViews.add(view_contect[0]);
        mListViews.add(view_contect[1]);
        mListViews.add(view_contect[2]);
        /**set pagerAdapter**/
        teaDetailPagerAdapter=new TeaDetailPagerAdapter(mListViews,context,parentView);
        vp_tea_detail.setAdapter(teaDetailPagerAdapter);
        myOnPageChangeListener=new MyOnPageChangeListener();
        vp_tea_detail.setOnPageChangeListener(myOnPageChangeListener);
        // Only the details page is prepared here; the class and review pages are filled each time
        // they are selected in onPageSelected.
        initDetailView();
        initViewContentID();
        initFilterTypes();

    }

    private void initViewContentID(){
        detail_showLayout=(LinearLayout) view_contect[1].findViewById(R.id.show_layout);
        detail_ll_type=new RelativeLayout[4];
        for(int i=0;i<detail_ll_type.length;i++){
            // Each of the four IDs must exist in the class page layout; otherwise findViewById
            // returns null and setOnClickListener throws. Clicks on these rows go to this
            // activity's onClick.
            detail_ll_type[i]=(RelativeLayout)view_contect[1].findViewById(view_contectID[i]);
            detail_ll_type[i].setOnClickListener(this);
        }
    }


    /*****************初始化排序等值******************/
    public void initFilterTypes(){
        filterAdapter=new TypeStringAdapter[4];
        for(int i=0;i<filterAdapter.length;i++){
            filterAdapter[i]=new TypeStringAdapter(context);
        }
        // Arrays.asList returns a fixed-size list backed by the resource array, so nameList cannot
        // grow.
        filterAdapter[0].nameList=Arrays.asList(getResources().getStringArray(R.array.classes_type));
        filterAdapter[1].nameList=Arrays.asList(getResources().getStringArray(R.array.age_type));
        filterAdapter[2].nameList=Arrays.asList(getResources().getStringArray(R.array.wayofteach_type));
        filterAdapter[3].nameList=Arrays.asList(getResources().getStringArray(R.array.sort_type));
        /**设置选中的Adapter**/
        filterAdapter[0].chooseFlag=searchState.getmClassState();
        filterAdapter[1].chooseFlag=searchState.getmAgeState();
        filterAdapter[2].chooseFlag=searchState.getmTeachState();
        filterAdapter[3].chooseFlag=searchState.getmSortState();
        for(int i=0;i<filterAdapter.length;i++){
            filterAdapter[i].notifyDataSetChanged();
        }
    }

    /**设置滑动导航**/
    private void initCursorView(){
        /**获取位图的宽**/
        bmpW=BitmapFactory.decodeResource(getResources(), R.drawable.cursor).getWidth();
        DisplayMetrics dm=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW=dm.widthPixels;
        /**先设置动画平移**/
        offset=0;
        // The cursor is sized to one of three tabs. On a 1080-pixel-wide screen, bmpW and the
        // cursor width both become 360, and the height is 2 dp converted to pixels.
        bmpW=screenW/3;
        LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)cursor.getLayoutParams();
        lp.width=screenW/3;
        lp.height=DensityUtils.dp2px(this,2);
        cursor.setLayoutParams(lp);

        Matrix matrix=new Matrix();
        // Scales the image by the same width and height values and places it at x 0, under the
        // first tab.
        matrix.postScale(screenW/3,DensityUtils.dp2px(this,2));
        matrix.postTranslate(0, 0);
        cursor.setImageMatrix(matrix);
        CursorIndex=0;
        // Starts on the details page with CursorIndex 0, so the cursor and the pager agree.
        vp_tea_detail.setCurrentItem(CursorIndex);
    }

    @Override
    public void initTitle() {
        super.initTitle();
        title_tv_name.setText(R.string.teather_detail);
    }

    /**
     * Only the back button has a case, and it closes the activity; the two right-hand title
     * buttons match no case.
     */
    @OnClick({R.id.title_ll_back,R.id.title_ll_right_button_2,R.id.title_ll_right_button_3})
    private void clickTitleItems(View view){
        switch (view.getId()){
            case R.id.title_ll_back:
                finish();
                break;
        }
    }

    /****************详情导航切换****************/
    @OnClick({R.id.tea_detail_go_detail,R.id.tea_detail_go_class,R.id.tea_detail_go_assess})
    private void clickDetailItems(View view){
        // Each tab label selects its page; the pager then calls onPageSelected when the page
        // changes, which does the content, cursor and color work.
        switch (view.getId()){
            case R.id.tea_detail_go_detail:
                vp_tea_detail.setCurrentItem(0);
                break;
            case R.id.tea_detail_go_class:
                vp_tea_detail.setCurrentItem(1);
                break;
            case R.id.tea_detail_go_assess:
                vp_tea_detail.setCurrentItem(2);
                break;
        }
    }

    /*******************拨打电话，请求绑定关系*********************/
    @OnClick({R.id.tea_detail_call,R.id.tea_detail_bind})
    private void clickCallItems(View view){
        switch (view.getId()){
            case R.id.tea_detail_call:

                break;
            case R.id.tea_detail_bind:

                break;
        }
    }

    /**********************
     * ViewPager滑动监听事件判断
     **********************/
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Replaced on each selection with the animation for the latest move.
         */
        Animation animation=null;

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int index) {
            // Rebuilds the selected page's content every time it is selected.
            switch (index) {
                case 0:
                    initDetailView();
                    break;
                case 1:
                    initSubjectView();
                    break;
                case 2:
                    initEvaluationView();
                    break;
               }
            // Built from the old CursorIndex and the new index, with the screen width and a tab
            // count of 3. CursorIndex must change only after this call, so a move from tab 0 to
            // tab 2 starts at tab 0.
            animation= AnimManager.getCursor(context, CursorIndex, index, screenW, 3);
            /**实现下划线，导航文字颜色改变**/
            CursorIndex=index;

            // Runs after CursorIndex is updated, so the newly selected tab gets the theme color.
            setCursorTextUI();

            cursor.startAnimation(animation);
        }

    }
    /**设置导航条UI**/
    public void setCursorTextUI(){

        // All three labels are reset first, so only one tab holds the theme color; blackColor and
        // mainThemeColor come from the base activity.
        tea_detail_go_detail.setTextColor(blackColor);
        tea_detail_go_class.setTextColor(blackColor);
        tea_detail_go_assess.setTextColor(blackColor);
        switch (CursorIndex){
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
        Log.d(TAG,"-----Curson是"+CursorIndex);
    }

    /******************************* 评价 ****************************/
    private void initEvaluationView(){
        // Builds ten review entries; each text ends with its number, 1 to 10, formatted by
        // NumberChangedUtils, and each carries five image addresses and the current date.
        List<DataTdAppraise> listData=new ArrayList<>();
        for(int i=0;i<10;i++){
            DataTdAppraise data=new DataTdAppraise("王小二",
                    "4.2",StringUtil.getCurrentDate(),
                    "王老师的课程生动形象，趣味易懂，好多在学校里听不懂的知识点被王老师三言两语就掌握了！"+
                            NumberChangedUtils.formatInteger(i+1),new String[]{"http://b.hiphotos.baidu.com/image/pic/item/342ac65c103853436aa97e019613b07eca8088a8.jpg","http://g.hiphotos.baidu.com/image/pic/item/b812c8fcc3cec3fd229b7a53d388d43f8794276b.jpg","http://h.hiphotos.baidu.com/image/pic/item/d000baa1cd11728b88f94c2acafcc3cec2fd2ce6.jpg","http://f.hiphotos.baidu.com/image/pic/item/cb8065380cd791234275326baf345982b2b7801c.jpg","http://f.hiphotos.baidu.com/image/pic/item/a8014c086e061d9507500dd67ff40ad163d9cacd.jpg"});
            listData.add(data);
        }
        // Page 2 is the reviews view; its list and empty label are looked up from that view on
        // each call.
        View view=mListViews.get(2);
        /**找组建**/
        evaluationHolder.xlistview=ViewHolder.get(view,R.id.tea_da_xlv);
        evaluationHolder.none=ViewHolder.get(view,R.id.tea_da_none);
        // An empty list shows the empty label and hides the list; otherwise the list gets a new
        // adapter over the entries.
        if(listData.size()==0){
            evaluationHolder.none.setVisibility(View.VISIBLE);
            evaluationHolder.xlistview.setVisibility(View.GONE);
        }else{
            evaluationHolder.none.setVisibility(View.GONE);
            evaluationHolder.xlistview.setVisibility(View.VISIBLE);
            evaluationHolder.xlistview.setAdapter(new TeacherAppraiseAdapter(context,listData,parentView));

        }
        // Refresh and load-more finish at once: refresh stops and records the time from DataUtils,
        // and load-more stops with no new rows. Each call replaces the previous listener with a
        // new one.
        evaluationHolder.xlistview.setPullLoadEnable(true);
        evaluationHolder.xlistview.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                evaluationHolder.xlistview.stopRefresh();
                evaluationHolder.xlistview.setRefreshTime(DataUtils.getYMDSTime());
            }

            @Override
            public void onLoadMore() {
                evaluationHolder.xlistview.stopLoadMore();
            }
        });
        /**改变Pageradapter**/
        teaDetailPagerAdapter.mListViews=mListViews;
        // Notifies the pager after reassigning its page list, so it redraws the reviews page.
        teaDetailPagerAdapter.notifyDataSetChanged();
    }

    /******************************* 课程 ****************************/
    private void initSubjectView(){
        List<DataTdSubject> list=new ArrayList<>();
        // A single entry with every field null, so the list holds exactly one row and the list
        // branch is taken.
        DataTdSubject data=new DataTdSubject(null,null,null,null,null,null,null,
                null,null,null,null);
        list.add(data);
        /**获取组建**/
        View view=mListViews.get(1);
        // Page 1 is the classes view, which also holds the filter rows wired in initViewContentID.
        subjectHolder.listview=ViewHolder.get(view,R.id.tdc_lv);
        subjectHolder.none=ViewHolder.get(view,R.id.none);
        if(list.size()==0){
            subjectHolder.listview.setVisibility(View.GONE);
            subjectHolder.none.setVisibility(View.VISIBLE);
        }else{
            subjectHolder.listview.setVisibility(View.VISIBLE);
            subjectHolder.none.setVisibility(View.GONE);
            TeacherSubjectAdapter adapter=new TeacherSubjectAdapter(context,list);
            subjectHolder.listview.setAdapter(adapter);
            /**改pagerAdapter**/
            teaDetailPagerAdapter.mListViews=mListViews;
            // Unlike the reviews page, this page notifies the pager only when the list is shown.
            teaDetailPagerAdapter.notifyDataSetChanged();
        }

    }

    /************************ 详情 *************************/
    private void initDetailView(){
        Log.v(TAG,"----initDetailView");
        // Only notifies the pager; no content is set on the details page here.
        teaDetailPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Each filter row opens the inherited popup with its index into filterAdapter and the
        // class page's show_layout. Indices 0 to 3 follow the order of view_contectID and
        // initFilterTypes.
        switch (v.getId()){
            case R.id.type_choose_layout_1:
                showFrgClassPopWindow(0, filterAdapter, detail_showLayout);
                break;
            case R.id.type_choose_layout_2:
                showFrgClassPopWindow(1, filterAdapter, detail_showLayout);
                break;
            case R.id.type_choose_layout_3:
                showFrgClassPopWindow(2, filterAdapter, detail_showLayout);
                break;
            case R.id.type_choose_layout_4:
                showFrgClassPopWindow(3, filterAdapter, detail_showLayout);
                break;

        }
    }


    /*************************** 评价holder *******************************/
    public class EvaluationHolder{
        /**
         * Pull-to-load list for reviews, and the label shown when there are none.
         */
        XListView xlistview;
        TextView none;
    }

    /**
     * The same pair for the class page, with a plain ListView.
     */
    public class SubjectHolder{
        ListView listview;
        TextView none;
    }
}
