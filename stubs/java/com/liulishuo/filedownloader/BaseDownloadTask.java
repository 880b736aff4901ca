/*
 * A download here always starts from byte zero: pausing deletes the partial temp file, and
 * connected always reports isContinue false. FileDownloader instead keeps the temp file on pause
 * and resumes from it the next time.
 */
package com.liulishuo.filedownloader;

import android.os.Handler;
import android.os.Looper;

import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for liulishuo FileDownloader's download task (see FileDownloader): GETs the URL with the
 * added headers into a temp file beside the path, renames it on success, and calls the listener on
 * the main thread: pending, connected, progress (at most callbackProgressTimes times, no closer
 * than callbackProgressMinInterval ms), completed / error / paused. An existing target completes
 * at once.
 */
public class BaseDownloadTask {
    private final String url;
    private String path;
    private boolean pathAsDirectory;
    private int progressMinInterval = 10;
    private int progressTimes = 100;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private FileDownloadListener listener;
    private volatile boolean paused;
    private final Handler main = new Handler(Looper.getMainLooper());

    BaseDownloadTask(String url) {
        this.url = url;
    }

    public BaseDownloadTask setPath(String path, boolean pathAsDirectory) {
        this.path = path;
        this.pathAsDirectory = pathAsDirectory;
        return this;
    }

    public BaseDownloadTask setCallbackProgressMinInterval(int minIntervalMillis) {
        this.progressMinInterval = minIntervalMillis;
        return this;
    }

    /** Speed is not reported here, so the interval only keeps the call. */
    public BaseDownloadTask setMinIntervalUpdateSpeed(int minIntervalUpdateSpeedMs) {
        return this;
    }

    public BaseDownloadTask setCallbackProgressTimes(int times) {
        this.progressTimes = times;
        return this;
    }

    public BaseDownloadTask addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public BaseDownloadTask setListener(FileDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public String getTargetFilePath() {
        return pathAsDirectory ? new File(path, FileDownloadUtils.generateFileName(url)).getPath() : path;
    }

    public int getId() {
        return FileDownloadUtils.generateId(url, path, pathAsDirectory);
    }

    void pause() {
        paused = true;
    }

    public int start() {
        final int id = getId();
        FileDownloader.running.put(id, this);
        Thread thread = new Thread(() -> run(id), "FileDownloader-" + id);
        thread.setDaemon(true);
        thread.start();
        return id;
    }

    private void run(int id) {
        File target = new File(getTargetFilePath());
        File temp = new File(target.getPath() + ".temp");
        long soFar = 0;
        long total = 0;
        try {
            post(() -> listener.pending(this, 0, 0));
            if (target.exists()) {
                post(() -> listener.completed(this));
                return;
            }
            HttpURLConnection conn = FileDownloader.getConnectionCreator().create(url).connection;
            for (Map.Entry<String, String> h : headers.entrySet()) conn.setRequestProperty(h.getKey(), h.getValue());
            int code = conn.getResponseCode();
            // Only HTTP 200 counts as success in this stub; FileDownloader also accepts 206
            // partial content when it resumes a download.
            if (code != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                throw new java.io.IOException("HTTP " + code + " for " + url);
            }
            total = conn.getContentLengthLong();
            final int totalInt = (int) total;
            final String etag = conn.getHeaderField("ETag");
            post(() -> listener.connected(this, etag, false, 0, totalInt));
            File dir = target.getParentFile();
            if (dir != null) dir.mkdirs();
            long step = total > 0 && progressTimes > 0 ? Math.max(1, total / progressTimes) : Long.MAX_VALUE;
            long nextReport = step;
            long lastReport = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (paused) {
                        final int soFarInt = (int) soFar;
                        post(() -> listener.paused(this, soFarInt, totalInt));
                        temp.delete();
                        return;
                    }
                    out.write(buf, 0, n);
                    soFar += n;
                    long now = System.currentTimeMillis();
                    if (soFar >= nextReport && now - lastReport >= progressMinInterval) {
                        nextReport = soFar + step;
                        lastReport = now;
                        final int soFarInt = (int) soFar;
                        post(() -> listener.progress(this, soFarInt, totalInt));
                    }
                }
            } finally {
                conn.disconnect();
            }
            if (!temp.renameTo(target)) throw new java.io.IOException("cannot move " + temp + " to " + target);
            post(() -> listener.completed(this));
        } catch (Throwable e) {
            temp.delete();
            post(() -> listener.error(this, e));
        } finally {
            FileDownloader.running.remove(id);
        }
    }

    private void post(Runnable r) {
        if (listener != null) main.post(r);
    }
}
