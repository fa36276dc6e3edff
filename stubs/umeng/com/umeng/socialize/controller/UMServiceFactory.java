/*
 * Stand-in for the share SDK that no package registry serves (stubs/umeng, see README.md).
 * It keeps only what the app calls and shares nothing: a share succeeds when a handler for the
 * platform was registered (from the posting screen, if it was given one) and a share content for
 * the platform was set.
 */
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

public class UMServiceFactory {
	private static final Map<String, UMSocialService> services = new HashMap<String, UMSocialService>();

	/** One service per descriptor. */
	public static synchronized UMSocialService getUMSocialService(String descriptor) {
		UMSocialService service = services.get(descriptor);
		if (service == null) {
			service = new UMSocialService(descriptor);
			services.put(descriptor, service);
		}
		return service;
	}
}
