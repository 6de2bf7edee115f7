package com.selvanix.network;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * An util class to query the network status.
 */
public class NetworkUtils {

	/**
	 * True when mobile or Wi-Fi is connected or connecting. Any exception, such as null network
	 * info for an absent radio, also gives true.
	 */
	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			boolean mobile = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
			boolean wifi = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
			if (mobile || wifi) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			// Assume that we ARE connected if we can not determine in some way.
			return true;
		}
	}

}
