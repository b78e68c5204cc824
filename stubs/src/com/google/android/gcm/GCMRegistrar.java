package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.UUID;

/**
 * Stand-in for Google's GCM client helper (gcm.jar, not available to the build): only the members the
 * app calls. register() gives the device a registration id made of the sender id and a random UUID
 * (no Google service is contacted) and hands it to the app as GCM does: a REGISTRATION broadcast that
 * GCMBroadcastReceiver passes to the app's GCMIntentService, which keeps it, with the "registered on the
 * app server" flag, in SharedPreferences as the library does. unregister() answers the same way.
 */
public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/** Throws when the device cannot use GCM (the library needs API 8). */
	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8)
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + Build.VERSION.SDK_INT + ")");
	}

	/** Throws when the manifest does not declare the application's C2D_MESSAGE permission. */
	public static void checkManifest(Context context) {
		String permission = context.getPackageName() + ".permission.C2D_MESSAGE";
		try {
			context.getPackageManager().getPermissionInfo(permission, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Application does not define permission " + permission);
		}
	}

	/** Registers the application under the given sender ids: GCM's answer brings the new registration id. */
	public static void register(Context context, String... senderIds) {
		if (senderIds == null || senderIds.length == 0)
			throw new IllegalArgumentException("No senderIds");
		answer(context, GCMBaseIntentService.EXTRA_REGISTRATION_ID, String.join(",", senderIds) + "-" + UUID.randomUUID());
	}

	/** Unregisters the application: GCM's answer makes it forget its registration id. */
	public static void unregister(Context context) {
		answer(context, GCMBaseIntentService.EXTRA_UNREGISTERED, context.getPackageName());
	}

	/** GCM's answer to a (un)registration request, broadcast to the application's GCMBroadcastReceiver. */
	private static void answer(Context context, String extra, String value) {
		context.sendBroadcast(new Intent(GCMBaseIntentService.INTENT_FROM_GCM_REGISTRATION_CALLBACK)
				.setPackage(context.getPackageName()).addCategory(context.getPackageName()).putExtra(extra, value));
	}

	static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	/** The stored registration id, or "" when not registered. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
	}

	/** Releases what the library holds for the context; this stand-in registers no receiver, so there is none. */
	public static void onDestroy(Context context) {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
