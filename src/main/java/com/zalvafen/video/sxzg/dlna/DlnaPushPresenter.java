/*
 * Pushes a video to a UPnP media renderer and controls its playback from the phone. A single
 * shared instance is configured through setup and setContextAndExtras, starts a device search with
 * MediaControlPoint, and lets the user pick a renderer from a popup list; checkDevice then binds
 * the chosen renderer to this instance. pushVideo sets the transport URI with DIDL metadata and
 * starts playback on a worker thread, and startPositionPolling reads position and transport state
 * once a second and posts them to the handler in a bundle of the kind handlePlaybackStatus reads.
 * Seek, volume, stop and play/pause each run their UPnP action on a new thread and report back
 * through numbered handler messages, while fields such as avTransportClient, instanceId,
 * currentPosition and title are shared between these threads and the caller's thread.
 */
package com.zalvafen.video.sxzg.dlna;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvafen.upnp.MediaControlPoint;
import com.zalvafen.b.device.RemoteDevice;
import com.zalvafen.upnp.model.DidlItem;
import com.zalvafen.upnp.util.ActionFailedException;
import com.zalvafen.upnp.util.ActionMissingException;
import com.zalvafen.upnp.util.ServiceException;
import com.zalvafen.upnp.controller.AVTransportController;
import com.zalvafen.upnp.controller.ConnectionManagerController;
import com.zalvafen.upnp.controller.RenderingControlController;
import com.zalvafen.mediaplayer.state.VideoPlayerState;
import com.zalvafen.video.sxzg.BaseActivity;
import com.zalvafen.video.sxzg.PushAndRecomendActivity;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.asynctasks.AuthAsyncTask;
import com.zalvafen.video.sxzg.beans.VideoPlayInfo;
import com.zalvafen.video.sxzg.callback.PlaybackCallback;
import com.zalvafen.video.sxzg.constants.ApiConstants;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.DateUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.ToastHelper;

import java.util.List;

import org.cybergarage.upnp.ArgumentList;
import org.cybergarage.util.Debug;
import org.cybergarage.xml.Node;

public class DlnaPushPresenter implements SeekBar.OnSeekBarChangeListener{

	private String tag = DlnaPushPresenter.class.getSimpleName();
	
	/**
	 * Lazily created shared instance; every caller of getInstance gets this same object and its
	 * playback state.
	 */
	private static DlnaPushPresenter instance = null;
	private Context context = null;
	private Bundle extras = null;
	private BaseActivity activity = null;
	private PlaybackCallback playerControls = null;
	/**
	 * Renderer chosen in checkDevice; when it changes, both action clients below are dropped so
	 * they are rebuilt for the new device.
	 */
	private RemoteDevice renderDevice;
	/**
	 * Created by initInstance and pushVideo, and lazily by the worker threads whenever it is still
	 * null.
	 */
	private AVTransportController avTransportClient;
	private RenderingControlController volumeClient;
	private Handler handler;
	private String title;
	private String itemId;
	private MediaControlPoint deviceManager = null;
	private boolean initialized = false;
	private String selectedRenderName = "";
	private long lastSearchTime = 0;
	/**
	 * Instance id passed to every transport and volume action; stays "0" unless the renderer
	 * reports connection ids and an AVTransportID for them.
	 */
	private String instanceId = "0";
	/**
	 * Time of the last play request in pushVideo; handlePlaybackStatus ignores renderer states for
	 * five seconds after it.
	 */
	private long lastPlayTime = 0;
	/**
	 * Seconds, parsed from the renderer's RelTime; duration below is parsed from TrackDuration the
	 * same way.
	 */
	private int currentPosition = 0;
	private int duration = 0;
	/**
	 * Counts status updates that report zero duration; past 20 with no position the push is ended.
	 */
	private int retryCount = 0;
	/**
	 * Position saved by resetPlaybackState; when autoStart is false, handlePlaybackStatus seeks
	 * the renderer back to it.
	 */
	private int pausedPosition = 0;
	/**
	 * Seek bookkeeping set by seek: while seeking is true, polled positions do not move the
	 * controls until the renderer has covered seekDistance from seekFromPosition in the
	 * seekForward direction.
	 */
	private int seekFromPosition = 0;
	private int seekDistance = 0;
	/**
	 * When true a successful play sends message 0; resetPlaybackState sets it false so the next
	 * push resumes at pausedPosition.
	 */
	private boolean autoStart = true;
	private boolean seeking = false;
	private boolean seekForward = false;
	/**
	 * Last state string from polling; togglePlayPause uses it to choose between pause and play.
	 */
	private String transportState;
	/**
	 * When true, checkDevice skips the selected-device toast and a PAUSED_PLAYBACK status also
	 * sends message 5.
	 */
	private boolean suppressToast = false;
	
