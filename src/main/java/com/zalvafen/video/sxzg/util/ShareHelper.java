/*
 * Builds and shows a bottom popup of share targets and sends the chosen target down the matching
 * share path. showShareDialog inflates the popup and scans the device for activities that accept
 * ACTION_SEND text/plain, through getShareTargets and queryShareActivities. It then tags and
 * reveals the three package-based targets that were found and wires the click handlers. Those
 * handlers go to shareToTarget for the package targets, to sendSms for the message view, and to
 * the WeChatShare or YixinShare helpers for the SDK views. State is shared through the singleton:
 * the current activity, popupWindow, shareUrl, and the three AppInfo targets whose activity name
 * each scan fills in.
 */
package com.zalvafen.video.sxzg.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.share.WeChatShare;
import com.zalvafen.video.sxzg.share.YixinShare;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ShareHelper {

	/**
	 * Replaced on every getInstance call; used for inflating the popup, string lookups, toasts and
	 * starting activities.
	 */
	private Activity activity;
	private static volatile ShareHelper instance;

	private com.tencent.mm.sdk.openapi.IWXAPI weixinApi;
	private im.yixin.sdk.api.d yixinApi;
	public static int shareMode = 1;

	/**
	 * Set by each showShareDialog call and read by the WeChat and Yixin click handlers at click
	 * time, so a later dialog changes what an earlier listener would send.
	 */
	private String shareUrl;
	/**
	 * 分享popupWindow
	 */
	public PopupWindow popupWindow;

	/**
	 * 新浪微博
	 */
	AppInfo weiboTarget = new AppInfo("com.sina.weibo");
	/**
	 * 人人
	 */
	AppInfo renrenTarget = new AppInfo("com.renren.mobile.android");
	/**
	 * 腾讯微博
	 */
	AppInfo tencentWeiboTarget = new AppInfo("com.tencent.WBlog");

	private ShareHelper() {

	}

	/**
	 * Double-checked locking on the volatile instance creates the helper once, so the SDK handles
	 * are set up with the first Activity passed in; every call, the first included, then points
	 * activity at the caller.
	 */
	public static ShareHelper getInstance(Activity context) {
		if (instance == null) {
			synchronized (ShareHelper.class) {
				if (instance == null) {
					instance = new ShareHelper(context);
				}
			}
		}
		instance.activity = context;
		return instance;
	}


	/**
	 * 关闭分享选择框
	 */
	public void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * 关闭分享选择框
	 */
	public void dismissPopupIfShowing(ShareHelper shareHelper) {
		// Same check as dismissPopup, done through isPopupShowing.
		if (isPopupShowing())
			popupWindow.dismiss();
	}

	/**
	 * 分享选择框是否显示
	 */
	public boolean isPopupShowing() {
		// False when no popup has been created yet.
		return this.popupWindow != null ? popupWindow.isShowing() : false;
	}

	/**
	 * Creates the weixinApi handle and registers the app id with it before any isWXAppInstalled
	 * check in the click handlers.
	 */
	private ShareHelper(Activity context) {
		this.activity = context;
		weixinApi = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID", false);
		weixinApi.registerApp("YOUR_WEIXIN_APP_ID");
		yixinApi = im.yixin.sdk.api.g.a(context, "YOUR_YIXIN_APP_ID");
		yixinApi.a();

	}



	/**
	 * 显示分享选择框
	 */
	@SuppressWarnings({ "static-access", "deprecation", "unchecked" })
	public void showShareDialog(final String... params) {
		
		View content = LayoutInflater.from(this.activity).inflate(R.layout.send_itmes, null);
		// A call while the popup is showing acts as a toggle: it closes the popup and returns
		// without rebuilding it.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return;
		} else {
			// A new PopupWindow, with fresh views and handlers, is built on each open; it is
			// neither focusable nor outside-touchable.
			popupWindow = new PopupWindow(content, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(false);
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				popupWindow.setFocusable(false);
				// The vertical offset from the bottom is half the screen width left after the
				// content height. For example, width 1280 and height 300 give (1280 - 300) / 2 =
				// 490 px. The width comes from ViewStateHelper, which holds 0 until setScreenWidth
				// is called.
				int offset = (ViewStateHelper.getInstance().getScreenWidth() - CommonUtils.getViewHeight(content)) / 2;
				popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, offset);
			} else {
				popupWindow.setFocusable(false);
				// Portrait places the popup 40 dp above the bottom edge, converted to pixels by
				// CommonUtils.dip2px.
				popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, CommonUtils.dip2px(activity, 40.0F));
			}
			popupWindow.update();
			final TextView weiboView = (TextView) content.findViewById(R.id.tv_sina);
			final TextView renrenView = (TextView) content.findViewById(R.id.tv_renren);
			final TextView tencentWeiboView = (TextView) content.findViewById(R.id.tv_QQ_weibo);
			final TextView messageView = (TextView) content.findViewById(R.id.tv_message);
			final TextView weixinView = (TextView) content.findViewById(R.id.tv_weixin);
			final TextView weixinFriendView = (TextView) content.findViewById(R.id.tv_weixin_friend);
			final TextView yixinView = (TextView) content.findViewById(R.id.tv_yixin);
			final TextView yixinFriendView = (TextView) content.findViewById(R.id.tv_yixin_friend);

			// Each scanned target whose package matches one of the three fixed targets tags that
			// view with its list index and copies the activity name; if a package exposes several
			// send activities, the last one in the list wins.
			List<AppInfo> targets = getShareTargets();

			for (int i = 0; i < targets.size(); i++) {
				if ("com.sina.weibo".equals(targets.get(i).getPackageName())) {
					weiboView.setTag(i);
					weiboTarget.setActivityName(targets.get(i).getActivityName());
				}
				if ("com.tencent.WBlog".equals(targets.get(i).getPackageName())) {
					tencentWeiboView.setTag(i);
					tencentWeiboTarget.setActivityName(targets.get(i).getActivityName());
				}
				if ("com.renren.mobile.android".equals(targets.get(i).getPackageName())) {
					renrenView.setTag(i);
					renrenTarget.setActivityName(targets.get(i).getActivityName());
				}
			}
			// params must hold at least five entries: params[3] and params[4] fill the query, and
			// BasicNameValuePair's toString appends the appid pair as name=value.
			shareUrl = "http://portal.example/portal/480/home/other/gz/khdfx/index.jsp?objectId="+params[3]+"&cont_type="+params[4]+"&"+new BasicNameValuePair("appid", "YOUR_APP_ID");
			// A sixth entry replaces the whole URL with one built from params[5] alone.
			if(params.length>5){
				shareUrl = "http://partner.example/share/wap?wid="+params[5];
			}

			// Text for the SMS and the three package targets: two string resources around
			// params[0], followed by shareUrl.
			final String content2Share = activity.getString(R.string.dialog_share1) + params[0] + activity.getString(R.string.dialog_share2)+shareUrl;


			// Shown only when the scan tagged the view, which means a matching send activity
			// exists.
			updateTargetVisibility(weiboView);
			weiboView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					shareToTarget(weiboView, weiboTarget, content2Share);
				}

			});

			updateTargetVisibility(renrenView);
			renrenView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					shareToTarget(renrenView, renrenTarget, content2Share);
				}

			});

			updateTargetVisibility(tencentWeiboView);
			tencentWeiboView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					shareToTarget(tencentWeiboView, tencentWeiboTarget, content2Share);
				}

			});

			messageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// check sim
					TelephonyManager telManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
					int simState = telManager.getSimState();
					// Only SIM_STATE_ABSENT is refused; any other state, including unknown or
					// locked ones, goes on to the SMS composer.
					if (TelephonyManager.SIM_STATE_ABSENT == simState) {
						Toast.makeText(activity, "请您插入SIM卡！", Toast.LENGTH_SHORT).show();
						popupWindow.dismiss();
					} else {
						sendSms(content2Share);
					}
				}
			});
			
			weixinView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// weixinApi.isWXAppInstalled() acts as the gate for WeChat sharing. When it
					// returns false, the user only sees a toast.
					if (weixinApi.isWXAppInstalled()) {
						WeChatShare weChatShare = new WeChatShare();
						weChatShare.init();
						// Only the first argument differs from weixinFriendView's handler, 0 here
						// and 1 there; the popup closes only after share returns.
						weChatShare.share(0, shareUrl, params);
						popupWindow.dismiss();
					} else {
						Toast.makeText(activity, activity.getResources().getString(R.string.share_weixin_toast), Toast.LENGTH_SHORT).show();
					}
				}
			});
			weixinFriendView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (weixinApi.isWXAppInstalled()) {
						WeChatShare weChatShare = new WeChatShare();
						weChatShare.init();
						weChatShare.share(1, shareUrl, params);
						popupWindow.dismiss();
					} else {
						Toast.makeText(activity, activity.getResources().getString(R.string.share_weixin_toast), Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			yixinView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Unlike the weixin views, this handler has no installed check; it shares
					// whenever params has at least three entries.
					if (params.length >= 3) {
						YixinShare yixinShare = new YixinShare();
						yixinShare.init();
						yixinShare.share(0, shareUrl, params);
						popupWindow.dismiss();
					}
				}
			});
			yixinFriendView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (params.length >= 3) {
						YixinShare yixinShare = new YixinShare();
						yixinShare.init();
						yixinShare.share(1, shareUrl, params);
						popupWindow.dismiss();
					}
				}
			});
			
		}
	}

	/**
	 * Visibility follows the tag set during the scan: a tag means visible, no tag means GONE.
	 */
	private void updateTargetVisibility(TextView view) {
		if (view.getTag() != null) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * 分享到新浪微博
	 * 
	 * @param msg
	 *            要发送的消息
	 */
	public void shareToSinaWeibo(String msg) {
		// Rescans on each call so weiboTarget gets the current activity name; a name found earlier
		// is never cleared, so a scan with no match leaves it as it was.
		List<AppInfo> list = getShareTargets();
		for (int i = 0; i < list.size(); i++) {
			if ("com.sina.weibo".equals(list.get(i).getPackageName())) {
				weiboTarget.setActivityName(list.get(i).getActivityName());
			}
		}

		final Intent intent = new Intent(Intent.ACTION_SEND);
		// A null activity name, meaning no scan has matched the package, shows a toast instead of
		// sending.
		if (weiboTarget.getActivityName() != null) {
			intent.setComponent(new ComponentName(weiboTarget.getPackageName(), weiboTarget.getActivityName()));
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, msg);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} else {
			Toast.makeText(activity, "本机未安装新浪微博", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 分享到目标应用
	 * 
	 * @param textview
	 *            微博/博客
	 * @param target
	 *            目标应用信息
	 * @param msg
	 *            分享内容
	 */
	public void shareToTarget(TextView textview, AppInfo target, String msg) {
		// The tag doubles as the installed flag. Tagged views send text/plain straight to the
		// stored component, skipping the system chooser. Untagged ones open the store page for the
		// package, and a device with no store app gets the share_remain toast.
		if (textview.getTag() != null) {
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setComponent(new ComponentName(target.getPackageName(), target.getActivityName()));
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, msg);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} else {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + target.getPackageName()));
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				showToast(activity.getString(R.string.share_remain), Toast.LENGTH_SHORT);
			}
		}
		// Closes the popup on every path, including after the store fallback.
		popupWindow.dismiss();
	}

	/**
	 * 短信分享
	 * 
	 * @param sms_body
	 *            消息内容
	 */
	private void sendSms(String sms_body) {
		// An empty smsto: address opens the composer with only the body filled, through the
		// sms_body extra.
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, smsToUri);
		intent.putExtra("sms_body", sms_body);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
		popupWindow.dismiss();
	}

	public void showToast(String content, int duration) {
		Toast.makeText(activity, content, duration).show();
	}

	/**
	 * Non-static inner class, so each AppInfo is tied to a ShareHelper; the three fixed targets
	 * start with only a package name and get their activity name from a scan.
	 */
	public class AppInfo {
		private String packageName;
		private String activityName;
		private String label;
		private Drawable icon;

		public AppInfo() {

		}

		public AppInfo(String packageName) {
			this.packageName = packageName;
		}

		public String getPackageName() {
			return packageName;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		public String getActivityName() {
			return activityName;
		}

		public void setActivityName(String activityName) {
			this.activityName = activityName;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public void setIcon(Drawable icon) {
			this.icon = icon;
		}

	}

	/**
	 * Converts each resolved activity into an AppInfo with package, class name, label and icon,
	 * keeping query order; returns null only when the query result is null.
	 */
	private List<AppInfo> getShareTargets() {

		List<AppInfo> targets = new ArrayList<AppInfo>();

		PackageManager pm = activity.getPackageManager();
		List<ResolveInfo> resInfos = queryShareActivities(activity);

		if (resInfos != null) {
			for (ResolveInfo resInfo : resInfos) {
				AppInfo info = new AppInfo();
				info.setPackageName(resInfo.activityInfo.packageName);
				info.setActivityName(resInfo.activityInfo.name);
				info.setLabel(resInfo.loadLabel(pm).toString());
				info.setIcon(resInfo.loadIcon(pm));
				targets.add(info);
			}

			return targets;
		}

		return null;
	}

	/**
	 * Matches activities declaring ACTION_SEND with CATEGORY_DEFAULT and a text/plain type, the
	 * same kind of intent that shareToTarget later sends.
	 */
	private List<ResolveInfo> queryShareActivities(Context context) {

		List<ResolveInfo> apps = new ArrayList<ResolveInfo>();
		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		final PackageManager pm = context.getPackageManager();
		List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);

		return list;
	}

}
