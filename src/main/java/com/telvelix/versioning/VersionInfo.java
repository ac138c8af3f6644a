/*
 * Supplies the fixed application name, used for example as the sign-in dialog title.
 */
package com.telvelix.versioning;

public class VersionInfo {
	public static String getAppName() {
		return "Telvelix POS";
	}
}
