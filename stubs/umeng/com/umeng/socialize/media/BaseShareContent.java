/*
 * Stand-in for the share SDK that no package registry serves (stubs/umeng, see README.md).
 * It keeps only what the app calls and shares nothing: a share succeeds when a handler for the
 * platform was registered (from the posting screen, if it was given one) and a share content for
 * the platform was set.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Text, title and link of a share on one platform. */
public abstract class BaseShareContent {
	public String mShareContent;
	public String mTitle;
	public String mTargetUrl;

	public abstract SHARE_MEDIA getTargetPlatform();

	public void setShareContent(String shareContent) {
		mShareContent = shareContent;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setTargetUrl(String targetUrl) {
		mTargetUrl = targetUrl;
	}
}
