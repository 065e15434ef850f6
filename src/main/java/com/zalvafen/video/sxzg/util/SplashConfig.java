package com.zalvafen.video.sxzg.util;

import android.content.Context;
import android.text.TextUtils;

import com.zalvafen.video.sxzg.constants.ApiConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The vendor of this build, named in assets/vendor.properties, and its splash image
 * assets/loading_custom.png.
 */
public class SplashConfig {

	public static final String VENDOR_IMAGE = "loading_custom.png";

	private String vendor;

	public void init() {
		Context context = ViewStateHelper.getInstance().getContext();
		Properties properties = new Properties();
		try {
			InputStream in = context.getAssets().open("vendor.properties");
			properties.load(in);
			in.close();
		} catch (IOException e) {
			Logger.info("SplashConfig", "no vendor.properties");
		}
		vendor = properties.getProperty(ApiConstants.VENDOR_KEY);
	}

	public String getVendor() {
		return vendor;
	}

	public boolean hasVendorImage(String vendor) {
		if (TextUtils.isEmpty(vendor)) {
			return false;
		}
		try {
			ViewStateHelper.getInstance().getContext().getAssets().open(VENDOR_IMAGE).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
