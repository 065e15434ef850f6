/*
 * Keeps one process-wide scheduler for downloads: it holds unfinished and completed Download lists
 * backed by DownloadDao, queues DownloadTask objects and runs them on a thread pool while
 * runningCount is below maxConcurrent. startDownload checks the stored record, any installed
 * package and the file on disk, then prepareDownload and startDownloadOnNetwork, which may first
 * ask for mobile-data consent, pass the download to addToQueue and submitTask. submitTask and
 * scheduleNext move tasks from pendingTasks through readyTasks to the executor under one lock. The
 * task callbacks onComplete, onPause, onError and onCancel lower runningCount and call
 * scheduleNext to fill the freed slot. getInstance() must be followed by start() before listeners
 * are added or downloads started, because start() creates the queues, pool and lists; every change
 * is then pushed to the registered DownloadTaskListener objects.
 */
package com.zalvafen.video.download;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.zalvafen.video.sxzg.db.DatabaseHelper;
import com.zalvafen.video.sxzg.db.DownloadDao;
import com.zalvafen.video.download.Download.DownloadStatus;
import com.zalvafen.video.download.Download.DownloadType;
import com.zalvafen.video.sxzg.fragment.update.DialogFragment;
import com.zalvafen.video.sxzg.util.AppConfig;
import com.zalvafen.video.sxzg.util.CollectionUtils;
import com.zalvafen.video.sxzg.util.FileUtils;
import com.zalvafen.video.sxzg.util.Logger;
import com.zalvafen.video.sxzg.util.NetworkUtils;
import com.zalvafen.video.sxzg.util.PackageUtils;
import com.zalvafen.video.sxzg.util.ViewStateHelper;
import com.zalvafen.view.ToastHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class DownloadTaskManager implements DownloadTaskCallback {
    /**
     * Created lazily by getInstance(); its constructor opens the DAO and calls
     * dao.resetDownloads(), so the first getInstance() call already touches the database.
     */
    private static DownloadTaskManager instance;
    /**
     * Built in start() with core size maxConcurrent and an unbounded LinkedBlockingQueue, so the
     * pool stays at its core size; the real limit on running downloads comes from the runningCount
     * checks in submitTask and scheduleNext.
     */
    private ThreadPoolExecutor executor;
    /**
     * Falls back to 3 in start() when not positive; it sizes the pool, the initial capacity of
     * both queues and the slot check.
     */
    private int maxConcurrent;
    private List<DownloadTaskListener> taskListeners;
    /**
     * Used only to sort lists before pauseAll and deleteAll walk them backwards: downloads are
     * ordered by status ordinal, and two pausable downloads with the same status and live tasks
     * are ordered by their tasks' maxRetries. Example: both DOWNLOADING with maxRetries 1 and 2
     * gives 1 - 2 = -1, so the one with 1 sorts first and is handled last.
     */
    private Comparator<Download> downloadComparator = new Comparator<Download>() {
        @Override
        public int compare(Download e1, Download e2) {
            return compareDownloads(e1, e2);
        }

        public int compareDownloads(Download e1, Download e2) {
            if (e1.getStatus().ordinal() == e2.getStatus().ordinal()
                    && e1.canPause()
                    && e2.canPause()
                    && e1.getDownLoadTask() != null
                    && e2.getDownLoadTask() != null) {
                return e1.getDownLoadTask().getMaxRetries()
                        - e2.getDownLoadTask().getMaxRetries();
            } else {
                return e1.getStatus().ordinal() - e2.getStatus().ordinal();
            }
        }
    };
    /**
     * Assigned in start(); it orders tasks by ascending maxRetries, so poll() on either queue
     * returns the smallest value first, e.g. a self task set to 1 before a resubmitted task set to
     * 2.
     */
    private Comparator<DownloadTask> taskComparator;
    /**
     * Tasks cleared to start on the next scheduleNext; submitTask and scheduleNext only add to it
     * while a slot is free.
     */
    private PriorityQueue<DownloadTask> readyTasks;
    /**
     * Tasks waiting for a free slot; each scheduleNext call moves at most one of them into
     * readyTasks.
     */
    private PriorityQueue<DownloadTask> pendingTasks;
    /**
     * Unfinished downloads: loaded from the DAO in start(), added by addToQueue, and removed on
     * completion, removal or deletion.
     */
    private List<Download> downloads;
    /**
     * Filled with COMPLETED records in start() and appended to in onComplete; deleteDownload
     * removes entries by id.
     */
    private List<Download> completedDownloads;
    /**
     * Guards runningCount and both priority queues; it must be reentrant because submitTask calls
     * scheduleNext while already holding it.
     */
    private ReentrantLock lock;
    private Condition condition;
    /**
     * Tasks handed to the executor and not yet reported finished; raised in scheduleNext and
     * lowered by decrementRunning from the onError, onComplete, onPause and onCancel callbacks.
     */
    private int runningCount = 0;
    private DownloadDao dao;
    /**
     * Tasks in the order they were started; submitTask pauses the last one to make room for a self
     * download.
     */
    private List<DownloadTask> runningTasks = new Vector<DownloadTask>();
    /**
     * Download whose task was paused to free a slot for a self download; onError compares against
     * it by identity and resubmits it once.
     */
    private Download currentDownload;

    private DownloadTaskManager() {
        lock = new ReentrantLock();
        condition = lock.newCondition();
        // ViewStateHelper must already hold a context when the singleton is first built.
        dao = new DownloadDao(OpenHelperManager.getHelper(ViewStateHelper.getInstance().getContext(), DatabaseHelper.class));
        reset();
    }

    /**
     * Runs at construction and again in start(), so dao.resetDownloads() always precedes the
     * queries start() makes.
     */
    private void reset() {
        runningCount = 0;
        dao.resetDownloads();
    }

    private void notifyDownloadChanged(final Download d) {
        notifyListeners(d);
    }

    /**
     * true resumes every suspended running task through resumeAllTasks, false suspends each
     * running task through pauseAllTasks; neither touches runningCount or the queues.
     */
    public void setTasksPaused(boolean paused) {
        if (paused) {
            resumeAllTasks(runningTasks);
        } else {
            pauseAllTasks(runningTasks);
        }
    }

    private void pauseAllTasks(List<DownloadTask> runningTasks) {
        if (CollectionUtils.isEmpty(runningTasks)) {
            return;
        }
        for (int i = 0; i < runningTasks.size(); i++) {
            suspendTask(runningTasks.get(i));
        }
    }

    /**
     * Suspends only a task that is not already suspended, so a second call does nothing.
     */
    private void suspendTask(DownloadTask download) {
        if (download != null) {
            if (!download.isSuspended()) {
                download.suspend();
            }
        }
    }

    /**
     * Resumes a task only if it is suspended; resumeAllTasks calls it for each running task.
     */
    private void pauseTask(DownloadTask download) {
        if (download != null) {
            if (download.isSuspended()) {
                download.resume();
            }
        }
    }

    private void resumeAllTasks(List<DownloadTask> runningTasks) {
        if (CollectionUtils.isEmpty(runningTasks)) {
            return;
        }
        for (int i = 0; i < runningTasks.size(); i++) {
            pauseTask(runningTasks.get(i));
        }
    }


    /**
     * Needs start() to have run, since taskListeners is created there; null listeners are ignored.
     */
    public void addTaskListener(DownloadTaskListener listener) {
        if (listener != null) {
            taskListeners.add(listener);
        }
    }

    public void removeTaskListener(DownloadTaskListener listener) {
        if (listener != null) {
            taskListeners.remove(listener);
        }
    }

    /**
     * Every new task passes through here; the task's download is persisted, announced and returned
     * whichever branch is taken.
     */
    private Download submitTask(final DownloadTask task) {
        Download d = task.getDownload();
        // Set before the task can run, so its first callbacks are not lost.
        task.setListener(this);

        lock.lock();
        try {
            // Example: with maxConcurrent 3 and runningCount 2 the task goes to readyTasks and
            // scheduleNext starts it at once; with runningCount 3 it is marked PENDING instead.
            if (runningCount < maxConcurrent) {
                readyTasks.add(task);
                scheduleNext();
            } else {
                d.setStatus(DownloadStatus.PENDING);
                // A self download jumps the queue: maxRetries 1 puts it ahead of pending tasks
                // with higher values, and pausing the most recently started task lets onPause
                // lower runningCount and call scheduleNext, which then polls this task first.
                if (d.isSelf()) {
                    task.setMaxRetries(1);
                    task.setListener(this);
                    pendingTasks.add(task);
                    dao.save(d);
                    if (!CollectionUtils.isEmpty(runningTasks)) {
                        DownloadTask poll = runningTasks.get(runningTasks.size() - 1);
                        // Remembered so onError can resubmit it with maxRetries 2 if that task
                        // later reports an error.
                        currentDownload = poll.getDownload();
                        poll.pause();
                    }
                } else {
                    pendingTasks.add(task);
                }
            }
        } finally {
            lock.unlock();
        }
        // Saved again outside the lock on every path, including the ones that start the task
        // immediately.
        dao.save(d);
        notifyListeners(d);
        return d;
    }

    /**
     * Sorts the caller's list in place, then pauses from the end, i.e. from the highest status
     * ordinal down; through pauseAllDownloads this reorders the manager's own downloads list.
     */
    public void pauseAll(final List<Download> downloads1) {
        if (CollectionUtils.isEmpty(downloads1)) {
            return;
        }
        Collections.sort(downloads1, downloadComparator);
        for (int i = downloads1.size() - 1; i >= 0; i--) {
            pauseDownload(downloads1.get(i));
        }
    }

    public void deleteAll(final List<Download> downloads1, boolean deleteFile) {
        if (CollectionUtils.isEmpty(downloads1)) {
            return;
        }

        // Same in-place sort; walking backwards keeps lower indices valid when deleteDownload
        // removes entries from the very list being walked, as when the manager's downloads list is
        // passed.
        Collections.sort(downloads1, downloadComparator);
        long startTime = System.currentTimeMillis();
        Logger.debug("DownloadTaskManager", "the start time %s", startTime);
        for (int i = downloads1.size() - 1; i >= 0; i--) {
            deleteDownload(downloads1.get(i), deleteFile);
        }
        long endTime = System.currentTimeMillis();
        Logger.debug("DownloadTaskManager", "the end time %s,the spend time %s", endTime, (endTime - startTime));
    }

    /**
     * Must run once after getInstance() and before the other public methods: it builds the
     * comparator, queues, pool and lists the rest of the class reads. Calling it again replaces
     * them, leaving tasks queued in the old queues behind.
     */
    public void start() {
        if (maxConcurrent <= 0) {
            maxConcurrent = 3;
        }
        taskComparator = new Comparator<DownloadTask>() {
            @Override
            public int compare(DownloadTask e1, DownloadTask e2) {
                return compareTasks(e1, e2);
            }

            public int compareTasks(DownloadTask e1, DownloadTask e2) {
                return e1.getMaxRetries() - e2.getMaxRetries();
            }
        };

        readyTasks = new PriorityQueue<DownloadTask>(maxConcurrent,
                taskComparator);
        pendingTasks = new PriorityQueue<DownloadTask>(maxConcurrent,
                taskComparator);
        executor = new ThreadPoolExecutor(maxConcurrent, Integer.MAX_VALUE,
                60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

        taskListeners = new Vector<DownloadTaskListener>();
        downloads = new Vector<Download>();
        completedDownloads = new Vector<Download>();
        reset();
        // Completed records go only to completedDownloads; each queryDownloads() result is added
        // to downloads and announced, but none is submitted for running here.
        completedDownloads.addAll(dao.queryByStatus(DownloadStatus.COMPLETED));
        List<Download> downloadsInQueue = dao.queryDownloads();

        if (CollectionUtils.isEmpty(downloadsInQueue)) {
            return;
        }

        for (int i = 0; i < downloadsInQueue.size(); i++) {
            final Download download = downloadsInQueue.get(i);
            if (download == null) {
                continue;
            }

            downloads.add(download);
            notifyListeners(download);
        }

    }

    public void pauseAllDownloads() {
        pauseAll(downloads);
    }

    /**
     * Only active and PENDING downloads are affected; any other status is returned unchanged and
     * nothing is saved.
     */
    public Download pauseDownload(final Download download) {
        if (download != null) {
            DownloadStatus status = download.getStatus();
            if (status == DownloadStatus.DOWNLOADING
                    || status == DownloadStatus.CONNECTING
                    || status == DownloadStatus.RETRYING) {

                // A Download passed in from outside may be another instance without a task, so the
                // live instance is looked up in downloads by id.
                if (download.getDownLoadTask() == null) {
                    for (Download download1 : downloads) {
                        if (download1.getId() == download.getId()) {
                            if (download1.getDownLoadTask() != null) {
                                download1.getDownLoadTask().pause();
                                // A task suspended through setTasksPaused is resumed right after
                                // pause() is requested, so it does not stay suspended.
                                if (download1.getDownLoadTask().isSuspended()) {
                                    download1.getDownLoadTask().resume();
                                }
                            }
                            break;
                        }
                    }
                } else {
                    download.getDownLoadTask().pause();
                    if (download.getDownLoadTask().isSuspended()) {
                        download.getDownLoadTask().resume();
                    }
                }
                // Its own task leaves it PAUSING, which can't be started again, until the task's
                // thread has stopped writing and sets PAUSED.
                if (download.getDownLoadTask() == null) {
                    download.setStatus(DownloadStatus.PAUSED);
                }
                dao.save(download);
                notifyListeners(download);
            } else if (status == DownloadStatus.PENDING) {
                removePendingTask(download);
                download.setStatus(DownloadStatus.PAUSED);
                dao.save(download);
                notifyListeners(download);
            }
        }
        return download;
    }

    /**
     * The action depends on status; statuses not matched below, such as CANCEL or PAUSING, are
     * ignored.
     */
    public void deleteDownload(final Download download, boolean deleteFile) {
        long startTime = System.currentTimeMillis();
        if (download != null) {
            DownloadStatus status = download.getStatus();
            if (status == DownloadStatus.DOWNLOADING
                    || status == DownloadStatus.CONNECTING
                    || status == DownloadStatus.RETRYING) {
                // Unlike the other branches, this one neither deletes the DAO record nor removes
                // the list entry; onCancel deletes the record and frees the slot.
                DownloadTask task = download.getDownLoadTask();
                if (task != null) {
                    task.cancel(deleteFile);
                }

                if (deleteFile) {
                    FileUtils.deleteFile(download.getPath());
                }
                notifyListeners(download);
            } else if (status == DownloadStatus.PENDING) {
                Logger.debug("DownloadTaskManager", "the start time %s", startTime);
                removePendingTask(download);
                downloads.remove(download);
                dao.delete(download);
                if (deleteFile) {
                    FileUtils.deleteFile(download.getPath());
                }
                notifyListeners(download);
                long endTime = System.currentTimeMillis();
                Logger.debug("DownloadTaskManager", "the end time %s,the spend time %s,the download name %s", endTime, (endTime - startTime),
                        download.getTitle());
            } else if (status == DownloadStatus.ERROR
                    || status == DownloadStatus.PAUSED) {
                downloads.remove(download);
                dao.delete(download);

                if (deleteFile) {
                    FileUtils.deleteFile(download.getPath());
                }
                notifyListeners(download);
            } else if (status == DownloadStatus.COMPLETED) {

                // Matched by id rather than by object, since the caller's instance may not be the
                // one held in completedDownloads.
                for (int i = 0; i < completedDownloads.size(); i++) {
                    if (completedDownloads.get(i).getId() == download.getId()) {
                        completedDownloads.remove(i);
                        break;
                    }
                }
                Logger.info("DownloadTaskManager", "getCompleteDownload()" + completedDownloads.size());

                dao.delete(download);

                if (deleteFile) {
                    FileUtils.deleteFile(download.getPath());
                }
                notifyListeners(download);
            } else if (status == DownloadStatus.EXISTS_COMPLETE
                    || status == DownloadStatus.EXISTS_UNCOMPLETE) {
                // For these statuses nothing is deleted: the task is cancelled, told not to reuse
                // its temp file and resumed, while the record and lists stay as they are.
                DownloadTask task = download.getDownLoadTask();

                if (task != null) {
                    task.cancel(deleteFile);
                    task.setReuseTempFile(false);
                    task.resume();
                }
            }

        }
    }

    /**
     * Callers treat a null result as meaning no record is stored for this download.
     */
    public Download queryDownload(Download download) {

        return dao.find(download);
    }

    /**
     * @param fragmentManager fragmentManager
     * @param download        download
     * @param open            whether should open the download
     * @param startFromStart  whether to show the mobile network confirm dialog
     * @param innerShowToast  show toast
     * @return download
     */
    public Download startDownload(FragmentManager fragmentManager, Download download, boolean open, boolean startFromStart, boolean innerShowToast) {
        Download msg = null;

        // msg is the stored record; the branches below depend on whether it exists and whether its
        // file is on disk.
        msg = DownloadTaskManager.getInstance().queryDownload(download);

        if (msg == null) {
            // For APK and SELF types an installed package is downloaded again only when
            // canUpdate() allows it; otherwise the download is marked COMPLETED and opened without
            // queueing.
            if (download.getType() == DownloadType.APK || download.getType() == DownloadType.SELF) {
                if (PackageUtils.getPackageInfo2(ViewStateHelper.getInstance().getContext(), download.getPackageName()) != null) {
                    if (download.canUpdate()) {
                        download = prepareDownload(fragmentManager, download, open, startFromStart, innerShowToast);
                    } else {
                        download.setStatus(DownloadStatus.COMPLETED);
                        download.open();
                    }
                } else {
                    download = prepareDownload(fragmentManager, download, open, startFromStart, innerShowToast);
                }
            } else {
                // Other types are opened straight from disk when the file is already there.
                if (download.existsOnDisk()) {
                    download.open();
                } else {
                    download = prepareDownload(fragmentManager, download, open, startFromStart, innerShowToast);
                }
            }
        } else if (msg != null && !msg.existsOnDisk()) {
            // The APK test reads the stored record while the SELF test reads the passed download;
            // either leads to the installed-package check.
            if (msg.getType() == DownloadType.APK || download.getType() == DownloadType.SELF) {
                if (PackageUtils.getPackageInfo2(ViewStateHelper.getInstance().getContext(), download.getPackageName()) != null) {
                    if (msg.canUpdate()) {
                        download = prepareDownload(fragmentManager, download, open, startFromStart, innerShowToast);
                    } else {
                        // Failures while opening are printed and swallowed, and the stored record
                        // itself is returned.
                        try {
                            msg.setStatus(DownloadStatus.COMPLETED);
                            msg.open();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        download = msg;
                    }
                } else {
                    download = prepareDownload(fragmentManager, download, open, startFromStart, innerShowToast);
                }
            } else {
                download = prepareDownload(fragmentManager, download, open, startFromStart, innerShowToast);
            }
        } else if (msg != null) {
            // With the file on disk, the caller's listeners move onto the stored record, which is
            // then handed to prepareDownload in place of the caller's object.
            if (msg.existsOnDisk()) {
                msg.setOnNotificationChangeListener(download.getOnNotificationChangeListener());
                msg.setOnMandatoryUpgradeProgressListerner(download.getOnMandatoryUpgradeProgressListerner());
                msg.setOnDownloadListener(download.getOnDownloadListener());
                download = prepareDownload(fragmentManager, msg, open, startFromStart, innerShowToast);
            }
        }
        // Can be null when prepareDownload returns null, for example while the mobile-network
        // dialog waits for the user.
        return download;
    }

    /**
     * Returns null whenever nothing is queued right away: when the dialog is shown, since queueing
     * then happens from its button, or when the network type is neither 0 nor 1.
     */
    private Download startDownloadOnNetwork(final FragmentManager fragmentManager, final Download newEntity, final Download download, final boolean show, final boolean shouldHandleToast) {
        Download classObj = null;

        //是否允许4g网络下继续下载
        if (AppConfig.getInstance().isLocationEnabled()) {
            classObj = this.addToQueue(newEntity, download, shouldHandleToast);
        } else {
            // For type 0 the dialog appears only when show is true and a fragmentManager is given;
            // otherwise the request is dropped.
            if (NetworkUtils.getNetworkType() == 0) {
                //弹出 提示对话框
                if (show) {
                    DialogFragment mDialogFragment = new DialogFragment();
                    mDialogFragment.setTitle("信息提示")
                            .setMessage("您目前网络状态为移动网络，继续下载将消耗大额流量!")
                            .setButton(1, "确定", new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    // Confirming stores the permission first, so later calls skip
                                    // the dialog and queue directly.
                                    AppConfig.getInstance().setLocationEnabled(true);
                                    addToQueue(newEntity, download, shouldHandleToast);
                                }
                            }).setButton(2, "取消", null);

                    if (fragmentManager != null) {
                        mDialogFragment.show(fragmentManager, "download");
                    }
                }
            } else if (NetworkUtils.getNetworkType() == 1) {
                classObj = this.addToQueue(newEntity, download, shouldHandleToast);
            }
        }

        return classObj;
    }

    /**
     * newDownload is what gets queued; download is the stored record, or null when none exists.
     */
    private Download addToQueue(final Download newDownload, final Download download, final boolean showToast) {
        if (newDownload == null) {
            return null;
        }
        if (download != null) {

            // A COMPLETED record whose file is gone is deleted along with its file and replaced by
            // newDownload restarted from zero bytes; if the file is still there nothing is queued
            // and newDownload is only announced.
            if (download.getStatus() == DownloadStatus.COMPLETED) {
                if (!download.existsOnDisk()) {
                    deleteDownload(download, true);
                    newDownload.setBytes(0);
                    newDownload.setPath("");
                    downloads.add(newDownload);
                    completedDownloads.remove(newDownload);
                    submitTask(new DownloadTask(newDownload));

                    if (showToast) {
                        new ToastHelper(ViewStateHelper.getInstance().getContext()).show("加入下载队列，请到离线查看", 0);
                    }
                }
                notifyListeners(newDownload);
            } else {
                // An unfinished record whose file is missing is wiped and restarted from zero, and
                // remove before add keeps downloads from holding the object twice; if the file
                // exists, newDownload is submitted without resetting bytes or path.
                if (!download.existsOnDisk()) {
                    deleteDownload(download, true);
                    newDownload.setBytes(0);
                    newDownload.setPath("");
                    downloads.remove(newDownload);
                    downloads.add(newDownload);
                    completedDownloads.remove(newDownload);
                }
                if (showToast) {
                    new ToastHelper(ViewStateHelper.getInstance().getContext()).show("加入下载队列，请到离线查看", 0);
                }

                return submitTask(new DownloadTask(newDownload));
            }
        } else {
            if (showToast) {
                new ToastHelper(ViewStateHelper.getInstance().getContext()).show("加入下载，请到离线查看", 0);
            }
            downloads.add(newDownload);
            return submitTask(new DownloadTask(newDownload));
        }
        return newDownload;
    }

    /**
     * Chooses an action from the stored record's status; PENDING only shows a toast, and any
     * status not listed does nothing and returns the stored record.
     */
    private Download prepareDownload(FragmentManager fragmentManager, Download download, boolean autoOpen, boolean autoStart, boolean showToast) {
        if (download == null) {
            return null;
        }
        Download d = queryDownload(download);
        if (d != null) {
            DownloadStatus status = d.getStatus();
            if (status == DownloadStatus.COMPLETED) {
                if (!d.existsOnDisk()) {
                    return startDownloadOnNetwork(fragmentManager, download, d, autoStart, showToast);
                } else {
                    if (autoOpen) {
                        d.open();
                    } else {
                        if (showToast) {
                            new ToastHelper(ViewStateHelper.getInstance().getContext()).show("已经下载完成，请到离线查看", 0);
                        }
                    }
                }
            } else if (status == DownloadStatus.DOWNLOADING
                    || status == DownloadStatus.CONNECTING
                    || status == DownloadStatus.RETRYING) {
                // An active download is not restarted; the matching object from downloads is
                // returned instead of the stored copy, or the stored copy when no id matches.
                if (showToast) {
                    new ToastHelper(ViewStateHelper.getInstance().getContext()).show("正在下载，请到离线查看", 0);
                }
                if (!CollectionUtils.isEmpty(downloads)) {
                    for (int i = 0; i < downloads.size(); i++) {
                        final Download download1 = downloads.get(i);
                        if (download1 != null && download1.getId() == d.getId()) {
                            return download1;
                        }
                    }
                }
            } else if (status == DownloadStatus.PENDING) {
                if (showToast) {
                    new ToastHelper(ViewStateHelper.getInstance().getContext()).show("已在下载队列中，请到离线查看", 0);
                }
            } else if (status == DownloadStatus.PAUSED
                    || status == DownloadStatus.ERROR) {
                // The in-memory entity takes the caller's listeners and is restarted, yet the
                // stored record d is what gets returned; if no entity has the id, nothing
                // restarts.
                if (!CollectionUtils.isEmpty(downloads)) {
                    for (int i = 0; i < downloads.size(); i++) {
                        final Download entity = downloads.get(i);
                        if (entity == null) {
                            continue;
                        }
                        if (entity.getId() == d.getId()) {
                            entity.setOnDownloadListener(download.getOnDownloadListener());
                            entity.setOnNotificationChangeListener(download.getOnNotificationChangeListener());
                            entity.setOnMandatoryUpgradeProgressListerner(download.getOnMandatoryUpgradeProgressListerner());
                            startDownloadOnNetwork(fragmentManager, entity, d, autoStart, showToast);
                            break;
                        }
                    }
                }
            }
        } else {
            // No stored record: d is null here, so addToQueue takes its new-record path.
            return startDownloadOnNetwork(fragmentManager, download, d, autoStart, showToast);
        }
        return d;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes affect the manager.
     */
    public List<Download> getDownloadList() {
        return downloads;
    }

    public List<Download> getCompletedDownloads() {
        return completedDownloads;
    }

    /**
     * Creates the instance on first call; start() still has to be called separately.
     */
    public static DownloadTaskManager getInstance() {
        if (instance == null) {
            instance = new DownloadTaskManager();
        }
        return instance;
    }

    /**
     * Starts at most one task per call: if a slot is free the head of pendingTasks moves to
     * readyTasks, then the head of readyTasks (lowest maxRetries) is executed and counted.
     * Example: maxConcurrent 3, runningCount 2, pending holds A, ready empty, so A moves, starts
     * and runningCount becomes 3.
     */
    private void scheduleNext() {
        lock.lock();
        try {
            if (runningCount < maxConcurrent) {
                if (!pendingTasks.isEmpty()) {
                    DownloadTask first = pendingTasks.poll();
                    if (first != null) {
                        readyTasks.add(first);
                    }
                }
            }
            if (!readyTasks.isEmpty()) {
                DownloadTask polled = readyTasks.poll();
                if (polled != null) {
                    runningCount += 1;
                    executor.execute(polled);
                    runningTasks.add(polled);
                }
            }
        } finally {
            lock.unlock();
        }
    }

    private void decrementRunning() {
        lock.lock();
        try {
            runningCount -= 1;
        } finally {
            lock.unlock();
        }
    }

    /**
     * Uses the download's own task if it has one, else searches pendingTasks by id; with no match,
     * remove(null) finds nothing and the queue is unchanged.
     */
    private void removePendingTask(Download download) {
        lock.lock();
        try {
            DownloadTask task = download.getDownLoadTask();
            if (task == null) {
                for (DownloadTask pending : pendingTasks) {
                    if (pending.getDownload() != null && pending.getDownload().getId() == download.getId()) {
                        task = pending;
                        break;
                    }
                }
            }
            pendingTasks.remove(task);
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void onStart(final Download download) {
        notifyDownloadChanged(download);
    }

    /**
     * Frees the slot and schedules the next task before deciding on a resubmit; for the download
     * paused for a self download, a new task with maxRetries 2 is queued and currentDownload is
     * cleared so this happens only once.
     */
    @Override
    public void onError(final Download download) {
        decrementRunning();
        runningTasks.remove(download.getDownLoadTask());
        dao.save(download);
        scheduleNext();
        if (currentDownload == download) {
            DownloadTask newTask = new DownloadTask(download);
            newTask.setMaxRetries(2);
            submitTask(newTask);
            currentDownload = null;
        }
        notifyDownloadChanged(download);
    }

    /**
     * Moves the download from downloads to completedDownloads, frees the slot and opens APK and
     * SELF downloads at once.
     */
    @Override
    public void onComplete(final Download download) {
        decrementRunning();
        runningTasks.remove(download.getDownLoadTask());
        downloads.remove(download);
        completedDownloads.add(download);
        dao.save(download);
        scheduleNext();
        notifyDownloadChanged(download);
        if (download.getType() == DownloadType.APK || download.getType() == DownloadType.SELF) {
            download.open();
        }
    }

    /**
     * This is the path by which a pause requested in submitTask frees its slot for the waiting
     * self download.
     */
    @Override
    public void onPause(final Download download) {
        decrementRunning();
        runningTasks.remove(download.getDownLoadTask());
        dao.save(download);
        scheduleNext();
        notifyDownloadChanged(download);
    }

    /**
     * The record is deleted rather than saved, and the status becomes CANCEL just before listeners
     * are told.
     */
    @Override
    public void onCancel(final Download download, boolean deleteFile) {
        decrementRunning();
        dao.delete(download);

        if (deleteFile) {
            FileUtils.deleteFile(download.getPath());
        }
        scheduleNext();
        download.setStatus(DownloadStatus.CANCEL);
        notifyDownloadChanged(download);
    }

    /**
     * Each change goes to every non-null listener in registration order.
     */
    private void notifyListeners(final Download download) {
        if (!CollectionUtils.isEmpty(taskListeners)) {
            for (int i = 0; i < taskListeners.size(); i++) {
                if (taskListeners.get(i) == null) {
                    continue;
                }
                taskListeners.get(i).onTaskChanged(download);
            }
        }
    }

    /**
     * Progress is only announced, not saved; onDataChanged is the callback that persists.
     */
    @Override
    public void onProgress(final Download download, int progress) {
        notifyDownloadChanged(download);
    }

    @Override
    public void onDataChanged(final Download download) {
        dao.save(download);
        notifyDownloadChanged(download);
    }

    @Override
    public void onStateChanged(final Download download) {
        notifyDownloadChanged(download);
    }

    /**
     * Drops the task and list entry without changing runningCount or the DAO.
     */
    @Override
    public void onRemoved(final Download download) {
        runningTasks.remove(download.getDownLoadTask());
        downloads.remove(download);
        notifyDownloadChanged(download);
    }

    /**
     * Receives every Download change the manager announces, from public calls and task callbacks
     * alike.
     */
    public interface DownloadTaskListener {
        void onTaskChanged(final Download download);
    }

}
