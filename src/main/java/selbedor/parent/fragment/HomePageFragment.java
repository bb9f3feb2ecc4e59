/*
 * Builds the home page from three parts: a banner gallery fed by a banner request, category
 * shortcuts that switch to the class list over EventBus, and a WebView whose address comes from a
 * second request. onCreateView injects the views, then init registers with EventBus, wires
 * pull-to-refresh and fires both requests; onDestroy unregisters. Both index-page callbacks,
 * success or failure, set up and load the WebView, and each pull-down rebuilds it. Links clicked
 * inside the page and on banners open in a separate viewer through MyNetUtils instead of in place.
 */
package selbedor.parent.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obdadex.selbedor.parent.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

import selbedor.parent.base.BaseFragment;
import selbedor.parent.net.NetCallBack;
import selbedor.parent.net.RequestUtils;
import selbedor.parent.net.dao.Banner;
import selbedor.parent.net.dao.BannerDao;
import selbedor.parent.ui.view.MyPagerGalleryView;
import selbedor.parent.utils.JsonUtils;
import selbedor.parent.utils.MyNetUtils;

public class HomePageFragment extends BaseFragment implements  PullToRefreshBase.OnRefreshListener<ScrollView>{
	private static final String TAG = "HomePageFragment";
	/** viewpager的数据源的顺序地址- -用于交给banner获取图片 */
	private String[] imgUrls = null;
	/**
	 * Parallel to imgUrls: index i of all three arrays belongs to the same banner, as filled in
	 * handleBannerData.
	 */
	private String[] imgTexts = null;
	private String[] imgHrefs = null;

	private List<Banner> listBanners;

	private Context context;

	@ViewInject(R.id.gallerview)
	private MyPagerGalleryView galleryView;
	@ViewInject(R.id.ovalLayout1)
	private LinearLayout ovalLayout;
	@ViewInject(R.id.adgallerytxt)
	private TextView adgallerytxt;

	// ----显示二级网页的webview----
	@ViewInject(R.id.wv_homepage)
	private WebView wv_homepage;
	@ViewInject(R.id.pb_wv)
	private ProgressBar pb_wv;

	private View view;

	/**
	 * 下拉刷新控件
	 */
	@ViewInject(R.id.sc_homepage)
	private PullToRefreshScrollView mPullRefreshScrollView;
	private ScrollView mScrollView;

