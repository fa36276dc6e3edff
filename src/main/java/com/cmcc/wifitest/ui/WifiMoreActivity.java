/*
 * Shows the settings screen, where one row opens a bottom share board and another opens the about
 * page. On creation the activity passes itself to SysApplication's addActivity. It then configures
 * the shared Umeng social service in two steps: first the Sina, QQ, QZone, WeChat and WeChat
 * Moments platform handlers, then one share content object per platform. Back presses open an exit
 * dialog instead of using the default behaviour.
 */
package com.cmcc.wifitest.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.cmcc.SysApplication;
import com.cmcc.view.CustomShareBoard;
import com.cmcc.view.DialogUtil;
import com.cmcc.wifitest.R;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * 
 * 描述：设置
 */
public class WifiMoreActivity extends Activity {
		private Context context;
	    /**
	     * The single social service instance that configPlatforms and setShareContent both write
	     * into.
	     */
	    private final UMSocialService mController =UMServiceFactory.getUMSocialService("com.umeng.share");

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Must come before setContentView; Android rejects window feature requests once
			// content has been set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.wifimore);
			SysApplication.getInstance().addActivity(this);
			// Kept for onBackPressed, which passes it to the exit dialog.
			context = this;
			initView();
		}
		
		private void initView() {
			// Runs before the click listeners are attached, so the social service is configured
			// before the share row can be tapped.
			share();
			LinearLayout set_bto_share = (LinearLayout) findViewById(R.id.set_bto_share);
			set_bto_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					CustomShareBoard shareBoard=new CustomShareBoard(WifiMoreActivity.this);
					// Anchored to the decor view with bottom gravity and zero offsets, so the
					// board is positioned against the whole window rather than the tapped row.
					shareBoard.showAtLocation(WifiMoreActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				}
			});
			LinearLayout set_bto_about = (LinearLayout) findViewById(R.id.set_bto_about);
			set_bto_about.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(WifiMoreActivity.this,WifiAboutMore.class);
					startActivity(intent);
					
				}
			});
			
		}
		/**
		 * 调用分享
		 */
		private void share() {
			//配置SSO
			configPlatforms();
			setShareContent();
		}

		private void configPlatforms() {
			// 添加新浪SSO授权
			mController.getConfig().setSsoHandler(new SinaSsoHandler());

			// 添加QQ、QZone平台
			addQQQZonePlatform();
			// 添加微信、微信朋友圈平台
			addWXPlatform();

		} 
		
		
		/**
		 * @功能描述 : 添加微信平台分享
		 */
		private void addWXPlatform() {
			String appId = "YOUR_WEIXIN_APP_ID";
			String appSecret = "YOUR_WEIXIN_APP_SECRET";
			// 添加微信平台
			UMWXHandler wxHandler = new UMWXHandler(this,appId,appSecret);
			// The first handler is left as a plain WeChat chat target.
			wxHandler.addToSocialSDK();
			// 支持微信朋友圈
			UMWXHandler wxCircleHandler = new UMWXHandler(this,appId,appSecret);
			// The second handler uses the same credentials, but setToCircle(true) makes it the
			// Moments target.
			wxCircleHandler.setToCircle(true);
			wxCircleHandler.addToSocialSDK();
		}
		
		/**
		 * @功能描述 : 添加QQ、QZone平台支持
		 */
		private void addQQQZonePlatform() {
			String appId = "YOUR_QQ_APP_ID";
			String appKey = "YOUR_QQ_APP_KEY";
			//添加qq支持， 并且设置QQ分享内容的target url
			UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId, appKey);
			// Only the QQ handler gets a target URL and title here; QZone gets its URL from
			// QZoneShareContent in setShareContent.
			qqSsoHandler.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.cmcc.wifitest");
			qqSsoHandler.setTitle("移动wifi一点通");
			qqSsoHandler.addToSocialSDK();
			//添加QZone
			QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, appId, appKey);
			qZoneSsoHandler.addToSocialSDK();
		}

		/**
		 * 功能描述 : 配置wifi一点通的分享内容
		 */
		private void setShareContent() {
			//微信参数配置
			String wxcontent = "湖北移动wifi免费啦，下载“wifi一点通”上网小助手，帮助您轻松跨越CMCC自动认证门槛，网络随身、世界随心！下载地址：";
			// Each platform gets its own content subclass, and each one is registered through
			// setShareMedia. Every body is wxcontent followed by the same download URL that is
			// also set as the target URL.
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			//设置分享文字
			weixinContent.setShareContent(wxcontent+"http://a.app.qq.com/o/simple.jsp?pkgname=com.cmcc.wifitest");
			//设置title
			weixinContent.setTitle("移动wifi一点通");
			//设置分享内容跳转URL
			weixinContent.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.cmcc.wifitest");
			mController.setShareMedia(weixinContent);
			
			// Moments content mirrors the WeChat content and pairs with the setToCircle handler.
			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setShareContent(wxcontent+"http://a.app.qq.com/o/simple.jsp?pkgname=com.cmcc.wifitest");
			circleMedia.setTitle("移动wifi一点通");
			circleMedia.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.cmcc.wifitest");
			mController.setShareMedia(circleMedia);
			
			// 设置QQ分享内容
			QQShareContent qqShareContent = new QQShareContent();
			qqShareContent.setShareContent(wxcontent+"http://a.app.qq.com/o/simple.jsp?pkgname=com.cmcc.wifitest");
			qqShareContent.setTitle("移动wifi一点通");
			qqShareContent.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.cmcc.wifitest");
			mController.setShareMedia(qqShareContent);
			
			QZoneShareContent qzone = new QZoneShareContent();
			qzone.setShareContent(wxcontent+"http://a.app.qq.com/o/simple.jsp?pkgname=com.cmcc.wifitest");
			qzone.setTitle("移动wifi一点通");
			qzone.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.cmcc.wifitest");
			mController.setShareMedia(qzone);
			
			
			// Sina content is registered last; it pairs with the SinaSsoHandler set in
			// configPlatforms.
			SinaShareContent sinaContent = new SinaShareContent();
			sinaContent.setShareContent(wxcontent+"http://a.app.qq.com/o/simple.jsp?pkgname=com.cmcc.wifitest");
			sinaContent.setTitle("移动wifi一点通");
			sinaContent.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.cmcc.wifitest");
			mController.setShareMedia(sinaContent);
		}
		
		@Override
		protected void onResume() {
			// Only delegates to the superclass; there is no per-resume work.
			super.onResume();
		}
		
		// 点击后退按钮时弹出退出对话框
		@Override
		public void onBackPressed() {
			// super.onBackPressed is not called, so Back never finishes this activity here;
			// closing is left to the dialog.
			DialogUtil.getInstance().showExitDialog(context);
		};
}
