/*
 * Works out a host's command bar defaults once, when the object is built. It reads meta-data from
 * the application and, if the context is an Activity, from that activity too. For each key the
 * activity value wins over the application value. It then settles a behavior and a theme name from
 * that meta-data. The global minimize setting is read before the behavior, because readBehavior
 * uses it to turn MINIMIZE into SHIFT; after construction the values are only read.
 */
package com.norletor.commoncommandbar.persistence;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.norletor.commoncommandbar.ipc.IPCValues;
import com.norletor.commoncommandbar.ipc.IPCValues.BehaviorManifestValues;
import com.norletor.commoncommandbar.themes.ThemeValues;

import java.util.Locale;

public class DefaultValues {

	private static final String CCB_METADATA_BEHAVIOR = "com.norletor.commoncommandbar.behavior";
	private static final String CCB_METADATA_THEME = "com.norletor.commoncommandbar.theme";
	/**
	 * Settings.Global key; any nonzero integer there means minimize is supported, and an absent
	 * key reads as 0, i.e. unsupported.
	 */
	private static final String CCB_MINIMIZE_ENABLED = "Command Bar minimize for external apps";
	private static final int CCB_MINIMIZE_ENABLED_DEFAULT = 0;
	private static final String TAG = "DefaultValues";
	
	private IPCValues.BehaviorManifestValues behavior;
	private String theme;
	
	private boolean minimizeSupported;
	
	public DefaultValues(Context context) {
		Bundle appMetaData = getAppMetaData(context);
		Bundle activityMetaData = getActivityMetaData(context);

		// Must come before readBehavior, which reads minimizeSupported; run later, the field would
		// still be false and MINIMIZE would always become SHIFT.
		minimizeSupported = readMinimizeSupportedSetting(context);
		
		behavior = readBehavior(appMetaData, activityMetaData);
		theme = readTheme(appMetaData, activityMetaData);
		
		Log.d(TAG,"Defaults: behavior = " + behavior.name() + " theme = " + theme);
	}
	
	public BehaviorManifestValues getBehavior() {
		return behavior;
	}

	public String getTheme() {
		return theme;
	}
	
	public boolean isVisible() {
		// Only HIDE and MINIMIZE hide the bar; any other behavior, such as SHIFT, counts as
		// visible.
		return !(IPCValues.BehaviorManifestValues.HIDE.equals(behavior) || IPCValues.BehaviorManifestValues.MINIMIZE.equals(behavior));
	}
	
	public boolean isMinimizable() {
		return IPCValues.BehaviorManifestValues.MINIMIZE.equals(behavior);
	}
	
	public boolean isMinimizeSupported() {
		return minimizeSupported;
	}
	
	private Bundle getAppMetaData(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
			return appInfo.metaData;
		} catch (NameNotFoundException e) {
			Log.e(TAG, e.toString());
		}
		// A null bundle here is treated by getMetaDataValue as having no keys.
		return null;
	}
	
	private Bundle getActivityMetaData(Context context) {
		// A non-activity context, such as the application context, has no activity meta-data, so
		// only application meta-data applies.
		if (!(context instanceof Activity)) {
			return null;
		} else {
			Activity activity = (Activity) context;
			try {
				ActivityInfo activityInfo = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
				return activityInfo.metaData;
			} catch (NameNotFoundException e) {
				Log.e(TAG, e.toString());
			}
		}
		return null;
	}
	
	/**
	 * Example: application says "hide" and the activity says "shift", so "shift" is returned; null
	 * when neither bundle has the key.
	 */
	private String getMetaDataValue(Bundle appMetaData, Bundle activityMetaData, String key){
		if (activityMetaData != null && activityMetaData.containsKey(key)) {
			return activityMetaData.getString(key);
		} else if (appMetaData != null && appMetaData.containsKey(key)) {
			return appMetaData.getString(key);
		} else {
			return null;
		}
	}
	
	private BehaviorManifestValues readBehavior(Bundle appMetaData, Bundle activityMetaData) {
		// MINIMIZE is the fallback for a missing, empty or unknown value; an unknown name makes
		// valueOf throw IllegalArgumentException, which is logged and leaves this default.
		BehaviorManifestValues defaultCCBBehavior = IPCValues.BehaviorManifestValues.MINIMIZE;
		try {
			String stringValue = getMetaDataValue(appMetaData, activityMetaData, CCB_METADATA_BEHAVIOR);
			if (!TextUtils.isEmpty(stringValue)) {
				// Upper-casing with Locale.ENGLISH makes the match case-insensitive without
				// locale-specific letter rules; e.g. "shift" becomes SHIFT.
				defaultCCBBehavior = IPCValues.BehaviorManifestValues.valueOf(stringValue.toUpperCase(Locale.ENGLISH));
			}
		} catch (IllegalArgumentException e) {
			Log.e(TAG, e.toString());
		} catch (NullPointerException e) {
			Log.e(TAG, e.toString());
		}
		// MINIMIZE, whether read or defaulted, survives only when the global setting enables it;
		// otherwise it is replaced by SHIFT.
		if (!minimizeSupported && IPCValues.BehaviorManifestValues.MINIMIZE.equals(defaultCCBBehavior)) {
			return IPCValues.BehaviorManifestValues.SHIFT;
		} else {
			return defaultCCBBehavior;
		}
	}
	
	private String readTheme(Bundle appMetaData, Bundle activityMetaData) {
		try {
			String stringValue = getMetaDataValue(appMetaData, activityMetaData, CCB_METADATA_THEME);
			if (!TextUtils.isEmpty(stringValue)) {
				stringValue = stringValue.toUpperCase(Locale.ENGLISH);
				// Example: "light" becomes "LIGHT", which maps to CCBThemeLight; any unmapped word
				// falls through to the dark theme.
				if (ThemeValues.standartThemesFromManifest.containsKey(stringValue)) {
					return ThemeValues.standartThemesFromManifest.get(stringValue);
				}
			} 
		} catch (IllegalArgumentException e) {
			Log.e(TAG, e.toString());
		} catch (NullPointerException e) {
			Log.e(TAG, e.toString());
		}
		return ThemeValues.THEME_DARK;
	}

	private boolean readMinimizeSupportedSetting(Context context) {
		// Read through the application context's content resolver with default 0, so a missing
		// setting yields false.
		return android.provider.Settings.Global.getInt(context.getApplicationContext().getContentResolver(), CCB_MINIMIZE_ENABLED, CCB_MINIMIZE_ENABLED_DEFAULT) != 0;

	}
}
