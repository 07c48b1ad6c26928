/*
 * Lazily creates one shared instance; synchronization makes concurrent first calls build only one.
 */
package com.tormevex.ytata.dta;

public class AppDataMan extends SuperDataMan {

	private static AppDataMan appDataMan;

	private AppDataMan() {

	}

	public static synchronized AppDataMan getAppDataMan() {
		if (appDataMan == null) {
			appDataMan = new AppDataMan();
		}

		return appDataMan;
	}

}
