/*
 * Stand-in for the share SDK that no package registry serves (stubs/umeng, see README.md).
 * It keeps only what the app calls and shares nothing: a share succeeds when a handler for the
 * platform was registered (from the posting screen, if it was given one) and a share content for
 * the platform was set.
 */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.EnumMap;
import java.util.Map;

public class UMSocialService {
	public static final int CODE_SUCCESS = 200;
	public static final int CODE_NOT_READY = -1;
	private final SocializeEntity entity;
	private final Map<SHARE_MEDIA, BaseShareContent> contents = new EnumMap<SHARE_MEDIA, BaseShareContent>(SHARE_MEDIA.class);

	UMSocialService(String descriptor) {
		entity = new SocializeEntity(descriptor);
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public synchronized void setShareMedia(BaseShareContent content) {
		contents.put(content.getTargetPlatform(), content);
	}

	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		UMSsoHandler handler = getConfig().getSsoHandler(platform);
		boolean ready;
		synchronized (this) {
			ready = handler != null && handler.canShareFrom(context) && contents.containsKey(platform);
		}
		listener.onComplete(platform, ready ? CODE_SUCCESS : CODE_NOT_READY, entity);
	}
}
