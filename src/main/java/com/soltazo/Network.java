/*
 * Answers connectivity questions through the system ConnectivityManager: whether Wi-Fi, mobile or
 * the active network is connected, and whether the active connection counts as fast.
 * isFastConnection passes the active network's type and subtype to isFastNetworkType, which treats
 * Wi-Fi as fast, rates each listed mobile subtype by rough throughput and calls every other type
 * slow.
 */
package com.soltazo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class Network {

	public static boolean hasAnyConnection(Context ctx) {
		// A null context yields false here, while the other methods use their context without this
		// check.
		if (ctx != null) {
			ConnectivityManager connec = (ConnectivityManager) ctx
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// Check for wifi connection
			NetworkInfo info = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// getNetworkInfo returns null when the device has no network of that type, so each
			// lookup is null-checked before isConnected.
			if (null != info) {
				if (info.isConnected()) {
					return true;
				}
			}
			// Check for mobile connection
			info = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (null != info) {
				if (info.isConnected()) {
					return true;
				}
			}

			// Check connection to a network
			NetworkInfo active = connec.getActiveNetworkInfo();
			// Covers a connected active network of any type that the Wi-Fi and mobile checks above
			// did not report.
			if (null != active && active.isConnected()) {
				return true;
			}
		}
		return false;
	}

	public static NetworkInfo getActiveNetworkInfo2(Context ctx) {
		ConnectivityManager connectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is active, which both callers below check for.
        return connectivityManager.getActiveNetworkInfo();
	}
	
	public static boolean isActiveConnected(Context context) {

		NetworkInfo ni = getActiveNetworkInfo2(context);
		if (null != ni)
			return ni.isConnected();
		else
			return false;
	}

	// Classify network types
	public static boolean isFastConnection(Context context) {

		boolean result = false;

		NetworkInfo ni = getActiveNetworkInfo2(context);

		// A missing or disconnected network counts as slow, so MediaLoader then decodes images
		// against the smaller 70-pixel target instead of 100.
		if (null != ni && ni.isConnected()) {
			result = isFastNetworkType(ni.getType(), ni.getSubtype());
		}

		return result;
	}


	/** 
	 *
	 *        Helper classifier for types returned by ConnectivityManager
	 *        getActiveNetworkInfo().getType(). Subjective on what you view as
	 *        a "better" connection.
	 *        
	 */

	public static boolean isFastNetworkType(int type, int subtype) {
		boolean result;

		switch (type) {
		case ConnectivityManager.TYPE_WIFI:
			result = true;
			break;

		case ConnectivityManager.TYPE_MOBILE:
			// Example: LTE gives true while EDGE gives false; any subtype not listed, including an
			// unknown one, falls to the default and counts as slow.
			switch (subtype) {
			case TelephonyManager.NETWORK_TYPE_1xRTT: // ~ 50-100 kbps
				result = false; 
				break;
			case TelephonyManager.NETWORK_TYPE_CDMA: // ~ 14-64 kbps
				result = false; 
				break;
			case TelephonyManager.NETWORK_TYPE_EDGE: // ~ 50-100 kbps
				result = false; 
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_0: // ~ 400-1000 kbps
				result = true;
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_A: // ~ 600-1400 kbps
				result = true;
				break;
			case TelephonyManager.NETWORK_TYPE_GPRS: // ~ 100 kbps
				result = false; 
				break;
			case TelephonyManager.NETWORK_TYPE_HSDPA: // ~ 2-14 Mbps
				result = true;
				break;
			case TelephonyManager.NETWORK_TYPE_HSPA: // ~ 700-1700 kbps
				result = true;
				break;
			case TelephonyManager.NETWORK_TYPE_HSUPA: // ~ 1-23 Mbps
				result = true;
				break;
			case TelephonyManager.NETWORK_TYPE_UMTS: // ~ 400-7000 kbps
				result = true;
				break;
			case TelephonyManager.NETWORK_TYPE_EHRPD: // ~ 1-2 Mbps
				result = true;
				break;
			case TelephonyManager.NETWORK_TYPE_EVDO_B: // ~ 5 Mbps
				result = true;
				break;
			case TelephonyManager.NETWORK_TYPE_HSPAP: // ~ 10-20 Mbps
				result = true;
				break;
			case TelephonyManager.NETWORK_TYPE_IDEN: // ~25 kbps
				result = false;
				break;
			case TelephonyManager.NETWORK_TYPE_LTE: // ~ 10+ Mbps
				result = true;
				break;
			default:
				result = false;
				break;
			}
			break;

		// Any type other than Wi-Fi and mobile is reported slow, even when it is connected.
		default:
			result = false;
			break;

		}

		return result;

	}

}
