/*
 * Stand-in for the share SDK that no package registry serves (stubs/umeng, see README.md).
 * It keeps only what the app calls and shares nothing: a share succeeds when a handler for the
 * platform was registered (from the posting screen, if it was given one) and a share content for
 * the platform was set.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumMap;
import java.util.Map;

/** The registered platform handlers, one set for the whole app. */
public class SocializeConfig {
	private static final SocializeConfig config = new SocializeConfig();
	private final Map<SHARE_MEDIA, UMSsoHandler> handlers = new EnumMap<SHARE_MEDIA, UMSsoHandler>(SHARE_MEDIA.class);

	public static SocializeConfig getSocializeConfig() {
		return config;
	}

	public synchronized void setSsoHandler(UMSsoHandler handler) {
		handlers.put(handler.getTargetPlatform(), handler);
	}

	public synchronized UMSsoHandler getSsoHandler(SHARE_MEDIA platform) {
		return handlers.get(platform);
	}
}