	private String playUrl = "";
	private PopupWindow popupWindow = null;
	
	private VideoPlayerState player;
	
	/**
	 * Private so that instances come only from getInstance; keeps the VideoPlayerState singleton
	 * in player.
	 */
	private DlnaPushPresenter() {
		super();
		player = VideoPlayerState.getInstance();
	}
	
	/**
	 * Creates the instance on the first call only; each call, including later ones, also
	 * constructs a cybergarage Debug object.
	 */
	public static DlnaPushPresenter getInstance() {
		if (instance == null) {
			instance = new DlnaPushPresenter();
		}
		new Debug();
		
		return instance;
	}

	/**
	 * extras must be set here before playAuth runs, because it reads productId, contentId and
	 * title from them.
	 */
	public DlnaPushPresenter setContextAndExtras(
			Context context, Bundle extras) {
		this.context = context;
		this.extras = extras;
		return instance;
	}

	/**
	 * A null or empty title is stored as "" so the title can be logged, compared in fetchTitle and
	 * put into DIDL metadata. Returns the shared instance so calls can be chained.
	 */
	public DlnaPushPresenter setup(
			Context context,
			PlaybackCallback playerControls,
			BaseActivity activity,
			Handler handler,
			String title) {
		
		this.context = context;
		this.playerControls = playerControls;
		this.activity = activity;
		this.handler = handler;
		title = TextUtils.isEmpty(title) ? "" : title;
		this.title = title;
		return instance;
	}

	public AVTransportController getAvTransport() {
		return avTransportClient;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	public void setSuppressToast(boolean suppressToast) {
		this.suppressToast = suppressToast;
	}

	public boolean isSuppressToast() {
		return suppressToast;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public void setAutoStart(boolean autoStart) {
		this.autoStart = autoStart;
	}

	/**
	 * Does nothing until startSearch has created the control point, and runs at most once every 10
	 * seconds: a call at 0 s searches, one at 4 s returns, one at 12 s searches again. Lists are
	 * cleared and the control point stopped before the new search starts on a background task.
	 */
	public void restartSearch() {
		if (deviceManager == null) return;
		if (System.currentTimeMillis() - lastSearchTime < 10 * 1000) return;
		Logger.debug(tag,"--> restartSearchDevice()");
		clearDevices();
		lastSearchTime = System.currentTimeMillis();
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				deviceManager.startSearch();
				return null;
			}
		};
		task.execute();
	}

	/**
	 * Requires deviceManager, so startSearch must have run first. Empties the static renderer and
	 * server lists and their USN sets, resets the selection to -1 and stops the control point.
	 */
	public void clearDevices() {
		MediaControlPoint.getRenderers().clear();
		deviceManager.getRendererUsns().clear();
		MediaControlPoint.getServers().clear();
		deviceManager.getServerUsns().clear();
		MediaControlPoint.setSelectedIndex(-1);
		deviceManager.stop();
	}

