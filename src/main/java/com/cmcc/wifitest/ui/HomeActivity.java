/*
 * Tabbed home screen that hosts four activities, one per tab, each under a custom icon-and-label
 * indicator. onCreate builds the tab Intents first and then adds the tabs, since each tab spec
 * takes its Intent as content. The tags in TAB_NAME are used in the same order the tabs are added,
 * and a back press opens an exit dialog instead of closing the screen.
 */
package com.cmcc.wifitest.ui;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.cmcc.view.DialogUtil;
import com.cmcc.wifitest.R;

@SuppressWarnings("deprecation")
public class HomeActivity extends TabActivity {

	private TabHost mTabHost;
	private Intent mConnect;
	private Intent mOrder;
	private Intent mMore;
	private Intent mSale;
	private ImageView mTabImage;
	private TextView mTabText;
	private LayoutInflater mInflater;
	private Context context;
	private static final String TAG = "HomeActivity";
	/**
	 * Index order matches addSpec: 0 connect, 1 order, 2 sale, 3 more.
	 */
	private final String[] TAB_NAME = { "connect", "order", "sale", "more"};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_home);
		context = this;
		mTabHost = getTabHost();
		initIntent();

		// Depends on initIntent having run first; until then the Intent fields are null and the
		// tabs would have nothing to launch.
		addSpec();

	}

	private void addSpec() {

		// Only the first tab is built with isSelected true, so its indicator starts out
		// highlighted.
		mTabHost.addTab(buildTagSpec(TAB_NAME[0],
				getString(R.string.tab_connect), R.drawable.radio_lj_selector,
				mConnect, true));

		mTabHost.addTab(buildTagSpec(TAB_NAME[1], getString(R.string.tab_order),
				R.drawable.radio_yw_selector, mOrder, false));

		mTabHost.addTab(buildTagSpec(TAB_NAME[2], getString(R.string.tab_sale),
				R.drawable.radio_sale_selector, mSale, false));

		mTabHost.addTab(buildTagSpec(TAB_NAME[3], getString(R.string.tab_more),
				R.drawable.radio_more_selector, mMore, false));

	}

	private TabSpec buildTagSpec(String tagName, String tagLable, int icon,
			final Intent content, boolean isSelected) {

		return mTabHost.newTabSpec(tagName)
				.setIndicator(getTabView(icon, tagLable, isSelected))
				.setContent(content);
	}

	private View getTabView(int iconId, String text, boolean isSelected) {

		// A fresh view is inflated for each tab. mTabImage and mTabText are overwritten on every
		// call and end up holding the last tab's widgets.
		mInflater = LayoutInflater.from(context);
		View view = mInflater.inflate(R.layout.tab_view_layout, null);
		mTabImage = (ImageView) view.findViewById(R.id.tab_img);
		mTabText = (TextView) view.findViewById(R.id.tab_txt);
		// The icon is set as a background so a selector drawable can follow the view's selected
		// state, which is set below.
		mTabImage.setBackgroundResource(iconId);
		mTabText.setText(text);

		view.setSelected(isSelected);
		return view;
	}

	private void initIntent() {
		mConnect = new Intent();
		mConnect.setClass(context, MainActivity.class);
		mConnect.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		mOrder = new Intent();
		mOrder.setClass(context, WifiComBo.class);
		mOrder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		mSale = new Intent();
		mSale.setClass(context, SaleActivity.class);
		mSale.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		mMore = new Intent();
		mMore.setClass(context, WifiMoreActivity.class);
		mMore.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	@Override
	public void onBackPressed() {
		DialogUtil.getInstance().showExitDialog(context);
	}

}
