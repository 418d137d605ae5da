/*
 * Hosts one or more web layouts inside a frame and shows one at a time under a title bar that can
 * carry a drop-down menu. A subclass calls initWebContent to create the layouts. showWebContent
 * then swaps the chosen layout into the frame, configures its web view on first display and
 * restores that layout's saved menu list. The menu list mTitleMenuItems is shared with the
 * adapter. createTitleMenu merges page-supplied items into it and stores a copy on the selected
 * layout's tag. onResume and onPause act on the selected layout, so a layout must already have
 * been selected before they run.
 */
package com.oblatix.discovery;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.util.ByteUtil;
import com.videogo.util.Utils;
import com.videogo.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.UrlConfig;

public class WebActivity extends RootActivity implements IWebControl {
	private final static String TAG = WebActivity.class.getSimpleName();

	/**
	 * Set in onCreate from dp values: 40dp per menu row and a 240dp list cap, which is six rows.
	 * At density 2 these come to 80px and 480px. Being static, every instance shares them.
	 */
	private static int MENU_ITEM_HIGHT;
	private static int MENU_LIST_MAX_HIGHT;
	
	private TitleBar mTitleBar;
	private Button mTitleMenuButton;
	private List<TitleMenuItem> mTitleMenuItems = new ArrayList<TitleMenuItem>();
	private MenuAdapter mMenuAdapter;
	private PopupWindow mPopupWindow;
	private FrameLayout mWebContent;
	private WebLayout[] mWebLayouts;
	protected UrlConfig mUrlManager;
	private WebLayout mSelectedWebLayout;
	/**
	 * -1 means no layout is selected, so the first showWebContent(0) is not skipped by its
	 * same-index check.
	 */
	private int mSelectedIndex = -1;
	/**
	 * When true, back presses first step back through the web view's history.
	 */
	private boolean mHistoryBack = true;
	/**
	 * Passed to postUrl whenever loadUrl sends post data.
	 */
	private boolean mPostCacheMode = false;
	private OnPageChangeListener mPageChangeListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Computed before anything else, because the menu adapter reads both sizes when it
		// measures and builds rows.
		MENU_ITEM_HIGHT = Utils.dip2px(this, 40);
		MENU_LIST_MAX_HIGHT = Utils.dip2px(this, 240);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.web_page);

		findViews();

		initData();

		initViews();
	}

	private void findViews() {
		mTitleBar = (TitleBar) findViewById(R.id.title_bar);
		mWebContent = (FrameLayout) findViewById(R.id.web_content);
	}

	private void initData() {
		mUrlManager = UrlConfig.getInstance();
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		mTitleBar.setTitle(title);
	}

	public void setTitle(View view) {
		mTitleBar.setTitleView(view);
	}

	public void setTitleVisibility(boolean show) {
		mTitleBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * 创建带有菜单下拉按钮的右按钮
	 */
	public void addTitleMenuButton() {
		// The -95dp x-offset shifts the 150dp-wide popup to the left, so it hangs under the
		// right-hand button instead of spilling past the screen edge.
		mTitleMenuButton = addTitleRightButton(
				R.drawable.common_title_more_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mPopupWindow.isShowing())
							mPopupWindow.dismiss();
						else
							mPopupWindow.showAsDropDown(mTitleMenuButton,
									-Utils.dip2px(WebActivity.this, 95), 0);
					}
				});

		// The button starts with a one-item menu holding only the refresh entry.
		createDefaultTitleMenu();
	}

	/**
	 * 创建返回左按钮
	 */
	public Button addTitleBack() {
		return mTitleBar.addBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * 创建普通的左按钮
	 */
	public Button addLeftButton(int iconResId, View.OnClickListener listener) {
		return mTitleBar.addLeftButton(iconResId, listener);
	}

	/**
	 * 创建普通的右按钮
	 */
	public Button addTitleRightButton(int iconResId,
			View.OnClickListener listener) {
		return mTitleBar.addRightButton(iconResId, listener);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		initPopupMenu();
		// Any touch on the web area closes the menu. Returning false leaves the event unconsumed,
		// so the page still receives it.
		mWebContent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mPopupWindow.dismiss();
				return false;
			}
		});
	}

	private void initPopupMenu() {
		ListView listView = new ListView(this);
		listView.setBackgroundResource(R.drawable.web_title_menu_bg);
		
		ColorDrawable dividerColor = new ColorDrawable(0xff414141);
		listView.setDivider(dividerColor);
		listView.setDividerHeight(Utils.dip2px(this, 0.5F));

		ColorDrawable selectorColor = new ColorDrawable(0x0);
		listView.setSelector(selectorColor);
		listView.setPadding(0, Utils.dip2px(this, 7.5f), 0, 0);

		// The width is fixed at 150dp. The height is reset by MenuAdapter.getCount each time the
		// list asks for its size.
		mPopupWindow = new android.widget.PopupWindow(listView,
				Utils.dip2px(this, 150), ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setTouchable(true);
		// Outside-touchable together with a non-null background lets outside taps reach the
		// interceptor below. That interceptor consumes ACTION_OUTSIDE and dismisses the popup.
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x0));
		mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
					mPopupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		mMenuAdapter = new MenuAdapter(this, mTitleMenuItems);
		listView.setAdapter(mMenuAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TitleMenuItem item = (TitleMenuItem) parent
						.getItemAtPosition(position);
				// An item with a callbackId is answered through the page's JS bridge. Otherwise
				// only the built-in types refresh, copyLink and openInBrowser act, and any other
				// type does nothing. The popup closes in every case.
				if (TextUtils.isEmpty(item.callbackId)) {
					if ("refresh".equals(item.getType())) {
						reload();
					} else if ("copyLink".equals(item
							.getType())) {
						ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
						clipboardManager.setText(getWebView()
								.getUrl());
					} else if ("openInBrowser".equals(item
							.getType())) {
						// An empty or null URL skips the browser intent.
						if (!TextUtils.isEmpty(getWebView()
								.getUrl())) {
							Intent intent = new Intent(
									Intent.ACTION_VIEW);
							intent.setData(Uri.parse(getWebView().getUrl()));
							startActivity(intent);
						}
					}
				} else {
					getWebView().getJsBridge().callResponseCallback(
							item.callbackId);
				}
				mPopupWindow.dismiss();
			}
		});
	}

	public void initWebContent() {
		initWebContent(1);
	}

	public void initWebContent(int count) {
		initWebContent(count, null);
	}

	/**
	 * Each call with a positive count discards the previous array and builds fresh layouts, each
	 * tagged false to mark its web view as not yet configured. The index is reset to -1 even when
	 * count is zero or less, and in that case the old layouts stay in place.
	 */
	public void initWebContent(int count,
			OnPageChangeListener pageChangeListener) {
		System.currentTimeMillis();
		mSelectedIndex = -1;
		if (count > 0) {
			mWebLayouts = new WebLayout[count];
			for (int i = 0; i < count; i++) {
				mWebLayouts[i] = new WebLayout(this);
				mWebLayouts[i].setTag(R.id.tag_key_flag, Boolean.valueOf(false));
			}
			mPageChangeListener = pageChangeListener;
			showWebContent(0);
		}
	}

	@SuppressWarnings("unchecked")
	public void showWebContent(int index) {
		// Reselecting the current index returns early, so the listener is not notified again.
		if (mSelectedIndex == index) {
			return;
		}
		if (mSelectedWebLayout != null) {
			mWebContent.removeView(mSelectedWebLayout);
		}
		mSelectedWebLayout = mWebLayouts[index];
		Boolean flag = (Boolean) mSelectedWebLayout.getTag(R.id.tag_key_flag);
		// A null or false tag means this layout has never been shown. onWebViewInited therefore
		// runs once per layout, after mSelectedWebLayout is set, which the client constructors
		// rely on.
		if (flag == null || !flag) {
			onWebViewInited(index, mSelectedWebLayout.getWebView());
			mSelectedWebLayout.setTag(R.id.tag_key_flag, Boolean.valueOf(true));
		}
		mWebContent.addView(mSelectedWebLayout);

		// Restores the menu saved for this layout. On a first show the list is null, and
		// createDefaultTitleMenu both rebuilds the shared list and saves a copy on this newly
		// selected layout.
		List<TitleMenuItem> list = (List<TitleMenuItem>) mSelectedWebLayout
				.getTag(R.id.tag_key_menu);
		if (list == null) {
			createDefaultTitleMenu();
		} else {
			mTitleMenuItems.clear();
			mTitleMenuItems.addAll(list);
			mMenuAdapter.notifyDataSetChanged();
		}

		if (mPageChangeListener != null) {
			mPageChangeListener.onPageSelected(index);
		}
		mSelectedIndex = index;
	}

	public void setPostCacheMode(boolean mode) {
		mPostCacheMode = mode;
	}

	/**
	 * A null or empty postData issues a plain load. Otherwise the string is encoded as UTF-8 bytes
	 * and posted, honouring mPostCacheMode.
	 */
	public void loadUrl(String url, String postData) {
		if (TextUtils.isEmpty(postData))
			getWebView().loadUrl(url);
		else
			getWebView().postUrl(url, ByteUtil.stringToBytes(postData, "UTF-8"),mPostCacheMode);
	}

	public HikWebView getWebView() {
		WebLayout webLayout = getWebLayout();
		return webLayout != null ? webLayout.getWebView() : null;
	}

	private WebLayout getWebLayout() {
		return mSelectedWebLayout;
	}

	public void reload() {
		getWebView().reload();
	}

	/**
	 * Empty hook that runs after each page finishes, with the page's back-history state.
	 * Subclasses may override it.
	 */
	public void onWebPageChanged(boolean canGoBack) {

	}

	/**
	 * Resets the shared list to a single refresh item. A copy, not the live list, is saved on the
	 * selected layout, so later edits to the shared list leave the saved menu unchanged.
	 */
	private void createDefaultTitleMenu() {
		if (mTitleMenuItems == null) {
			mTitleMenuItems = new ArrayList<TitleMenuItem>();
		}
		mTitleMenuItems.clear();
		mTitleMenuItems.add(new TitleMenuItem("refresh",
				null, null, getString(R.string.fresh), false));
		if (mSelectedWebLayout != null)
			mSelectedWebLayout.setTag(R.id.tag_key_menu, new ArrayList<TitleMenuItem>(mTitleMenuItems));
	}

	/**
	 * Overridable setup hook. The default installs clients that bind to getWebLayout(), which at
	 * this point is the layout being configured.
	 */
	protected void onWebViewInited(int index, HikWebView webView) {
		webView.setWebViewClient(new CustomWebViewClient());
		webView.setWebChromeClient(new CustomWebChromeClient());
	}

	class MenuAdapter extends ArrayAdapter<TitleMenuItem> {
		public MenuAdapter(Context context, List<TitleMenuItem> items) {
			super(context, 0, items);
		}

		@Override
		public int getCount() {
			int itemCount = super.getCount();
			// Counting also sizes the popup. With six or more items the height is capped at 240dp,
			// six 40dp rows, and the list scrolls. Fewer items wrap their content.
			if (itemCount >= 6) {
				mPopupWindow.setHeight(MENU_LIST_MAX_HIGHT);
			} else {
				mPopupWindow
						.setHeight(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			}
			return itemCount;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = null;
			// New rows are styled once here. Recycled rows only get their text and icon replaced.
			if (convertView == null) {
				tv = new TextView(getContext());
				tv.setGravity(Gravity.CENTER_VERTICAL);
				tv.setPadding(Utils.dip2px(getContext(), 10), 0,
						Utils.dip2px(getContext(), 10), 0);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				tv.setCompoundDrawablePadding(Utils.dip2px(getContext(), 4));
				tv.setTextColor(getResources().getColorStateList(
						R.color.title_down_text_selector));
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, MENU_ITEM_HIGHT);
				tv.setLayoutParams(lp);
				convertView = tv;
			} else {
				tv = (TextView) convertView;
			}
			TitleMenuItem item = getItem(position);
			
			tv.setText(item.text);
			// An iconResId of 0 leaves the row without a left icon.
			tv.setCompoundDrawablesWithIntrinsicBounds(item.iconResId, 0, 0, 0);
			return convertView;
		}
	}

	@Override
	public void createTitleMenu(List<TitleMenuItem> items) {
		if (mTitleMenuButton == null) {
			return;
		}
		createDefaultTitleMenu();
		for (int i = items.size() - 1; i >= 0; i--) {
			TitleMenuItem item = items.get(i);
			boolean found = false;
			for (int j = 0; j < mTitleMenuItems.size(); j++) {
				TitleMenuItem temp = mTitleMenuItems.get(j);
				if (temp.getType().equals(item.getType())) {
					if (item.hide) {
						mTitleMenuItems.remove(j);
					} else {
						mTitleMenuItems.set(j, item);
					}
					found = true;
					break;
				}
			}
			if (!found && !item.hide) {
				mTitleMenuItems.add(0, item);
			}
		}
		mMenuAdapter.notifyDataSetChanged();
		if (mSelectedWebLayout != null)
			mSelectedWebLayout.setTag(R.id.tag_key_menu, new ArrayList<TitleMenuItem>(mTitleMenuItems));
	}

	@Override
	public void hideTitleMenu() {
		if (mTitleMenuButton == null) {
			return;
		}
		createDefaultTitleMenu();
	}

	@Override
	public void setHistoryBack(boolean historyBack) {
		mHistoryBack = historyBack;
	}

	@Override
	public void onResume() {
		super.onResume();
		getWebLayout().onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		getWebLayout().onPause();
		mPopupWindow.dismiss();
	}

	@Override
	public void onDestroy() {
		// Every web layout is torn down before the activity's own destroy.
		for (WebLayout webLayout : mWebLayouts) {
			webLayout.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mPopupWindow.dismiss();
		return super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		// Order of handling: web history when enabled and available, then the onSubBackPressed
		// hook, where a true result consumes the press, and only then the default back behaviour.
		if (mHistoryBack && getWebView().canGoBack()) {
			getWebView().goBack();
		} else if (!onSubBackPressed()) {
			super.onBackPressed();
		}
	}

	public boolean onSubBackPressed() {
		return false;
	}

	public class CustomWebChromeClient extends WebLayout.WebChromeClient {

		public CustomWebChromeClient() {
			// the client is an inner class of WebLayout, bound to the selected layout
			WebActivity.this.getWebLayout().super();
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			setTitle(title);
		}
	}

	public class CustomWebViewClient extends WebLayout.WebViewClient {

		public CustomWebViewClient() {
			// the client is an inner class of WebLayout, bound to the selected layout
			WebActivity.this.getWebLayout().super();
		}

		@Override
		public void onPageStartedCompat(WebView view, String url, Bitmap favicon) {
			super.onPageStartedCompat(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The document title replaces any title set earlier, then the back-state hook is told
			// whether the page has history.
			setTitle(view.getTitle());
			onWebPageChanged(view.canGoBack());
		}
	}
}