	/**
	 * Only the first call creates the control point and searches; later calls do nothing, and
	 * restartSearch is the way to search again. The search runs on an AsyncTask because it does
	 * network work.
	 */
	public void startSearch() {
		if (!initialized) {
			initialized = true;
			deviceManager = new MediaControlPoint(context);
			deviceManager.setSearchOnce(true);
			AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					deviceManager.startSearch();
					return null;
				}
			};
			task.execute();
		}
	}

	
	/**
	 * A null or empty list reports onNoDevice. Positions in devices are stored as the
	 * MediaControlPoint selected index, so the list has to line up with MediaControlPoint's
	 * renderer list. If the renderer chosen last time, matched by friendly name, is present, it is
	 * selected at once without a popup; otherwise the popup list is shown.
	 */
	public void showRenderPicker(List<RemoteDevice> devices, final DlanHelper.ChooseListener listener, final boolean autoStart, final Context context) {
		if (devices == null || devices.size() == 0) {
			if (listener != null) listener.onNoDevice();
		} else {
			final String[] names = new String[devices.size()];
			for (int i = 0; i < devices.size(); i++) {
				names[i] = devices.get(i).getFriendlyName();
				// Auto-selection stops at the first name match and skips the popup, optionally
				// starting playback authorization.
				if (!TextUtils.isEmpty(selectedRenderName)) {
					if (selectedRenderName.equals(names[i])) {
						MediaControlPoint.setSelectedIndex(i);
						if (autoStart) playAuth(context);
						if (listener != null) listener.onDeviceSelected(1);
						return;
					}
				}
			}
			
			Logger.info(tag, "RenderName : " + names.toString());
			
			View renderView = LayoutInflater.from(context).inflate(R.layout.push_devices_dialog, null);
			ListView lv_render_list = (ListView) renderView.findViewById(R.id.push_listview_content);
			
			//设备列表
			final DeviceAdapter adapter = new DeviceAdapter(context,R.layout.push_devices_item,names);
			lv_render_list.setAdapter(adapter);
			
			// Outside-touchable together with a background drawable lets a touch outside the popup
			// close it; focusable is switched on after construction.
			popupWindow = new PopupWindow(renderView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, false);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
			popupWindow.setTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			renderView.setFocusableInTouchMode(true);
			// Landscape: the margin is half of the screen width minus the popup height, e.g. 1080
			// and 400 give a bottom margin of 340 pixels.
			if(context.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
		        int bottomMargin = ((ViewStateHelper.getInstance().getScreenWidth()-CommonUtils.getViewHeight(renderView))/2);
	      	   // 将popWindow放到屏幕中央
	      	 popupWindow.showAtLocation(((android.app.Activity) context).getWindow().getDecorView(), Gravity.BOTTOM,0, bottomMargin);
	        }else{
	        	// Portrait: the popup sits 40 dp above the bottom edge.
	        	int bottomMargin = CommonUtils.dip2px(context, 40.0F);
	        	// 将popWindow放在屏幕底部
	        	popupWindow.showAtLocation(((android.app.Activity) context).getWindow().getDecorView(), Gravity.BOTTOM,0, bottomMargin);
	        }
			
			//设备选择监听
			lv_render_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View arg1,
						int position, long id) {
					// The remembered friendly name makes the next showRenderPicker call select
					// this renderer without showing the list.
					MediaControlPoint.setSelectedIndex(position);
					Logger.info(tag,"select mediaRender is :" + MediaControlPoint.getRenderer(MediaControlPoint.getSelectedIndex()).getFriendlyName());
					selectedRenderName = MediaControlPoint.getRenderer(MediaControlPoint.getSelectedIndex()).getFriendlyName();
					if (autoStart)
						playAuth(context);
					//设置投屏设备
					adapter.setSelectedIndex(position);
					adapter.notifyDataSetChanged();

					if (listener != null) {
						listener.onDeviceSelected(1);
					}
				}
			}) ;
			

		}
	}
	
	
	// 投屏设备列表适配器
	public  class DeviceAdapter extends ArrayAdapter<String>
	{	
		/**
		 * Defaults to 0, so the first row shows the checkmark until a row is picked.
		 */
		private int selectedIndex ;
		private String[] names;
		public void setSelectedIndex(int selectedIndex) {
			this.selectedIndex = selectedIndex;
		}

		public DeviceAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
			this.names=objects;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Uses the outer presenter's context, set by setup or setContextAndExtras, not the
			// adapter's own.
			LayoutInflater inflater = (LayoutInflater)DlnaPushPresenter.this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView =inflater.inflate(R.layout.push_devices_item, null);
			TextView tv = (TextView) convertView.findViewById(R.id.push_devices_name);
			ImageView img = (ImageView) convertView.findViewById(R.id.img_push_choose);
			tv.setText(names[position]);
			if (this.selectedIndex==position) {
				img.setVisibility(View.VISIBLE);
			}else {
				img.setVisibility(View.INVISIBLE);
			}
			
			return convertView;
			
		}
		
		
	}

	public void dismissPicker() {
		if (popupWindow!= null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
	
	/**
	 * Builds the authorization request from extras with fixed ptype "1" and auth_action "push";
	 * extras must already be set, or reading them throws.
	 */
	private void playAuth(final Context context) {
		Bundle btn = new Bundle();
		btn.putString("productId", extras.getString("productId"));
		btn.putString("contentId", extras.getString("contentId"));
		btn.putString("ptype", "1");
		btn.putString("title", extras.getString("title"));
		btn.putString("auth_action", "push");
		AuthAsyncTask.PlayAuth(context,btn);
	}

	/**
	 * The activity is finished if there is no renderer list or no renderer at the selected index.
	 * Another renderer than the last one gets new transport and volume clients.
	 */
	public void checkDevice() {
		if (MediaControlPoint.getRenderers() == null) {
			ToastHelper toast = new ToastHelper(context);
			toast.show(context.getString(R.string.dlna_device_error), Toast.LENGTH_SHORT);
			activity.finish();
		} else {
			int index = MediaControlPoint.getSelectedIndex();
			// An index outside the list, such as -1 after clearDevices or stopPlayback, yields
			// null, which leads to the invalid-device toast and finishing the activity.
			RemoteDevice selected = index >= 0 && index < MediaControlPoint.getRenderers().size() ? MediaControlPoint.getRenderer(index) : null;
			// Compared by reference: the same device object keeps its clients and instanceId.
			if (selected != renderDevice) {
				renderDevice = selected;
				avTransportClient = null;
				volumeClient = null;
			}
			if (renderDevice != null) {
				if (!suppressToast) {
					ToastHelper toast = new ToastHelper(context);
					toast.show(context.getString(R.string.selected_dlna_device) + renderDevice.getFriendlyName(), Toast.LENGTH_LONG);
				}
			} else {
				ToastHelper toast = new ToastHelper(context);
				toast.show(context.getString(R.string.dlna_device_invalid), Toast.LENGTH_SHORT);
				activity.finish();
			}
		}
	}

	/**
	 * Asks the renderer's ConnectionManager for current connection ids and, if there are any,
	 * takes AVTransportID from the connection info; otherwise the earlier instanceId stays. Any
	 * exception is logged, and one thrown before the client line leaves avTransportClient
	 * unchanged.
	 */
	public void initInstance() {
		try {
			ConnectionManagerController ctrl = new ConnectionManagerController(renderDevice);
			String connectionIds = ctrl.getCurrentConnectionIds();
			if (!TextUtils.isEmpty(connectionIds)) {
				ArgumentList argumentList = ctrl.getCurrentConnectionInfo(connectionIds);
				if (argumentList != null) {
					instanceId = argumentList.getArgument("AVTransportID").getValue();
				}
			}
			Logger.info(tag, "InstanceId = " + instanceId);
			avTransportClient = new AVTransportController(renderDevice);
		} catch (Exception e) {
			Logger.error(tag, "initInstanceIdAndAvTransport() exception\n" + e.getMessage());
		}
	}

	/**
	 * A null videoPlay shows an address error and finishes the activity. Controls are disabled
	 * here and re-enabled only once handlePlaybackStatus sees PLAYING or PAUSED_PLAYBACK.
	 */
	public void pushVideo(VideoPlayInfo.VideoPlay videoPlay) {
		Logger.verbose(tag, "---> pullToRender()");
		if (videoPlay != null) {
			playUrl = videoPlay.getPlayUrl();
			itemId = ApiConstants.currentContentId;
			playerControls.setControlsEnabled(false);
			new Thread(new Runnable() {
				public void run() {
						try {
							// Same instance id lookup as initInstance, but it also checks that the
							// AVTransportID argument exists.
							ConnectionManagerController ctrl = new ConnectionManagerController(renderDevice);
							String connectionIds = ctrl.getCurrentConnectionIds();
							
							if (!TextUtils.isEmpty(connectionIds)) {
								ArgumentList argumentList = ctrl.getCurrentConnectionInfo(connectionIds);
								if (argumentList != null && argumentList.getArgument("AVTransportID") != null) {
									instanceId = argumentList.getArgument("AVTransportID").getValue();
								}
							}
							Logger.info(tag, "InstanceId = " + instanceId);
							avTransportClient = new AVTransportController(renderDevice);

							// Builds a DIDL-Lite item with id from the current content, parentID
							// -1, restricted 1, title, video item class and the play URL as its
							// resource.
							Node node = new org.cybergarage.xml.Node("item");
							node.addAttribute("id", itemId);
							node.addAttribute("parentID", "-1");
							node.addAttribute("restricted", "1");
							
							org.cybergarage.xml.Node titleNode = new org.cybergarage.xml.Node("dc:title");
							titleNode.setValue(title);
							node.addNode(titleNode);
							
							org.cybergarage.xml.Node classNode = new org.cybergarage.xml.Node("upnp:class");
							classNode.setValue("object.item.videoItem");
							node.addNode(classNode);
							
							org.cybergarage.xml.Node resNode = new org.cybergarage.xml.Node("res");
							resNode.setValue(playUrl);
							node.addNode(resNode);

							DidlItem item = new DidlItem(node);
							avTransportClient.setAvTransportUri(item);
							
							// lastPlayTime is set whatever playDefault returns, so the five-second
							// quiet window in handlePlaybackStatus starts even after a failed
							// play.
							boolean flag = avTransportClient.playDefault();
							
							lastPlayTime = System.currentTimeMillis();
							Logger.info(tag, "Play statu = " + flag);
							// Message 0 is sent only when play succeeded and autoStart is on.
							if (flag) {
								if (autoStart) {
									handler.sendEmptyMessage(0);
								}
							}
						} catch (ServiceException e) {
							Logger.error(tag, "pullToRender() ServiceException\n" + e.getMessage());
						} catch (ActionMissingException e) {
							Logger.error(tag, "pullToRender() ActionNotFoundException\n" + e.getMessage());
						} catch (ActionFailedException e) {
							Logger.error(tag, "pullToRender() ActionPostErrorException\n" + e.getMessage());
							handler.sendEmptyMessage(10);
						}
				}

			}).start();
		} else {
			ToastHelper toast = new ToastHelper(context);
			toast.show(context.getString(R.string.play_address_exception), Toast.LENGTH_SHORT);
			activity.finish();
		}
	}

	/**
	 * <p>
	 * 获取投屏当前播放视频的长度，当前时间，播放状态
	 */
	
	public void startPositionPolling() {
		Logger.verbose(tag, "---> startToGetDMCPosition()");

		new Thread(new Runnable() {
			public void run() {

				// The loop runs until ApiConstants.isPushing is cleared (push screen closed or done), and it also
				// stops if no transport client exists. Each pass posts one message with what set
				// to 2, then sleeps for one second.
				while (ApiConstants.isPushing) {
					// A fresh bundle each pass, so a key missing from one poll is absent rather
					// than carried over.
					Bundle bundle = new Bundle();
					try {
						// Any failure here, including a null client or a missing argument, gives
						// 00:00:00 for both times.
						ArgumentList argumentList = avTransportClient.getPositionInfo(instanceId);
						if (argumentList != null) {

							String totalTime = argumentList.getArgument("TrackDuration").getValue();
							String curTime = argumentList.getArgument("RelTime").getValue();

							bundle.putString("TrackDuration", totalTime);
							bundle.putString("RelTime", curTime);
						}
					} catch (Exception e) {
						Logger.error(tag, "startToGetDMCPosition getCurrentVideoArgumentList Exception : \n" + e.getMessage());
						bundle.putString("TrackDuration", "00:00:00");
						bundle.putString("RelTime", "00:00:00");
					}
					// Failures put marker strings into CurrentTransportState; handlePlaybackStatus
					// reacts to NetException by disabling controls.
					try {
						if (avTransportClient == null) {
							return;
						}
						ArgumentList argumentList = avTransportClient.getTransportInfo(instanceId);
						if (argumentList != null) {
							String curStatu = argumentList.getArgument("CurrentTransportState").getValue();
							bundle.putString("CurrentTransportState", curStatu);
						}
					} catch (ActionMissingException e) {
						Logger.error(tag, "startToGetDMCPosition() ActionNotFoundException\n" + e.getMessage());
						bundle.putString("CurrentTransportState", "ActionNotFoundException");
					} catch (ActionFailedException e) {
						Logger.error(tag, "startToGetDMCPosition() ActionPostErrorException\n" + e.getMessage());
						bundle.putString("CurrentTransportState", "NetException");
					}
					
					Message msg = handler.obtainMessage();
					msg.what = 2;
					msg.setData(bundle);
					handler.sendMessage(msg);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						Logger.error(tag, "startToGetDMCPosition InterruptedException:" + e.getMessage());
					}
				}

			}
		}).start();
	}

	
	
	public void handlePlaybackStatus(Bundle bundle) {
		String strTotalTime = bundle.getString("TrackDuration");
		String strCurTime = bundle.getString("RelTime");
		transportState = bundle.getString("CurrentTransportState");
		Logger.info(tag, "totalTime : " + strTotalTime + ", curTime : " + strCurTime + ", curStatu : " + transportState+",curPlayTime:"+currentPosition+"title : " + title);
		
		// Checks run in order: network failure first, then the five-second window after a play
		// request, then normal state handling.
		if ("NetException".equalsIgnoreCase(transportState)) {
			playerControls.setControlsEnabled(false);

			// 更改主界面的投屏图标
			if(PushAndRecomendActivity.statusImage != null) {
				PushAndRecomendActivity.statusImage.setImageResource(R.drawable.tv_terminal_login_off);// 投屏控制
			}
			// 断网提示
			 ToastHelper toast = new ToastHelper(context);
			 toast.show(context.getString(R.string.net_waring_exception), Toast.LENGTH_LONG);
		}
		// 推送后5秒内不更新播放状态
		else if (System.currentTimeMillis() - lastPlayTime <= 5 * 1000) {
			playerControls.setControlsEnabled(false);
		} else {
			// PLAYING enables controls, sends messages 5 and 7, and posts message 11 one second
			// later with the title and both time strings.
			if ("PLAYING".equalsIgnoreCase(transportState)) {
				playerControls.setControlsEnabled(true);
				handler.sendEmptyMessage(5);
				handler.sendEmptyMessage(7);
				// 更改主界面的投屏图标
				if(PushAndRecomendActivity.statusImage != null) {
					PushAndRecomendActivity.statusImage.setImageResource(R.drawable.tv_terminal_login_on);//投屏控制
				}
				Bundle btn = new Bundle();
				btn.putString("title", title);
				btn.putString("TrackDuration", strTotalTime);
				btn.putString("RelTime", strCurTime);
				
				Message msg = new Message();
				msg.what = 11;
				msg.setData(btn);
				handler.sendMessageDelayed(msg, 1000);

			} else if ("PAUSED_PLAYBACK".equalsIgnoreCase(transportState)) {
				playerControls.setControlsEnabled(true);
				if (suppressToast) {
					handler.sendEmptyMessage(5);
				}
			} else {
				playerControls.setControlsEnabled(false);
			}
			// Zero duration counts a retry. retryCount is compared before incrementing, so from 0
			// the 22nd such update with no position clears isPushing, which ends polling, and
			// posts message 4 after one second.
			duration = DateUtils.timeToSeconds(strTotalTime);
			if (duration == 0) {
				if (retryCount++ > 20 && currentPosition == 0) {
					ApiConstants.isPushing = false;
					handler.sendEmptyMessageDelayed(4, 1000);
				}
			} else if (!autoStart && pausedPosition > 0 && currentPosition == 0) {
				syncPlayTime();
			} else if (!autoStart && pausedPosition > 0 && currentPosition != 0 && DateUtils.timeToSeconds(strCurTime) < currentPosition && !seeking) {
				syncPlayTime();
			} else {
				playerControls.setDuration(duration);
				currentPosition = DateUtils.timeToSeconds(strCurTime);
				// Forward: from 100 with distance 30, 125 is not done and 130 is. Backward: done
				// as soon as the position is below the starting point. Until done the controls
				// keep the target set by seek.
				if (seeking) {
					boolean done;
					if (seekForward) {
						 done = (currentPosition - seekFromPosition) >= seekDistance;
					 } else {
						 done = (currentPosition - seekFromPosition) < 0;
					 }
					 if (done) {
						 seeking = false;
						 seekDistance = 0;
						 seekFromPosition = 0;
						 playerControls.setPosition(currentPosition);
					 }
				} else {
					playerControls.setPosition(currentPosition);
					// 播放前40秒内同步节目标题
					if (currentPosition < 40 && duration > 0) {
						 fetchTitle();
					}
				}

				// Ends on STOPPED or when the position has reached the duration by at most one
				// second, e.g. duration 3600 with position 3600 or 3601 but not 3602. Clearing
				// isPushing also stops the polling loop; message 3 follows after one second.
				if ("STOPPED".equalsIgnoreCase(transportState)
						|| (duration != 0 && currentPosition >= duration && currentPosition - duration <= 1)) 
				{
					ApiConstants.isPushing = false;
					Bundle btn = new Bundle();
					btn.putString("title", title);
					Message msg = new Message();
					msg.what = 3;
					msg.setData(btn);
					handler.sendMessageDelayed(msg, 1000);
				}
			}
		}
	}

	/**
	 * Seeks the renderer to pausedPosition on a worker; currentPosition is set only when the seek
	 * reports success.
	 */
	private void syncPlayTime() {
		new Thread(new Runnable() {
			public void run() {
				try {
					Logger.info(tag, "new syncPlayTime Thread**************");
					if (avTransportClient == null) {
						avTransportClient = new AVTransportController(renderDevice);
					}
					if (avTransportClient != null) {
						boolean flag = avTransportClient.seek(pausedPosition, instanceId);
						Logger.info(tag, "flag:" + flag);
						if (flag) {
							currentPosition = pausedPosition;
						}
					}
				} catch (ServiceException e) {
					e.printStackTrace();
				} catch (ActionMissingException e) {
					e.printStackTrace();
				} catch (ActionFailedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Reads the renderer's current URI metadata and adopts its dc:title as title. synchronized
	 * covers only starting the thread; the read runs afterwards without the lock.
	 */
	public synchronized void fetchTitle() {
		new Thread(new Runnable() {
			public void run() {
				try {
					if (avTransportClient == null) {
						avTransportClient = new AVTransportController(renderDevice);
					}
					if (avTransportClient != null) {
						ArgumentList argumentList = avTransportClient.getMediaInfo(instanceId);
						if (argumentList != null) {
							String durationStr = argumentList.getArgument("CurrentURIMetaData").getValue();
							if (durationStr.contains("<dc:title>") && durationStr.contains("</dc:title>")) {
								// Only the text between the first title start tag and the first
								// title end tag is taken. The check covers both tags.
								String subStr = durationStr.substring(
										durationStr.indexOf("<dc:title>") + "<dc:title>".length(),
										durationStr.indexOf("</dc:title>"));
								Logger.info(tag, "titleStr = " + subStr);
								if (!subStr.equals(title)) {
									title = subStr;
								}
							}
						}
					}
				} catch (ServiceException e) {
					Logger.error(tag, "handleNewVideoPlay() ServiceException");
				} catch (ActionMissingException e) {
					Logger.error(tag, "handleNewVideoPlay() ActionNotFoundException\n" + e.getMessage());
				} catch (ActionFailedException e) {
					Logger.error(tag, "handleNewVideoPlay() ActionPostErrorException\n" + e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Target is currentPosition plus offset, clamped: at or past duration it becomes duration - 3,
	 * below 0 it becomes 0. With position 100 and duration 110, +30 gives 107 and -150 gives 0.
	 * Seek state is recorded before the thread, seeking is set inside it, and message 1 is sent
	 * after every attempt, successful or not.
	 */
	public synchronized void seek(final int offset) {
		Logger.verbose(tag, "---> handleBtnSeek()");
		int time = currentPosition + offset;
		if (time >= duration) {
			time = duration - 3;
		}
		if (time <= 0) {
			time = 0;
		}
		seekForward = offset > 0;
		seekFromPosition = currentPosition;
		// Uses the clamped target, so 100 to 107 records a distance of 7, not 30.
		seekDistance = Math.abs(currentPosition - time);
		playerControls.setPosition(time);
		playerControls.setControlsEnabled(false);
		final int seekTo = time;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Logger.info(tag, "seek time : " + seekTo);
				seeking = true;
				try {
					if (avTransportClient == null) {
						avTransportClient = new AVTransportController(renderDevice);
					}
					if(avTransportClient == null){
						return;
					}
					avTransportClient.seek(seekTo, instanceId);
				} catch (ServiceException e) {
					Logger.error(tag, "handleBtnSeek --> seek ServiceException");
				} catch (ActionMissingException e) {
					Logger.error(tag, "handleBtnSeek --> seek play ActionNotFoundException\n" + e.getMessage());
				} catch (ActionFailedException e) {
					Logger.error(tag, "handleBtnSeek --> seek ActionPostErrorException\n" + e.getMessage());
				}
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * 控制视频音量
	 */
	public synchronized void changeVolume(final int volume) {
		new Thread(new Runnable() {
			public void run() {
				try {
					if (volumeClient == null) {
						volumeClient = new RenderingControlController(renderDevice);
					}
					Logger.info(tag, "volumnCtrl is null : " + (volumeClient == null));
					if (volumeClient != null) {
						int currentVolumne = volumeClient.getVolume(instanceId);
						Logger.info(tag, "current volumne : " + currentVolumne);
						// A change of 0 counts as a decrease, so it writes the current volume back
						// unchanged.
						boolean isUpdate = volume > 0;
						if (currentVolumne == 100 && isUpdate) {
							// 已是最大音量，不能再加了
						} else if (currentVolumne == 0 && !isUpdate) {
							// 已是最小音量，不能再减了
						} else {
							// 正常控制
							int nextVolumne = currentVolumne + volume;
							Logger.info(tag, "controlVolume volumne : " + volume);
							if (nextVolumne >= 100) {
								nextVolumne = 100;
							}
							if (nextVolumne <= 0) {
								nextVolumne = 0;
							}
							boolean flag = volumeClient.setVolume(nextVolumne, instanceId);
							Logger.info(tag, "setVolume : " + flag + " -- " + nextVolumne);
						}
					}
				} catch (ServiceException e) {
					Logger.error(tag, "initVolume() ServiceException\n" + e.getMessage());
				} catch (ActionMissingException e) {
					Logger.error(tag, "initVolume() ActionNotFoundException\n" + e.getMessage());
				} catch (ActionFailedException e) {
					Logger.error(tag, "initVolume() ActionPostErrorException\n" + e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Sends Stop and then resets the selection to -1 whatever the result flag is, so a later
	 * checkDevice finds no renderer.
	 */
	public synchronized void stopPlayback() {
		Logger.verbose(tag, "---> handleStopPlay()");
		new Thread(new Runnable() {
			public void run() {
				try {
					if (avTransportClient == null) {
						avTransportClient = new AVTransportController(renderDevice);
					}
					if (avTransportClient != null) {
						boolean flag = avTransportClient.stop(instanceId);

						Logger.debug(tag, "handleStopPlay result : " + flag);
						MediaControlPoint.setSelectedIndex(-1);
					}
				} catch (ServiceException e) {
					Logger.error(tag, "handleStopPlay --> pause ServiceException");
				} catch (ActionMissingException e) {
					Logger.error(tag, "handleStopPlay --> pause ActionNotFoundException\n" + e.getMessage());
				} catch (ActionFailedException e) {
					Logger.error(tag, "handleStopPlay --> pause ActionPostErrorException\n" + e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Chooses by the last polled state: PLAYING pauses, anything else, including null or STOPPED,
	 * plays. Message 6 follows a successful pause, 7 a successful play, and 8 follows either
	 * attempt.
	 */
	public synchronized void togglePlayPause() {
		Logger.verbose(tag, "---> handlePlayAndPause()  statu:"+transportState);
		playerControls.setControlsEnabled(false);
		if ("PLAYING".equalsIgnoreCase(transportState)) {// 播放状态
			new Thread(new Runnable() {
				public void run() {
					try {
						if (avTransportClient == null) {
							avTransportClient = new AVTransportController(renderDevice);
						}
						if (avTransportClient != null) {
							boolean flag = avTransportClient.pause(instanceId);
							if (flag) {
								// 应该在这里设置的View状态为暂停
								handler.sendEmptyMessage(6);
							}
							handler.sendEmptyMessage(8);
						}
					} catch (ServiceException e) {
						Logger.error(tag, "handlePlayAndPause --> pause ServiceException");
					} catch (ActionMissingException e) {
						Logger.error(tag, "handlePlayAndPause --> pause ActionNotFoundException\n" + e.getMessage());
					} catch (ActionFailedException e) {
						Logger.error(tag, "handlePlayAndPause --> pause ActionPostErrorException\n" + e.getMessage());
					}
				}
			}).start();
		} else {
			new Thread(new Runnable() {
				public void run() {
					try {
						if (avTransportClient == null) {
							avTransportClient = new AVTransportController(renderDevice);
						}
						if (avTransportClient != null) {
							boolean flag = avTransportClient.playDefault();
							if (flag) {
								// 应该在这里设置的View状态为继续
								handler.sendEmptyMessage(7);
							}
							handler.sendEmptyMessage(8);
						}

					} catch (ServiceException e) {
						Logger.error(tag, "handlePlayAndPause --> play ServiceException");
					} catch (ActionMissingException e) {
						Logger.error(tag, "handlePlayAndPause --> play ActionNotFoundException\n" + e.getMessage());
					} catch (ActionFailedException e) {
						Logger.error(tag, "handlePlayAndPause --> play ActionPostErrorException\n" + e.getMessage());
					}
				}
			}).start();
		}
	}

	/**
	 * Saves the current position for resuming and clears counters: at 245 seconds pausedPosition
	 * becomes 245 and currentPosition 0. autoStart false makes handlePlaybackStatus seek back to
	 * 245 on the next push.
	 */
	public void resetPlaybackState() {
		pausedPosition = currentPosition;
		currentPosition = 0;
		retryCount = 0;
		duration = 0;
		autoStart = false;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Progress is treated as seconds; a release within one second of the current position is
		// ignored, e.g. 120 at 121 does nothing, while 120 at 125 seeks by -5.
		int pos = seekBar.getProgress();
		if (Math.abs(pos - currentPosition) > 1) seek(pos - currentPosition);
	}
}
