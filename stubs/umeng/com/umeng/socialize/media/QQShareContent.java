/*
 * Stand-in for the share SDK that no package registry serves (stubs/umeng, see README.md).
 * It keeps only what the app calls and shares nothing: a share succeeds when a handler for the
 * platform was registered (from the posting screen, if it was given one) and a share content for
 * the platform was set.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class QQShareContent extends BaseShareContent {
	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.QQ;
	}
}
