/*
 * Downloads a zip through the system DownloadManager on a background thread, polls its status in a
 * loop and reports each state to the optional handler, then extracts the finished file into a
 * per-game folder and records its version. run enters startDownload, which builds the request with
 * CreateRequest (setting filePath as a side effect), enqueues it and blocks in
 * queryDownloadProgress until a terminal status. Paused or failed downloads are removed and
 * retried from a Timer thread after two seconds, with tryCount shared across those threads.
 * Success hands over to unZipFile, which reads the filePath set by the latest request.
 */
package com.elvilia.apkupdate;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class DownLoadGameZIPRunnable implements Runnable {
    private String TAG = "DownLoadGameZIPRunnable";
    private Context mContext;
    private String gameName, url;
    /**
     * Set by CreateRequest on each enqueue and read by the success message and unZipFile, so both
     * use the target of the most recent request.
     */
    private String filePath = "";
    /**
     * Version written by unZipFile into the game's version file after extraction succeeds.
     */
    private int zipVersion = -1;
    private Handler handler;
    /**
     * Counts retries across all Timer-launched attempts; nothing resets it, so the retry limit
     * applies once per instance.
     */
    private int tryCount = 0;

    /**
     * The handler may be null; every message send below checks for that.
     */
    public DownLoadGameZIPRunnable(Context context, String url, String gameName, int zipversion, Handler handler) {
        this.zipVersion = zipversion;
        this.mContext = context;
        this.gameName = gameName;
        this.url = url;
        Log.e(TAG, "下载地址：" + url);
        this.handler = handler;
    }

    @Override
    public void run() {
        // Lowers priority because this thread spends its whole life polling the download.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        startDownload();
    }

    /**
     * 开始下载
     */
    private long startDownload() {
        DownloadManager downloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once; the id is the only link to the download, so it is passed to the
        // poll loop and also returned.
        long downId = downloadManager.enqueue(CreateRequest(url));
        // Blocks this thread until the download reaches a terminal status or a query throws.
        queryDownloadProgress(downId, downloadManager);
        return downId;
    }

    /**
     * 查询下载进度
     */
    private void queryDownloadProgress(long downId, DownloadManager downloadManager) {
        DownloadManager.Query query = new DownloadManager.Query();
        // Filtering by id yields at most one row, which moveToFirst selects.
        query.setFilterById(downId);
        boolean isDownload = true;
        // The loop re-queries without waiting and ends only on paused, successful or failed, or
        // when a query throws; pending and running keep it going and send a message on every pass.
        while (isDownload) {
            Cursor cursor = null;
            try {
                cursor = downloadManager.query(query);
                // A null or empty cursor just starts another pass.
                if (cursor != null && cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    switch (status) {
                        // Pause is handled like failure: the download is removed, this loop ends,
                        // and a fresh download is enqueued later from a timer thread.
                        case DownloadManager.STATUS_PAUSED:
                            Log.e(TAG, "下载新版本下载停止");
                            isDownload = false;
                            downloadManager.remove(downId);
                            // Retries are scheduled while tryCount is 0 to 10 and each adds one,
                            // so if every attempt stops, 11 retries run and the twelfth stop sends
                            // STATUS_PAUSED; the 654132 text message goes out at tryCount 0, 2, 4,
                            // 6, 8 and 10, six times.
                            if (tryCount <= 10) {
                                Timer timer = new Timer();
                                TimerTask timerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        // The timer's thread ends once this retry returns.
                                        timer.cancel();
                                        tryCount++;
                                        startDownload();
                                    }
                                };
                                timer.schedule(timerTask, 2 * 1000);
                                if (tryCount % 2 == 0 && handler != null) {
                                    final Message msg = Message.obtain();
                                    msg.obj = "请确保网络正常";
                                    msg.what = 654132;
                                    handler.sendMessage(msg);
                                }
                            } else if (handler != null) {
                                handler.obtainMessage(DownloadManager.STATUS_PAUSED).sendToTarget();
                            }
                            break;
                        case DownloadManager.STATUS_PENDING:
                            Log.e(TAG, "下载新版本准备下载");
                            if (handler != null) {
                                handler.obtainMessage(DownloadManager.STATUS_PENDING).sendToTarget();
                            }
                            break;
                        case DownloadManager.STATUS_RUNNING:
                            int totalSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            int bytesDownLoadSofar = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            // Float division avoids integer truncation to zero: 512 of 2048 bytes
                            // gives 0.25 * 100 = 25, sent as the boxed Integer obj.
                            int progress = (int) ((bytesDownLoadSofar / (float) totalSize) * 100);
                            Log.e(TAG, "进度：" + progress);
                            if (handler != null) {
                                handler.obtainMessage(DownloadManager.STATUS_RUNNING, progress).sendToTarget();
                            }
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            Log.e(TAG, "下载新版本成功");
                            isDownload = false;
                            if (handler != null) {
                                // Success is announced with filePath before extraction runs, so
                                // the handler gets this message and then a separate extraction
                                // result.
                                handler.obtainMessage(DownloadManager.STATUS_SUCCESSFUL, filePath).sendToTarget();
                            }
                            unZipFile();
                            break;
                        // Same retry rules as the paused case, sharing tryCount; once retries run
                        // out STATUS_FAILED is sent.
                        case DownloadManager.STATUS_FAILED:
                            Log.e(TAG, "下载新版本下载失败");
                            isDownload = false;
                            downloadManager.remove(downId);
                            if (tryCount <= 10) {
                                Log.e(TAG, "重试");
                                Timer timer = new Timer();
                                TimerTask timerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        // The timer's thread ends once this retry returns.
                                        timer.cancel();
                                        tryCount++;
                                        startDownload();
                                    }
                                };
                                timer.schedule(timerTask, 2 * 1000);
                                if (tryCount % 2 == 0 && handler != null) {
                                    final Message msg = Message.obtain();
                                    msg.obj = "请确保网络正常";
                                    msg.what = 654132;
                                    handler.sendMessage(msg);
                                }
                            } else if (handler != null) {
                                handler.obtainMessage(DownloadManager.STATUS_FAILED).sendToTarget();
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception stops polling without a handler message, and the download is not
                // removed from DownloadManager.
                break;
            } finally {
                // Closing on every pass matters because a new cursor is opened each time round the
                // loop.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    /**
     * 解压下载的文件
     */
    private void unZipFile() {
        // 68434 is sent once extraction and the version write succeed, STATUS_FAILED when either
        // threw. 684234 is sent when the file is missing.
        File file = new File(filePath);
        // filePath and the DownloadManager destination both resolve to the Download folder of the
        // app's external files directory, since DIRECTORY_DOWNLOADS is "Download"; that match is
        // what lets this check find the file.
        if (file.exists()) {
            try {
                // Extracts into BASE_PATH/gameName; the version file is written only after
                // extraction returns, so an extraction that throws leaves the previously recorded
                // version in place.
                ZipUtil.UnZipFolder(filePath, ApkUpdateManager.BASE_PATH + File.separator + gameName);
                ApkUpdateManager.getInstance(mContext).writeVersionFile(gameName + "VersionFile", zipVersion);
            } catch (Exception e) {
                e.printStackTrace();
                if (handler != null) {
                    handler.obtainMessage(DownloadManager.STATUS_FAILED).sendToTarget();
                }
                return;
            }
            if (handler != null) {
                handler.obtainMessage(68434).sendToTarget();
            }
            LogUtil.log("创建新版本成功");
        } else {
            if (handler != null) {
                handler.obtainMessage(684234).sendToTarget();
            }
            Log.e(TAG, filePath + "不存在");
        }
    }

    /**
     * 创建下载请求
     */
    private DownloadManager.Request CreateRequest(String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // Keeps the leading slash: a url ending in "/pack.zip" gives "/pack.zip", so filePath ends
        // in "/Download/pack.zip" and the destination name below drops the slash to "pack.zip". A
        // url with no slash makes lastIndexOf return -1 and substring throw.
        String fileName = url.substring(url.lastIndexOf("/"));
        filePath = mContext.getExternalFilesDir("") + "/Download" + fileName;
        Log.e(TAG, "path===" + filePath);
        File file = new File(filePath);
        // Deleting a leftover file from an earlier run keeps it from being what unZipFile opens.
        if (file.exists()) {
            file.delete();
        }
        request.setDestinationInExternalFilesDir(mContext, Environment.DIRECTORY_DOWNLOADS, fileName.replace("/", ""));
        return request;
    }
}
