package com.zalvafen.video.sxzg.constants;

/**
 * Paths of the server's static pages, and the push and playback state that screens share.
 */
public class ApiConstants {

	/** Static pages, fetched through index/getIndex type=omspath. */
	public static final String HOME_PAGE_PATH = "/clt4/home/clt4/sy/index.json";
	public static final String RECOMMEND = HOME_PAGE_PATH;
	public static final String CHANNEL_PATH = "/clt4/home/clt4/pd/index.json";
	public static final String CHANNEL = CHANNEL_PATH;
	public static final String CHANNEL_LEFT_PATH = "/clt4/home/clt4/pd/left/index.json";
	public static final String LIVE = "/clt4/home/clt4/zb/index.json";
	public static final String COMPLEX = "/clt4/home/clt4/zh/index.json";
	public static final String TOP_VIDEO = "/clt4/home/clt4/top/index.json";

	/** The related-videos call of the push screen. */
	public static final String SERVICE_PATH = "program";
	public static final String SERVICE_METHOD = "likeProgram";
	public static final String CONTENT_TYPE = "0";

	/** Key of the vendor name in assets/vendor.properties. */
	public static final String VENDOR_KEY = "vendor";
	/** Added to the shown version of a special build; empty for the plain build. */
	public static final String VERSION_SUFFIX = "";

	public static String currentContentId;
	public static String currentProductId;

	public static boolean dlnaPushing;
	public static boolean fromDlnaPush;
	public static boolean isPushing;
	public static boolean isRecycled;

	public static String pushContent;
	public static String pushSource;
	public static String pushContentId;
	public static String pushContentType;
	public static String pushProductId;

	public static String smsId;
}