	/**
	 * Default address for the WebView; reqIndexPage replaces it with the configuration_value it
	 * receives, and a failed request leaves whatever was last stored.
	 */
	private String url="http://www.homepage-site.example/";


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frg_homepage, container, false);
		// Injection must run before init, since initRefresh and the click handlers use the
		// injected views.
		ViewUtils.inject(this, view);
		init();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void init() {
		super.init();
		this.context = getActivity();
		// Paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
		setTransParentStatusLine(view);

		initRefresh();
		initData();
	}

	@Override
	public void initData() {
		super.initData();
		listBanners = new ArrayList<Banner>();
		reqBannerPics();
		reqIndexPage();
	}

	// ------------------------------
	@Override
	public void initRefresh() {
		mPullRefreshScrollView.setOnRefreshListener(this);
		mPullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);//下拉刷新
		mScrollView = mPullRefreshScrollView.getRefreshableView();
    }

	// ------------------------------
	

    private boolean isHomePageURL=true;
	/**
	 * Sets up the WebView, loads url and resets isHomePageURL, so the first link the client is
	 * asked about after each load stays in this view and every later one goes to the external
	 * viewer. Called from both reqIndexPage callbacks and from each pull-to-refresh.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		isHomePageURL=true;

		wv_homepage =  (WebView) view.findViewById(R.id.wv_homepage);

		WebSettings settings = wv_homepage.getSettings();

		
		settings.setJavaScriptEnabled(true);
		//优先使用缓存，没有缓存时再走网络
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// 加载需要显示的网页
		wv_homepage.loadUrl(url);
		wv_homepage.getSettings().setJavaScriptEnabled(true);
		wv_homepage.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

		wv_homepage.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		
		wv_homepage.getSettings().setDomStorageEnabled(true);
		wv_homepage.getSettings().setDatabaseEnabled(true);
		
		// The same folder under the app's internal files directory holds both the WebView database
		// and its application cache.
		String cacheDirPath = context.getFilesDir().getAbsolutePath()
				+ "/51xunke/parent/webcache";
		Log.i(TAG, "cacheDirPath=" + cacheDirPath);
		wv_homepage.getSettings().setDatabasePath(cacheDirPath);
		wv_homepage.getSettings().setAppCachePath(cacheDirPath);
		wv_homepage.getSettings().setAppCacheEnabled(true);

		// -----
		wv_homepage.setWebViewClient(new WebViewClient() {
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				super.onPageStarted(view, url, favicon);
			}

			@SuppressLint("NewApi")
			public boolean shouldOverrideUrlLoading(WebView view, String murl) {
				Log.d(TAG,"----------shouldOverrideUrlLoading我拦截到了url="+murl);
				boolean ifIntercept=false;
				
				if( Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN_MR2){//如果系统为4.4及以上
					if(isHomePageURL){//如果是主页面的url
						isHomePageURL=false;
					}
					else{
						isHomePageURL=false;
						ifIntercept=true;

						MyNetUtils.turnToMyWebViewer(context,murl);
					}
				}
				else{//如果系统低于4.4
					if(isHomePageURL){//如果是主页面的url
						isHomePageURL=false;
					}
					else{
						isHomePageURL=false;
						ifIntercept=true;

						MyNetUtils.turnToMyWebViewer(context,murl);
					}
				}
								
				return ifIntercept;
			}
			

			public void onLoadResource(WebView view, String url) {

				super.onLoadResource(view, url);
			}
		});
		wv_homepage.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Reaching 100 also ends the pull-to-refresh animation, so a refresh spinner stays
				// until the page finishes loading.
				if (newProgress == 100) {
					
					pb_wv.setVisibility(View.GONE);

					mPullRefreshScrollView.onRefreshComplete();
				} else {
					// Shows the bar again when a new load starts after an earlier one hid it.
					if (View.GONE == pb_wv.getVisibility()) {
						pb_wv.setVisibility(View.VISIBLE);
					}

					pb_wv.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	// ------------------------------------------监听器----------------

	@OnClick({ R.id.to_search, R.id.ll_music, R.id.ll_dance, R.id.ll_sport, R.id.ll_chess, R.id.ll_art, R.id.ll_language, R.id.ll_subject, R.id.ll_synthesize,R.id.title_iv_messages })
	private void ClickClassType(View view){
		// Each category tile maps to a fixed class type from 1 to 8; the search entry and the
		// message icon go to helpers inherited from the base class.
		switch(view.getId()){
			case R.id.to_search:
				this.jumpToSearchActivity(context);
				break;
			case R.id.ll_music:
				eventBusTurnToClassFrg(1);
				break;
			case R.id.ll_dance:
				eventBusTurnToClassFrg(2);
				break;
			case R.id.ll_sport:
				eventBusTurnToClassFrg(3);
				break;
			case R.id.ll_chess:
				eventBusTurnToClassFrg(4);
				break;
			case R.id.ll_art:
				eventBusTurnToClassFrg(5);
				break;
			case R.id.ll_language:
				eventBusTurnToClassFrg(6);
				break;
			case R.id.ll_subject:
				eventBusTurnToClassFrg(7);
				break;
			case R.id.ll_synthesize:
				eventBusTurnToClassFrg(8);
				break;
			case R.id.title_iv_messages:{
				loginContext.clickTitleMessage(context);
				}break;
		}
	}

	private void eventBusTurnToClassFrg(int classType){
		// searchState is shared and reused: the chosen category is set and the other filters
		// zeroed before the same object is posted under the class-fragment tag.
		searchState.setClassFilter(classType);
		searchState.setFilterAllValue(0,0,0);//重置其他状态

		EventBus.getDefault().post(searchState, "tag.eventbus.turnto.classfragment");
	}

	/**
	 * 下拉刷新时的监听器
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		
		// Only the WebView is reloaded; banners are fetched once, in initData.
		initWebView();

	}

	
	private void reqBannerPics() {
		
		RequestUtils.ClientGet("https://203.0.113.10/open/static/banner", new NetCallBack() {

			@Override
			public void onMySuccess(String result) {
				// BannerDao parses the raw response, and its list drives the gallery.
				handleBannerData(new BannerDao(result));
			}

			@Override
			public void onMyFailure(Throwable error, String result) {
				showShortToast(new BannerDao(result).getMsg());
			}
		});
	}

	private void reqIndexPage(){
		RequestUtils.ClientGet("https://203.0.113.10/open/static/indexpage", new NetCallBack() {

			@Override
			public void onMySuccess(String result) {
				String msg = JsonUtils.StringNullValue(result, "msg");

				String data = JsonUtils.StringNullValue(result, "data");
				// The page address is nested: the response's data object carries it as
				// configuration_value.
				String configuration_value = JsonUtils.StringNullValue(data, "configuration_value");
				url=configuration_value;
				
				Log.i(TAG, "--------收到的url="+configuration_value);

				initWebView();
			}
			

			@Override
			public void onMyFailure(Throwable error, String result) {
				// Still builds the WebView, so it shows the default or last received url even when
				// this request fails.
				showShortToast(JsonUtils.StringNullValue(result, "msg"));
				initWebView();
			}
		});
	}




	protected void handleBannerData(BannerDao dao) {
		listBanners = dao.listBanners;
		// All three arrays take the list's size, so an empty banner list yields empty arrays.
		imgUrls = new String[listBanners.size()];
		imgTexts = new String[listBanners.size()];
		imgHrefs = new String[listBanners.size()];
		for (int i = 0; i < listBanners.size(); i++) {
			imgUrls[i] = listBanners.get(i).getImg_url();
			imgTexts[i] = listBanners.get(i).getName();
			imgHrefs[i] = listBanners.get(i).getHref();
		}

		// The gallery is started only after banner data arrives, since it needs these arrays.
		initGalleryView();
	}
	
	
	private void initGalleryView(){
		galleryView.start(context, imgUrls, null, 3000, ovalLayout,
				R.drawable.page_indicator_focused,
				R.drawable.page_indicator_unfocused, adgallerytxt, imgTexts);
		galleryView.setMyOnItemClickListener(new MyPagerGalleryView.MyOnItemClickListener() {
			@Override
			public void onItemClick(int curIndex) {
				// Banners without a link do nothing on click; curIndex indexes imgHrefs in the
				// same order as the images passed to start.
				if(imgHrefs[curIndex] != null && !imgHrefs[curIndex].isEmpty())
					MyNetUtils.turnToMyWebViewer(context, imgHrefs[curIndex]);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
