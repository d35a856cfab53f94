/*
 * Stores and reads string values in the java.util.prefs Preferences tree, under either the current
 * user's root or the system root. Every method treats a null or blank node name as the empty path,
 * which resolves to the root itself, and the getters return an empty string when the key is
 * absent.
 */
package com.core.util;

import java.util.prefs.Preferences;

public class RegeditUtil {
	public static void addKeyInUserRoot(String packagename, String key,String value) {
		// Only blank names are replaced; any other name is used untrimmed, as an absolute path if
		// it starts with a slash, otherwise relative to the root.
		if (packagename == null || packagename.trim().length() < 1) {
			packagename = "";
		}
		Preferences userPrefs = Preferences.userRoot().node(packagename);
		userPrefs.put(key, value);
	}

	public static void addKeyInSysRoot(String packagename, String key,String value) {
		if (packagename == null || packagename.trim().length() < 1) {
			packagename = "";
		}
		Preferences sysPrefs = Preferences.systemRoot().node(packagename);
		sysPrefs.put(key, value);
	}

	public static String getValInUserRoot(String packagename, String key) {
		if (packagename == null || packagename.trim().length() < 1) {
			packagename = "";
		}
		Preferences userPrefs = Preferences.userRoot().node(packagename);
		return userPrefs.get(key, "");
	}
	
	public static String getValInSysRoot(String packagename, String key) {
		if (packagename == null || packagename.trim().length() < 1) {
			packagename = "";
		}
		Preferences sysPrefs = Preferences.systemRoot().node(packagename);
		return sysPrefs.get(key, "");
	}


	public static void main(String[] args) {

		// Writes a sample value under node test of the user root as a manual check.
		RegeditUtil.addKeyInUserRoot("test", "ghost", "john1");
	}
}
