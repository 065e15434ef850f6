/*
 * Reads the current connection from ConnectivityManager and the SIM operator from
 * TelephonyManager, both through the ViewStateHelper context, and turns them into display labels.
 * getNetworkName builds on getNetworkType and getNetworkSubtype. The two 2G checks compare the
 * label strings returned by getCarrierName and getNetworkName, so those literal strings act as
 * keys. Nothing is cached; each call queries the system services again.
 */
package com.zalvafen.video.sxzg.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.zalvafen.video.sxzg.R;

/**
 * 网络工具类
 *
 */
public class NetworkUtils {

	/**
	 * Content URI of the telephony provider's preferred-APN table.
	 */
	public static Uri PREFERRED_APN_URI = Uri
			.parse("content://telephony/carriers/preferapn");

	/**
	 * Label strings for the TelephonyManager subtypes listed in getNetworkSubtype's doc. They are
	 * public and not final, so other code can reassign them. getNetworkName returns its own "2G",
	 * "3G" and "4G" literals rather than these.
	 */
	public static String NETWORK_GPRS = "GPRS";
	public static String NETWORK_EDGE = "EDGE";
	public static String NETWORK_UMTS = "UMTS";
	public static String NETWORK_CDMA = "CDMA";
	public static String NETWORK_EVDO_0 = "EVDO_0";
	public static String NETWORK_EVDO_A = "EVDO_A";
	public static String NETWORK_EVDO_B = "EVDO_B";
	public static String NETWORK_1XRTT = "1xRTT";
	public static String NETWORK_HSDPA = "HSDPA";
	public static String NETWORK_HSUPA = "HSUPA";
	public static String NETWORK_HSPA = "HSPA";
	public static String NETWORK_IDEN = "IDEN";
	public static String NETWORK_LTE = "LTE";
	public static String NETWORK_EHRPD = "EHRPD";
	public static String NETWORK_HSPAP = "HSPAP";

	/**
	 * 返回NetworkType enum
	 * 
	 * {@link ConnectivityManager#TYPE_MOBILE ConnectivityManager.TYPE_MOBILE
	 * }: 0 , <br>
	 * { {@link ConnectivityManager#TYPE_WIFI ConnectivityManager.TYPE_WIFI }: 1
	 * , <br>
	 * {@link ConnectivityManager#TYPE_MOBILE_MMS
	 * ConnectivityManager.TYPE_MOBILE_MMS }: 2 , <br>
	 * {@link ConnectivityManager#TYPE_MOBILE_SUPL
	 * ConnectivityManager.TYPE_MOBILE_SUPL }: 3 , <br>
	 * {@link ConnectivityManager#TYPE_MOBILE_DUN
	 * ConnectivityManager.TYPE_MOBILE_DUN }: 4 , <br>
	 * {@link ConnectivityManager#TYPE_MOBILE_HIPRI
	 * ConnectivityManager.TYPE_MOBILE_HIPRI }: 5 , <br>
	 * {@link ConnectivityManager#TYPE_WIMAX
	 * ConnectivityManager.TYPE_WIMAX }: 6 <br>
	 * 
	 * @return
	 */
	public static int getNetworkType() {
		ConnectivityManager connectivityManager = (ConnectivityManager) ViewStateHelper
				.getInstance().getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// -1 means no active network; otherwise this is the ConnectivityManager type, for example
		// 0 for mobile or 1 for wifi as listed above.
		return networkInfo != null ? networkInfo.getType() : -1;
	}

	/**
	 * 返回NetworkSubtype <br>
	 * <br>
	 * {@link TelephonyManager#NETWORK_TYPE_GPRS
	 * TelephonyManager.NETWORK_TYPE_GPRS }: 1 <br>
	 * {@link TelephonyManager#NETWORK_TYPE_EDGE
	 * TelephonyManager.NETWORK_TYPE_EDGE }: 2 <br>
	 * {@link TelephonyManager#NETWORK_TYPE_UMTS
	 * TelephonyManager.NETWORK_TYPE_UMTS }: 3 <br>
	 * {@link TelephonyManager#NETWORK_TYPE_CDMA
	 * TelephonyManager.NETWORK_TYPE_CDMA }: 4 <br>
	 * {@link TelephonyManager#NETWORK_TYPE_EVDO_0
	 * TelephonyManager.NETWORK_TYPE_EVDO_0 }: 5 <br>
	 * {@link TelephonyManager#NETWORK_TYPE_EVDO_A
	 * TelephonyManager.NETWORK_TYPE_EVDO_A }: 6 <br>
	 * {@link TelephonyManager#NETWORK_TYPE_1xRTT
	 * TelephonyManager.NETWORK_TYPE_1xRTT }: 7 <br>
	 * {@link TelephonyManager#NETWORK_TYPE_HSDPA
	 * TelephonyManager.NETWORK_TYPE_HSDPA }: 8 <br>
	 * {@link TelephonyManager#NETWORK_TYPE_HSUPA
	 * TelephonyManager.NETWORK_TYPE_HSUPA }: 9 <br>
	 * {@link TelephonyManager#NETWORK_TYPE_HSPA
	 * TelephonyManager.NETWORK_TYPE_HSPA }: 10 <br>
	 * {@link TelephonyManager#NETWORK_TYPE_IDEN
	 * TelephonyManager.NETWORK_TYPE_IDEN }: 11 <br>
	 * {@link TelephonyManager#NETWORK_TYPE_EVDO_B
	 * TelephonyManager.NETWORK_TYPE_EVDO_B }: 12 <br>
	 * {@link TelephonyManager#NETWORK_TYPE_LTE
	 * TelephonyManager.NETWORK_TYPE_LTE }: 13 <br>
	 * {@link TelephonyManager#NETWORK_TYPE_EHRPD
	 * TelephonyManager.NETWORK_TYPE_EHRPD }: 14 <br>
	 * {@link TelephonyManager#NETWORK_TYPE_HSPAP
	 * TelephonyManager.NETWORK_TYPE_HSPAP }: 15 <br>
	 * 
	 * @return
	 */
	public static int getNetworkSubtype() {
		ConnectivityManager connectivityManager = (ConnectivityManager) ViewStateHelper
				.getInstance().getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// -1 when there is no active network; getNetworkName's inner switch sends it to the
		// no-network text.
		return networkInfo != null ? networkInfo.getSubtype() : -1;
	}

