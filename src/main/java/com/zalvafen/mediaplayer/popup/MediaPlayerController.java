/*
 * Keeps one shared controller that owns the popups drawn over the video player and routes numbered
 * commands between them, the playback engine, the shared VideoPlayerState and the network APIs.
 * Commands arrive on controlHandler (posted through postToControlHandler or by PlayerPopup code
 * once init has registered the handler). controlHandler toggles popups, seeks, plays or pauses,
 * and starts favorite and like requests, then passes every message to reportMessage for stats.
 * Results and display changes go through uiHandler, which only touches popups that are showing.
 * Callers should call getInstance(Context) and setFragmentListener before init, and init before
 * any other method; release clears the shared instance.
 */
package com.zalvafen.mediaplayer.popup;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalvafen.http.RequestCallback;
import com.zalvafen.http.favorite.FavoriteApi;
import com.zalvafen.http.favorite.FavoriteApiImpl;
import com.zalvafen.http.interactive.InteractiveApi;
import com.zalvafen.http.interactive.InteractiveApiImpl;
import com.zalvafen.mediaplayer.MediaPlayCallback;
import com.zalvafen.mediaplayer.PlayerEngine;
import com.zalvafen.mediaplayer.state.VideoPlayerState;
import com.zalvafen.video.download.Download;
import com.zalvafen.video.download.DownloadTaskManager;
import com.zalvafen.video.sxzg.R;
import com.zalvafen.video.sxzg.VideoDetailNewActivity;
import com.zalvafen.video.sxzg.beans.ActionReport;
import com.zalvafen.video.sxzg.beans.Response;
import com.zalvafen.video.sxzg.constants.ApiConstants;
import com.zalvafen.video.sxzg.dlna.DlanHelper;
import com.zalvafen.video.sxzg.fragment.VideoPlayerFragment;
import com.zalvafen.video.sxzg.reporter.ActionReporter;
import com.zalvafen.video.sxzg.util.CommonUtils;
import com.zalvafen.video.sxzg.util.ShareHelper;
import com.zalvafen.video.stats.StatsReporter;
import com.zalvafen.view.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class MediaPlayerController
{
    public static final String TAG = MediaPlayerController.class.getName();
    /**
     * Created lazily by getInstance and set back to null by release; being public and static, any
     * caller can read or replace it directly.
     */
    public static MediaPlayerController instance = null;
    /**
     * Written only by getInstance(Context) and read by the toggles, toasts, both handlers and the
     * network callbacks; several handler cases cast it to Activity, so those paths need an
     * Activity here. Being static, each getInstance(Context) call replaces it for the existing
     * controller as well.
     */
    private static Context appContext = null;

    /**
     * These popups are null until init builds them, which is why most methods check for null
     * before touching one.
     */
    private ControlPanel controlPanel;
    private LikeDialog likeDialog;
    private GestureDialog gestureDialog;
    private ProgressDialog2 progressDialog;
    private EpisodeListPopup downloadDialog;
    private VolumeDialog volumeDialog;
    private MenuDialog menuDialog;

    /**
     * At most one toast popup is kept: every show path either reuses it or dismisses it before
     * building a new one, and dismissToast sets it back to null.
     */
    private ToastPopup toastDialog;
    private OnHideListener hideListener;
    private OnLockChangeListener lockListener;
    /**
     * Constant zero; spareInt1 is passed as both offsets to showAt in several places, so those
     * popups show with no offset.
     */
    private final int spareInt1 = 0;
    private final int spareInt2 = 0;
    private final int spareInt3 = 0;
    private final int spareInt4 = 0;
    private final int spareInt5 = 0;
    private final int spareInt6 = 0;
    private final int spareInt7 = 0;
    private final int spareInt8 = 0;
    private final int spareInt9 = 0;
    private final int spareInt10 = 0;
    private final int spareInt11 = 0;
    /**
     * Passed as the y offset, with x at 0, whenever the volume dialog is shown by
     * toggleVolumeDialog or adjustVolume.
     */
    private final int verticalOffset = -26;

    private PlayerEngine playbackEngine;
    /**
     * Shared state read and written across the player: related videos, hasNext, the muted flag
     * that drives the lock toasts here, support state, plot setting and more.
     */
    private VideoPlayerState playerSettings = VideoPlayerState.getInstance();
    /**
     * Read once by init and handed to the episode list popup, so a later change does not reach a
     * popup that already exists.
     */
    private VideoPlayerFragment.PopupBundleListener fragmentListener;
    /**
     * May be null; controlHandler case 7 checks it before reporting play or pause.
     */
    private MediaPlayCallback playerListener;

    /**
     * Built on first use by updateLikeState and reused for later like and dislike requests.
     */
    private InteractiveApi favoriteService = null;

    public void setPlayerListener(MediaPlayCallback playerListener)
    {
        this.playerListener = playerListener;
    }

    /**
     * Must be called before init, since init passes whatever value is set at that moment to the
     * episode list popup.
     */
    public void setFragmentListener(VideoPlayerFragment.PopupBundleListener listener)
    {
        this.fragmentListener = listener;
    }

    /**
     * Returns the shared controller, building it on first use; appContext stays whatever was last
     * set, so the first caller should use the Context overload.
     */
    public static MediaPlayerController getInstance()
    {
        if (instance == null)
        {
            instance = new MediaPlayerController();
        }
        return instance;
    }

    /**
     * Stores the context for every later use and then returns the shared controller, overwriting
     * the stored context even when the controller already exists.
     */
    public static MediaPlayerController getInstance(Context context)
    {
        appContext = context;
        return MediaPlayerController.getInstance();
    }

    /**
     * Builds every popup on the given context and points PlayerPopup's static controlHandler at
     * this controller's handler so PlayerPopup code can post commands here. Calling it again
     * replaces the popups without dismissing the old ones.
     */
    public void init(Context context)
    {
        PlayerPopup.controlHandler = controlHandler;
        controlPanel = new ControlPanel(context);
        likeDialog = new LikeDialog(context);
        gestureDialog = new GestureDialog(context);
        progressDialog = new ProgressDialog2(context);
        downloadDialog = new EpisodeListPopup(context);
        downloadDialog.setListener(fragmentListener);
        volumeDialog = new VolumeDialog(context);
        menuDialog = new MenuDialog(context);

        // The play, seek and rate cases of controlHandler use this engine, so they require init to
        // have run.
        playbackEngine = PlayerEngine.getInstance();
    }

    /**
     * Shows the panel, like and gesture popups at zero offsets, then closes the secondary popups
     * so only these three remain, and reports an unlocked state.
     */
    public void showControls()
    {
        if (controlPanel != null)
        {
            controlPanel.showAt(spareInt1, spareInt1);
        }

        if (likeDialog != null)
        {
            likeDialog.showAt(spareInt1, spareInt1);
        }

        if (gestureDialog != null)
        {
            gestureDialog.showAt(spareInt1, spareInt1);
        }

        dismissDialogs();

        // notifyLockChanged only reaches the listener when the shared state says a next item
        // exists.
        notifyLockChanged(false);
    }

    /**
     * Closes the three main popups, then calls onUnlock on the lock listener whenever one is set,
     * and only after that reports a locked state, again only when a next item exists.
     */
    public void hideControls()
    {
        if (controlPanel != null)
        {
            controlPanel.dismiss();
        }
        if (likeDialog != null)
        {
            likeDialog.dismiss();
        }
        if (gestureDialog != null)
        {
            gestureDialog.dismiss();
        }

        notifyLockListener();

        notifyLockChanged(true);
    }

    /**
     * Main controls close first, then the secondary popups; the toast is left alone, which release
     * handles separately.
     */
    public void dismissAll()
    {
        hideControls();
        dismissDialogs();
    }

    /** 切换画面比例后刷新控制栏 */
    public void switchScaleMode()
    {
        // Redraws only when the panel is visible; 17 is the same state code that uiHandler case 17
        // forwards.
        if (controlPanel != null && controlPanel.isShowing())
        {
            controlPanel.updateState(17);
        }
    }

    /** 播放页面销毁时关闭所有弹窗，下次 getInstance 重新创建 */
    public void release()
    {
        // appContext is static and survives this, and PlayerPopup.controlHandler still points at
        // this controller's handler until another init replaces it. A fresh controller has null
        // popups until init runs.
        dismissAll();
        dismissToast();
        instance = null;
    }

    public void dismissToast()
    {
        // Clearing the field makes the next showToast build a new popup instead of reusing a
        // dismissed one.
        if (toastDialog != null)
        {
            toastDialog.dismiss();
            toastDialog = null;
        }
    }

    /**
     * Closes the volume, progress, episode list and menu popups, and unregisters downloadListener
     * whenever the episode list popup exists, so task changes stop refreshing it once it is
     * closed.
     */
    private void dismissDialogs()
    {
        if (volumeDialog != null)
        {
            volumeDialog.dismiss();
        }
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }

        if (volumeDialog != null)
        {
            volumeDialog.dismiss();
        }

        if (downloadDialog != null)
        {
            downloadDialog.dismiss();

            //停止监听任务变化
            DownloadTaskManager.getInstance().removeTaskListener(downloadListener);
        }

        if (menuDialog != null)
        {
            menuDialog.dismiss();
        }
    }

    /**
     * 显示音量调节窗口. 如果窗口已经显示, 则隐藏
     */
    public void toggleVolumeDialog()
    {
        // Needs init to have run, since volumeDialog is used without a null check. When opening,
        // it closes the other popups first and replaces volumeDialog with a new one built on
        // appContext rather than the context given to init.
        if (volumeDialog.isShowing())
        {
            volumeDialog.dismiss();
        } else
        {
            dismissDialogs();
            volumeDialog = new VolumeDialog(appContext);
            // The new dialog is seeded with the volume it reads back itself, then shown at (0,
            // -26).
            volumeDialog.setVolume(volumeDialog.getVolume());
            volumeDialog.showAt(spareInt1, verticalOffset);
        }
    }

    /**
     * 显示菜单窗口. 如果窗口已经显示, 则隐藏
     */
    public void toggleMenuDialog()
    {
        // Opening closes the other popups first and uses the menu's own showMenu rather than
        // showAt.
        if (menuDialog.isShowing())
        {
            menuDialog.dismiss();
        } else
        {
            dismissDialogs();
            menuDialog.showMenu();
        }
    }

    /**
     * 显示进度调节窗口. 如果窗口已经显示, 则隐藏
     */
    public void toggleProgressDialog()
    {
        // Same toggle pattern as the other popups: closing leaves the rest alone, opening closes
        // them first and shows at zero offsets.
        if (progressDialog.isShowing())
        {
            progressDialog.dismiss();
        } else
        {
            dismissDialogs();
            progressDialog.showAt(spareInt1, spareInt1);
        }
    }

    /**
     * Ties listener registration to visibility: opening computes statuses, shows the list and
     * registers downloadListener; closing here or through dismissDialogs removes it.
     */
    public void toggleDownloadDialog()
    {
        if (downloadDialog.isShowing())
        {
            downloadDialog.dismiss();

            //停止监听任务变化
            DownloadTaskManager.getInstance().removeTaskListener(downloadListener);
        } else
        {
            dismissDialogs();
            // Statuses are recomputed before showAt so the first drawing of the list matches the
            // current task list.
            refreshDownloadStatus();
            downloadDialog.showAt(spareInt1, spareInt1);

            //开始监听任务变化
            DownloadTaskManager.getInstance().addTaskListener(downloadListener);
        }
    }

    /**
     * On any task change, recomputes the related videos' statuses and then asks the popup to
     * redraw its episodes; it is only registered while the episode list popup is open.
     */
    private DownloadTaskManager.DownloadTaskListener downloadListener = new DownloadTaskManager.DownloadTaskListener()
    {
        @Override
        public void onTaskChanged(Download download)
        {
            // 当任务列表发生变化，更新显示状态
            refreshDownloadStatus();
            downloadDialog.refreshEpisodes();
        }
    };

    /**
     * 刷新选集下载状态
     */
    public void refreshDownloadStatus()
    {
        // In-progress tasks are added before completed ones; because the match loop stops at the
        // first equal content id, an in-progress task wins when the same id is in both lists.
        List<Download> downloadList = new ArrayList<Download>();
        downloadList.addAll(DownloadTaskManager.getInstance().getDownloadList());
        downloadList.addAll(DownloadTaskManager.getInstance().getCompletedDownloads());
        // 先将所有视频modal的下载状态设置为-1
        for (int i = 0; i < playerSettings.getRelatedVideos().size(); i++)
        {
            playerSettings.getRelatedVideos().get(i).setDownLoadStatus(-1);
        }

        // 和下载任务列表比较，设置各个加入过下载队列视频的下载状态
        for (int i = 0; i < playerSettings.getRelatedVideos().size(); i++)
        {
            for (int j = 0; j < downloadList.size(); j++)
            {
                // Example: video A matched by a DOWNLOADING task gets 1, video B matched by a
                // COMPLETED task gets 3, video C with no task keeps -1.
                if (playerSettings.getRelatedVideos().get(i).getContentId().equals(
                        downloadList.get(j).getContentId()))
                {
                    playerSettings.getRelatedVideos().get(i).setDownLoadStatus(
                            mapDownloadStatus(downloadList.get(j).getStatus()));
                    break;
                }
            }
        }
    }

    /**
     * DOWNLOADING maps to 1, COMPLETED to 3 and every other status to 0, so a video found in the
     * task list never keeps -1. A null status throws at the switch.
     */
    private int mapDownloadStatus(Download.DownloadStatus status)
    {
        int downloadStatus = 0;
        switch (status)
        {
            case DOWNLOADING:
                downloadStatus = 1;
                break;
            case COMPLETED:
                downloadStatus = 3;
                break;
            default:
                break;
        }
        return downloadStatus;
    }

    public void updateToast(String type, int value)
    {

        // Ignored when no toast exists; it does not create one.
        if (toastDialog != null)
        {
            toastDialog.seekAndPlay(type, value);
        }
    }

    /**
     * Reuses the current toast when its type matches and only updates its progress; a different
     * type dismisses it and builds a new one. Example: showing type X at 20 and then X at 40
     * updates one popup, while a later type Y replaces it.
     */
    public void showToast(String type, int rate)
    {
        if (toastDialog == null)
        {
            toastDialog = new ToastPopup(appContext, type, rate);
        } else if (toastDialog.getPopupType().equals(type))
        {
            toastDialog.updateProgress(rate);
        } else
        {
            toastDialog.dismiss();
            toastDialog = null;
            toastDialog = new ToastPopup(appContext, type, rate);
        }
        // show is called in all three branches, including on a reused popup.
        toastDialog.show();
    }

    /**
     * Opens the volume dialog at (0, -26) when hidden, reads its current level and sets it one
     * step lower or higher; for example level 5 with code 102 becomes 6, and with 101 becomes 4.
     * Does nothing before init.
     */
    public void adjustVolume(int keyCode)
    {
        int current_vol = 0;
        if (volumeDialog != null)
        {

            if (!volumeDialog.isShowing())
            {
                volumeDialog.showAt(0, verticalOffset);
            }

            current_vol = volumeDialog.getVolume();
            int volume = 0;
            // 101: 音量减, 102: 音量加
            if (keyCode == 101)
            {
                volume = current_vol - 1;

            } else if (keyCode == 102)
            {
                volume = current_vol + 1;
            }
            volumeDialog.setVolume(volume);
        }

    }

    public void setHideListener(OnHideListener listener)
    {
        hideListener = listener;
    }

    /**
     * Notifies the hide listener
     */
    private void notifyHideListener()
    {
        // Runs at the start of every controlHandler message, before the command itself, so any
        // control action counts as a hide notification; it does nothing without a listener.
        if (hideListener != null)
        {
            hideListener.onHide();
        }
    }

    public void setLockListener(OnLockChangeListener listener)
    {
        this.lockListener = listener;
    }

    private void notifyLockListener()
    {
        // Used by hideControls and by the pause branch of controlHandler case 7, with no hasNext
        // check.
        if (lockListener != null)
        {
            lockListener.onUnlock();
        }
    }

    /**
     * Notifies the lock listener of the lock state when there is a next item
     */
    private void notifyLockChanged(boolean isLocked)
    {
        // hasNext is set by uiHandler messages 24 and 25, so until one arrives the result depends
        // on VideoPlayerState's own value.
        if (lockListener != null && playerSettings.hasNext())
        {
            lockListener.onLockChanged(isLocked);
        }
    }

    public static void showScreenLockedToast(Context appContext)
    {
        // The parameter shadows the static field of the same name; the handlers pass the field in.
        Toast.makeText(appContext,
                appContext.getString(R.string.video_is_screen_lock),
                Toast.LENGTH_SHORT).show();
    }

    public boolean isPlayerDialogShowing()
    {
        // These visibility queries all return false before init, since the popups are null until
        // then.
        return controlPanel != null && controlPanel.isShowing();
    }

    public boolean isVolumeDialogShowing()
    {
        return volumeDialog != null && volumeDialog.isShowing();
    }

    public boolean isMenuDialogShowing()
    {
        return menuDialog != null && menuDialog.isShowing();
    }

    public boolean isProgressDialogShowing()
    {
        return progressDialog != null && progressDialog.isShowing();
    }

    public boolean isDownloadDialogShowing()
    {
        return downloadDialog != null && downloadDialog.isShowing();
    }

    public void dismissLikeDialog()
    {
        // Uses the like popup's own close rather than dismiss; does nothing before init.
        if (likeDialog != null)
        {
            likeDialog.close();
        }
    }

    /**
     * onHide is called at the start of each controlHandler message.
     */
    public interface OnHideListener
    {
        public void onHide();
    }

    /**
     * onUnlock comes from hideControls and from pausing; onLockChanged comes only when a next item
     * exists, with true on hide and false on show.
     */
    public interface OnLockChangeListener
    {
        public void onUnlock();

        public void onLockChanged(boolean isLocked);
    }

    protected void showLockButton(Context context)
    {
        // Replaces any current toast with a "Normal" toast carrying the lock icon and text, built
        // on the given context.
        this.dismissToast();
        toastDialog = new ToastPopup(context, "Normal", context.getResources()
                .getDrawable(R.drawable.video_lock), context.getResources()
                .getString(R.string.video_lock_screen));
        toastDialog.show();
    }

    protected void showUnlockButton(Context context)
    {
        // Same as showLockButton but with the unlock icon and text.
        this.dismissToast();
        toastDialog = new ToastPopup(context, "Normal", context.getResources()
                .getDrawable(R.drawable.video_unlock), context.getResources()
                .getString(R.string.video_unlock_screen));
        toastDialog.show();
    }

    public void showRateChange(Context context, int rate)
    {
        // Replaces any current toast with a "videoRateChange" toast built on appContext with no
        // drawable and the given rate.
        this.dismissToast();
        toastDialog = new ToastPopup(appContext, "videoRateChange",
                null, rate);
        toastDialog.show();
    }

    public void postToControlHandler(int msgType, Object data)
    {
        // Queues the command so it runs on the handler's looper after the message in progress;
        // data becomes msg.obj, for example a Bundle for 19, a Boolean for 40 and an Integer for
        // 41, 42 and 100.
        Message msg = this.controlHandler.obtainMessage(msgType, data);
        this.controlHandler.sendMessage(msg);
    }

    public void postToUiHandler(int msgType, Object data)
    {
        // Queues a display update for uiHandler; code 28 expects a String result in msg.obj.
        Message msg = this.uiHandler.obtainMessage(msgType, data);
        this.uiHandler.sendMessage(msg);
    }

    //============ui handler
    public Handler uiHandler = new Handler()
    {
        // Built with the no-argument Handler constructor, so it binds to the looper of the thread
        // that creates the controller. Each case only touches popups that are showing, so a
        // message arriving after a popup closed is dropped.
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // Codes 16 and 17 are passed to the control panel unchanged as state codes.
                case 16:
                    if (controlPanel != null && controlPanel.isShowing())
                    {
                        controlPanel.updateState(16);
                    }
                    break;
                case 17:
                    if (controlPanel != null && controlPanel.isShowing())
                    {
                        controlPanel.updateState(17);
                    }
                    break;

                // Codes 24 and 25 set hasNext, which gates every onLockChanged call in
                // notifyLockChanged.
                case 24:

                    playerSettings.setHasNext(true);
                    break;

                case 25:

                    playerSettings.setHasNext(false);
                    break;

                case 28:

                    // The string comes from the favorite callbacks started by controlHandler case
                    // 27 and is shown with appContext.
                    String result = (String) msg.obj;
                    showFavoriteToast(appContext, result);


                    break;

                // Codes 29 to 32 enable or disable the like and dislike buttons while the like
                // popup is showing.
                case 29:
                    if (likeDialog != null && likeDialog.isShowing())
                    {
                        likeDialog.setLikeEnabled(true);
                    }
                    break;
                case 30:
                    if (likeDialog != null && likeDialog.isShowing())
                    {
                        likeDialog.setLikeEnabled(false);
                    }
                    break;
                case 31:
                    if (likeDialog != null && likeDialog.isShowing())
                    {
                        likeDialog.setDislikeEnabled(true);
                    }
                    break;
                case 32:
                    if (likeDialog != null && likeDialog.isShowing())
                    {
                        likeDialog.setDislikeEnabled(false);
                    }
                    break;
                // Codes 33 to 36 show or hide the volume and brightness progress on the panel
                // while it is visible.
                case 33:
                    if (controlPanel != null && controlPanel.isShowing())
                    {
                        controlPanel.setVolumeProgressVisible(true);
                    }
                    break;
                case 34:
                    if (controlPanel != null && controlPanel.isShowing())
                    {
                        controlPanel.setVolumeProgressVisible(false);
                    }
                    break;
                case 35:
                    if (controlPanel != null && controlPanel.isShowing())
                    {
                        controlPanel.setBrightnessProgressVisible(true);
                    }
                    break;
                case 36:
                    if (controlPanel != null && controlPanel.isShowing())
                    {
                        controlPanel.setBrightnessProgressVisible(false);
                    }
                    break;

                case 37:
                    // Code 37 is dropped when the progress dialog is not showing.
                    if (progressDialog != null && progressDialog.isShowing())
                    {
                        progressDialog.dismissProgress();
                    }
                    break;

                default:
                    break;
            }
        }

        ;
    };

    /**
     * 显示展示操作结果的Toast
     */
    protected void showFavoriteToast(Context context, String message)
    {
        // The failure text replaces the message only when the message is empty and differs from
        // the success text; any other message, success or server text, is shown as given.
        if (!message.equals(context.getResources().getString(
                R.string.success_add_2_favorite))
                && message.isEmpty())
        {

            message = context.getResources().getString(
                    R.string.video_favorite_failure);
        }
        // The old toast is dismissed before the new one is built so only one toast popup exists.
        this.dismissToast();
        toastDialog = new ToastPopup(context, "Normal", context
                .getResources().getDrawable(
                        R.drawable.video_favorite),
                message);
        toastDialog.show();
    }

    //============= control handler
    public Handler controlHandler = new Handler()
    {
        // Bound to the creating thread's looper like uiHandler, so commands run one at a time in
        // posting order. Every message first notifies the hide listener, then runs its case, then
        // goes to reportMessage, which reads state after the action.
        public void handleMessage(Message msg)
        {
            notifyHideListener();
            super.handleMessage(msg);

            switch (msg.what)
            {

                // Codes 0 to 3 are passed unchanged to the like popup.
                case 0:
                case 1:
                case 2:
                case 3:
                    if (likeDialog != null)
                    {
                        likeDialog.onAction(msg.what);
                    }
                    break;
                // Codes 4, 5, 6 and 13 toggle a secondary popup; opening one closes the others
                // first.
                case 4:
                    toggleProgressDialog();
                    break;
                case 5:
                    toggleDownloadDialog();
                    break;
                case 6:
                    toggleVolumeDialog();
                    break;
                case 7:
                    // 播放/暂停
                    if (playbackEngine.isPlaying())
                    {
                        playbackEngine.pause();
                        if (MediaPlayerController.this.playerListener != null)
                        {
                            MediaPlayerController.this.playerListener.onMediaPause();
                        }
                        notifyLockListener();
                    } else
                    {
                        playbackEngine.start();
                        if (MediaPlayerController.this.playerListener != null)
                        {
                            MediaPlayerController.this.playerListener.onMediaPlay();
                        }
                    }
                    break;
                case 8:
                    // Codes 8 and 9 seek by 10000 ms, passing false and true to seekBy, and start
                    // playback if it was paused; codes 14 and 15 seek by 120000 ms without
                    // starting playback.
                    playbackEngine.seekBy(false, 10000);
                    if (!playbackEngine.isPlaying())
                    {
                        playbackEngine.start();
                    }
                    break;
                case 9:
                    playbackEngine.seekBy(true, 10000);
                    if (!playbackEngine.isPlaying())
                    {
                        playbackEngine.start();
                    }
                    break;

                case 10:

                    // While the muted flag is set only the screen-locked toast is shown; otherwise
                    // appContext, cast to Activity, is asked for portrait orientation.
                    if (VideoPlayerState.getInstance().isMuted())
                    {
                        showScreenLockedToast(appContext);
                    } else
                    {
                        ((Activity) appContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    break;
                case 11:
                    // Flips the muted flag, has the gesture popup redraw its lock state, and swaps
                    // the toast to the lock or unlock button; reportMessage then logs the flipped
                    // state.
                    playerSettings.setMuted(playerSettings.isMuted() == false);
                    gestureDialog.updateLockState();
                    if (playerSettings.isMuted())
                    {
                        showLockButton(appContext);
                    } else
                    {
                        showUnlockButton(appContext);
                    }
                    break;
                case 12:

                    // When the muted flag is set only the toast is shown; once playback is
                    // prepared the share popup is closed and the activity finishes; before that it
                    // only switches to portrait.
                    if (VideoPlayerState.getInstance().isMuted())
                    {
                        showScreenLockedToast(appContext);
                    } else if (playerSettings.isPrepared())
                    {
                        ShareHelper.getInstance((Activity) appContext)
                                .dismissPopup();
                        ((Activity) appContext).finish();
                    } else
                    {
                        ((Activity) appContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                    break;

                case 13:
                    toggleMenuDialog();
                    break;

                case 14:
                    playbackEngine.seekBy(false, 120000);
                    break;

                case 15:
                    playbackEngine.seekBy(true, 120000);
                    break;

                case 18:
                    showPushDialog();
                    break;

                case 19:
                    // Only acts when appContext is VideoDetailNewActivity; menuState is set to 2
                    // before requesting play info with the Bundle carried in msg.obj.
                    if (appContext instanceof VideoDetailNewActivity)
                    {
                        ((VideoDetailNewActivity) appContext).menuState = 2;
                        ((VideoDetailNewActivity) appContext).requestPlayInfo((Bundle) msg.obj);
                    }
                    break;

                case 26:
                    showShareDialog();
                    break;

                case 27:
                    // Skipped while loading or without network. When playback is finished the
                    // request carries the parent content id and end time; otherwise the series
                    // name and an empty fourth argument. Both callbacks post message 28 to
                    // uiHandler, so the toast is shown from there.
                    if (!playerSettings.isLoading()
                            && CommonUtils.isNetworkAvailable(appContext))
                    {

                        FavoriteApi favoriteApi = new FavoriteApiImpl();

                        if (playerSettings.isFinished())
                        {
                            favoriteApi.addFavorite(playerSettings.getPageKey(),
                                    playerSettings.getParentContentId(), "",
                                    String.valueOf(playerSettings.getEndTime()), new RequestCallback()
                                    {
                                        // Each callback object keeps its own message field,
                                        // reassigned on every call.
                                        Message msg = null;

                                        @Override
                                        public void onRequestSuccess(int code, Object obj)
                                        {
                                            handleSuccess(code, (Response) obj);
                                        }

                                        public void handleSuccess(int code, Response response)
                                        {
                                            msg = uiHandler.obtainMessage(
                                                    28, appContext.getString(R.string.success_add_2_favorite));
                                            msg.sendToTarget();
                                        }

                                        @Override
                                        public void onRequestFail(int code, Response response)
                                        {
                                            // A null server message falls back to the failure
                                            // text; otherwise the server's own message is shown.
                                            if (response.getMsg() == null)
                                            {
                                                msg = uiHandler
                                                        .obtainMessage(28,
                                                                appContext.getString(R.string.failure_add_2_favorite));
                                                msg.sendToTarget();
                                            } else
                                            {
                                                msg = uiHandler.obtainMessage(28,
                                                        response.getMsg());
                                                msg.sendToTarget();
                                            }
                                        }
                                    });
                        } else
                        {
                            favoriteApi.addFavorite(playerSettings.getPageKey(),
                                    playerSettings.getSeriesName(), "", "", new RequestCallback()
                                    {
                                        Message msg = null;

                                        @Override
                                        public void onRequestSuccess(int code, Object obj)
                                        {
                                            handleSuccess(code, (Response) obj);
                                        }

                                        public void handleSuccess(int code, Response response)
                                        {
                                            msg = uiHandler.obtainMessage(
                                                    28, appContext.getString(R.string.success_add_2_favorite));
                                            msg.sendToTarget();
                                        }

                                        @Override
                                        public void onRequestFail(int code, Response response)
                                        {
                                            if (response.getMsg() == null)
                                            {
                                                msg = uiHandler
                                                        .obtainMessage(28,
                                                                appContext.getString(R.string.failure_add_2_favorite));
                                                msg.sendToTarget();
                                            } else
                                            {
                                                msg = uiHandler.obtainMessage(28,
                                                        response.getMsg());
                                                msg.sendToTarget();
                                            }
                                        }
                                    });
                        }

                    }
                    break;

                case 38:
                    // Codes 38 and 39 send a like or a dislike through updateLikeState.
                    updateLikeState(true);
                    break;

                case 39:
                    updateLikeState(false);

                    break;
                case 40:
                    // msg.obj must be a Boolean; the value is saved through CommonUtils and stored
                    // in state even when the menu is closed, so the setting persists either way.
                    Boolean plotEnabled = (Boolean) msg.obj;
                    if (menuDialog != null && menuDialog.isShowing())
                    {
                        menuDialog.setPlotEnabled(plotEnabled);
                    }
                    CommonUtils.savePlotEnabled(appContext, plotEnabled);
                    playerSettings.setPlotEnabled(plotEnabled);
                    break;
                case 41:
                    // Code 41 only shows the rate on the panel, while 42 switches the engine's
                    // rate first and then refreshes the panel.
                    if (controlPanel != null && controlPanel.isShowing())
                    {
                        controlPanel.showRate((Integer) msg.obj);
                    }
                    break;
                case 42:
                    playbackEngine.switchRate((Integer) msg.obj);
                    if (controlPanel != null && controlPanel.isShowing())
                    {
                        controlPanel.refreshRate();
                    }
                    break;
                case 100:
                    // Code 100 carries the key code from the 101 and 102 scheme as an Integer.
                    adjustVolume((Integer) msg.obj);
                    break;

                default:
                    break;
            }

            // 统计信息记录
            reportMessage(msg);

        }

        ;

    };

    /**
     * 弹出推荐设备列表对话框
     */
    private void showPushDialog()
    {
        // Does nothing without network. On a selected device it fills the request Bundle and also
        // copies the same series name, language and subtitle name into ApiConstants' static push
        // fields, so they outlive this call.
        if (CommonUtils.isNetworkAvailable(appContext))
        {
            DlanHelper.showChooseDialog(appContext, new DlanHelper.ChooseListener()
            {

                @Override
                public void onDeviceSelected(int res)
                {
                    Bundle arguments = new Bundle();
                    arguments.putString("productId", playerSettings.getSubtitleName());
                    arguments.putString("ptype", "1");
                    arguments.putString("title", playerSettings.getTitle());
                    arguments.putString("auth_action", "push");
                    arguments.putInt("push_type", res);
                    arguments.putInt("from_type", 2);
                    arguments.putInt("plat", 32);
                    arguments.putString("contentId", playerSettings.getSeriesName());
                    arguments.putString("contentType", playerSettings.getLanguage());
                    ApiConstants.pushContentId = playerSettings.getSeriesName();
                    ApiConstants.pushContentType = playerSettings.getLanguage();
                    ApiConstants.pushProductId = playerSettings.getSubtitleName();

                    // The request is only made when appContext is VideoDetailNewActivity, with
                    // menuState 1, where case 19 uses 2.
                    if (appContext instanceof VideoDetailNewActivity)
                    {
                        ((VideoDetailNewActivity) appContext).menuState = 1;
                        ((VideoDetailNewActivity) appContext).requestPlayInfo(arguments);
                    }
                }

                @Override
                public void onNoDevice()
                {
                    new ToastHelper(appContext).show(appContext.getString(R.string.no_push_divece), 1);
                }
            });
        }
    }

    /**
     * 弹出分享对话框
     */
    private void showShareDialog()
    {
        // Casts appContext to Activity. mediaType is "1" only when the page key equals "1", and
        // "2" for any other key; a null page key throws here.
        ShareHelper instance = ShareHelper.getInstance((Activity) appContext);
        String mediaType = playerSettings.getPageKey().equals("1") ? "1" : "2";
        instance.showShareDialog(playerSettings.getTitle(),
                playerSettings.getAlbumId(), playerSettings.getVideoId(),
                playerSettings.getSeriesName(), mediaType);
    }

    /**
     * 更新Like状态
     *
     * @param isLike 是否喜欢
     */
    protected void updateLikeState(final boolean isLike)
    {
        // Nothing happens offline or when the like popup is not showing. If a support state is
        // already recorded, either button only shows that state's toast, so a vote recorded here
        // cannot be changed. Otherwise state and popup are set before the request goes out, so the
        // popup shows the vote at once.
        if (CommonUtils.isNetworkAvailable(appContext))
        {
            if (favoriteService == null)
            {
                favoriteService = new InteractiveApiImpl();
            }

            // 喜欢
            if (isLike)
            {

                if (likeDialog != null && likeDialog.isShowing())
                {
                    if (playerSettings.getSupportState() == VideoPlayerState.SupportStatus.SUPPORT)
                    {
                        Toast.makeText(appContext, R.string.supported,
                                Toast.LENGTH_SHORT).show();
                    } else if (playerSettings.getSupportState() == VideoPlayerState.SupportStatus.UNSUPPORT)
                    {
                        Toast.makeText(appContext, R.string.unsupported,
                                Toast.LENGTH_SHORT).show();
                    } else
                    {
                        playerSettings.setSupportState(VideoPlayerState.SupportStatus.SUPPORT);
                        likeDialog.setSupported(true);

                        favoriteService.praiseComment(playerSettings.getSeriesName(), new RequestCallback()
                        {
                            @Override
                            public void onRequestSuccess(int code, Object obj)
                            {
                                handleSuccess(code, (Response) obj);
                            }

                            public void handleSuccess(int code, Response response)
                            {
                                // The popup is refreshed only on a response with code 0; failures
                                // leave the locally set state as it is.
                                if (response != null && response.getCode() == 0)
                                {
                                    playerSettings.setDownloading(false);
                                    likeDialog.refresh();
                                }
                            }

                            @Override
                            public void onRequestFail(int code, Response arg1)
                            {

                            }
                        });
                    }
                }
            }
            // 不喜欢
            else
            {

                if (likeDialog != null && likeDialog.isShowing())
                {
                    if (playerSettings.getSupportState() == VideoPlayerState.SupportStatus.SUPPORT)
                    {
                        Toast.makeText(appContext, R.string.supported, Toast.LENGTH_SHORT).show();
                    } else if (playerSettings.getSupportState() == VideoPlayerState.SupportStatus.UNSUPPORT)
                    {
                        Toast.makeText(appContext, R.string.unsupported, Toast.LENGTH_SHORT).show();
                    } else
                    {
                        // A dislike sets UNSUPPORT locally and is sent through reportComment.
                        playerSettings.setSupportState(VideoPlayerState.SupportStatus.UNSUPPORT);
                        likeDialog.setSupported(false);

                        // Uses the series name as the id, like the like request above.
                        favoriteService.reportComment(playerSettings.getSeriesName(), new RequestCallback()
                        {
                            @Override
                            public void onRequestSuccess(int code, Object obj)
                            {
                                handleSuccess(code, (Response) obj);
                            }

                            public void handleSuccess(int code, Response response)
                            {
                                if (response != null && response.getCode() == 0)
                                {
                                    playerSettings.setDownloading(false);
                                    likeDialog.refresh();
                                }
                            }

                            @Override
                            public void onRequestFail(int code, Response arg1)
                            {

                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Runs after each controlHandler case, so visibility and play state are read after the action.
     * Codes 11, 18, 19, 26, 27, 38, 39 and 42 also append an ActionReport to ActionReporter's
     * shared list.
     */
    protected void reportMessage(Message msg)
    {
        // 统计信息记录
        switch (msg.what)
        {
            case 0:
            case 1:
            case 2:
            case 3:
                StatsReporter.onEvent(10412, "cRt:"
                        + playerSettings.getCurrentDefinition());
                break;
            case 4:
                // Read after the toggle: when case 4 has just opened the progress popup this logs
                // visible.
                StatsReporter.onEvent(10411,
                        "st:" + (progressDialog.isShowing() ? "visible" : "gone")
                                + "|cRt:" + playerSettings.getCurrentDefinition());
                break;
            case 5:
                StatsReporter.onEvent(10413, "st:"
                        + (downloadDialog.isShowing() ? "visible" : "gone") + "|tl:"
                        + playerSettings.getTitle());
                break;
            case 6:
                StatsReporter.onEvent(10405, "st:"
                        + (volumeDialog.isShowing() ? "visible" : "gone"));
                break;
            case 7:
                // Logged after the toggle, so pausing a playing video logs Pause and starting a
                // paused one logs Play.
                StatsReporter.onEvent(10409, "st:"
                        + (playbackEngine.isPlaying() ? "Play" : "Pause"));
                break;
            case 8:
                // Codes 8 and 14 log 10408 and codes 9 and 15 log 10407; tP is 1 for the 10000 ms
                // step and 2 for the 120000 ms step, and the position is read after the seek.
                StatsReporter.onEvent(10408, "cPn:" + playbackEngine.getCurrentPosition()
                        + "|tP:1");
                break;
            case 9:
                StatsReporter.onEvent(10407, "cPn:" + playbackEngine.getCurrentPosition()
                        + "|tP:1");
                break;
            case 10:
                StatsReporter.onEvent(10415, "st:portraitScreen");
                break;
            case 11:
            {
                // The state logged is the one case 11 has just flipped to.
                StatsReporter.onEvent(10406, "st:"
                        + (playerSettings.isMuted() ? "lock" : "unlock"));
                ActionReport report = new ActionReport(29, null);
                ActionReporter.getInstance().getReportList().add(report);
                break;
            }
            case 12:
                StatsReporter.onEvent(10401, null);
                break;
            case 14:
                StatsReporter.onEvent(10408, "cPn:" + playbackEngine.getCurrentPosition()
                        + "|tP:2");
                break;
            case 15:
                StatsReporter.onEvent(10407, "cPn:" + playbackEngine.getCurrentPosition()
                        + "|tP:2");
                break;
            case 18:
            {
                StatsReporter.onEvent(10410, "tP:" + playerSettings.getPageKey() + "|tl:"
                        + playerSettings.getTitle());
                ActionReport report = new ActionReport(64, null);
                ActionReporter.getInstance().getReportList().add(report);
                break;
            }
            case 19:
            {
                StatsReporter.onEvent(10402, "cId:" + playerSettings.getSeriesName() + "|tl:"
                        + playerSettings.getTitle());
                ActionReport report = new ActionReport(58, null);
                ActionReporter.getInstance().getReportList().add(report);
                break;
            }
            case 23:
                // Expects a Bundle with a title in msg.obj; a message 23 with another object type
                // throws at the cast.
                StatsReporter.onEvent(10414, "tl:" + ((Bundle) msg.obj).getString("title"));
                break;
            case 26:
            {
                // Reads the share popup's visibility after case 26 has asked it to show.
                StatsReporter.onEvent(10416, "st:"
                        + (ShareHelper.getInstance((Activity) appContext).isPopupShowing() ? "show" : "hide"));
                ActionReport report = new ActionReport(57, null);
                ActionReporter.getInstance().getReportList().add(report);
                break;
            }
            case 27:
            {
                StatsReporter.onEvent(10417, null);
                ActionReport report = new ActionReport(56, null);
                ActionReporter.getInstance().getReportList().add(report);
                break;
            }
            case 38:
            {
                ActionReport report = new ActionReport(59, null);
                ActionReporter.getInstance().getReportList().add(report);
                break;
            }
            case 39:
            {
                ActionReport report = new ActionReport(60, null);
                ActionReporter.getInstance().getReportList().add(report);
                break;
            }
            case 42:
            {
                ActionReport report = new ActionReport(62, null);
                ActionReporter.getInstance().getReportList().add(report);
                break;
            }
            default:
                break;
        }
    }
}
