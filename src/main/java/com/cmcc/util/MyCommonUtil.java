/*
 * Lists the services the app declares and stops all but one. getAllService returns an empty array
 * instead of null, so its result can go straight into stopOtherService.
 */
package com.cmcc.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

/**
 * 本应用声明的服务
 */
public class MyCommonUtil {

	public static ServiceInfo[] getAllService(Context context) {
		try {
			ServiceInfo[] services = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SERVICES).services;
			return services == null ? new ServiceInfo[0] : services;
		} catch (PackageManager.NameNotFoundException e) {
			return new ServiceInfo[0];
		}
	}

	/**
	 * 停止除cls之外的所有服务
	 */
	public static void stopOtherService(Context context, ServiceInfo[] services, Class<?> cls) {
		for (ServiceInfo service : services) {
			// Services are compared by fully qualified class name, the form ServiceInfo.name
			// holds. Calling stopService on a service that is not running just returns false.
			if (!service.name.equals(cls.getName())) {
				context.stopService(new Intent().setClassName(context, service.name));
			}
		}
	}
}
