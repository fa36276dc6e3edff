/*
 * Stand-in for the share SDK that no package registry serves (stubs/umeng, see README.md).
 * It keeps only what the app calls and shares nothing: a share succeeds when a handler for the
 * platform was registered (from the posting screen, if it was given one) and a share content for
 * the platform was set.
 */
package com.umeng.socialize.sso;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

/** A platform handler, bound to the screen it was built with (none: any screen). */
public abstract class UMSsoHandler {
	private final Context context;

	protected UMSsoHandler(Context context) {
		this.context = context;
	}

	public abstract SHARE_MEDIA getTargetPlatform();

	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	public boolean canShareFrom(Context from) {
		return context == null || context == from;
	}
}