	/**
	 * 获取运营商名称
	 * 
	 * @return
	 */
	public static String getCarrierName() {
		String CarrierName = "";
		TelephonyManager manager = (TelephonyManager) ViewStateHelper
				.getInstance().getContext()
				.getSystemService(ViewStateHelper.getInstance().getContext().TELEPHONY_SERVICE);
		// getSimOperator gives the SIM's MCC plus MNC as a string, compared exactly. Any value
		// other than the three listed gives the localized R.string.unknow text, which neither 2G
		// check matches.
		String operator = manager.getSimOperator();
		// 中国移动 46000 中国电信 46003 中国联通 46001
		if ("46000".equals(operator)) {
			CarrierName = "中国移动";
		} else if ("46001".equals(operator)) {
			CarrierName = "中国联通";
		} else if ("46003".equals(operator)) {
			CarrierName = "中国电信";
		} else {
			CarrierName = ViewStateHelper.getInstance().getContext()
					.getResources().getString(R.string.unknow);
		}
		return CarrierName;
	}

	/**
	 * 获取当前网络类型
	 * 
	 * @return
	 */
	public static String getNetworkName() {
		String netName = "";
		// Outer switch on connection type: -1 gives the no-network text, 1 gives "wifi", 0 goes to
		// the subtype switch, and any other type (for example 6, WiMAX) gives the unknown text.
		switch (getNetworkType()) {
		// 无法确定
		case -1:
			netName = ViewStateHelper.getInstance().getContext()
					.getResources().getString(R.string.appwidget_no_network);
			break;
		// 移动网络
		case 0:
			// Groups subtypes by the numbering documented above. GPRS, EDGE, CDMA, 1xRTT and iDEN
			// are 2G, LTE (13) is 4G, and the other values from 3 to 15 are 3G. Any other subtype,
			// such as one above 15, falls to default and yields the same no-network text as -1.
			switch (getNetworkSubtype()) {
			case 1:
			case 2:
			case 4:
			case 7:
			case 11:
				netName = "2G";
				break;
			case 3:
			case 5:
			case 6:
			case 8:
			case 9:
			case 10:
			case 12:
			case 14:
			case 15:
				netName = "3G";
				break;
			case 13:
				netName = "4G";
				break;
			default:
				netName = ViewStateHelper.getInstance().getContext()
						.getResources().getString(R.string.appwidget_no_network);
				break;
			}
			break;
		// wifi网络
		case 1:
			netName = "wifi";
			break;
		default:
			netName = ViewStateHelper.getInstance().getContext()
					.getResources().getString(R.string.unknow);
			break;
		}
		return netName;
	}

	/**
	 * 是否电信2G网络
	 * 
	 * @return
	 */
	public static boolean isChinaTelecom2G() {
		boolean isTelecom2G = false;
		// True only for a China Telecom SIM on a 2G-class subtype, for example operator 46003 with
		// subtype 4 (CDMA).
		if ("中国电信".equals(getCarrierName()) && "2G".equals(getNetworkName())) {
			isTelecom2G = true;
		}
		return isTelecom2G;
	}

	/**
	 * 是否移动或者联通2G网络
	 * 
	 * @return
	 */
	public static boolean isChinaMobileOrUnicom2G() {
		boolean isMobileOrUnicom2G = false;
		// getCarrierName may run twice here, once per comparison, so each run queries
		// TelephonyManager again.
		if (("中国移动".equals(getCarrierName()) || "中国联通".equals(getCarrierName()))
				&& "2G".equals(getNetworkName())) {
			isMobileOrUnicom2G = true;
		}
		return isMobileOrUnicom2G;
	}

}
