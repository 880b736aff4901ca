package com.liulishuo.filedownloader;

import android.app.Application;
import android.content.Context;

import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;

/**
 * Stand-in for liulishuo FileDownloader (not served by Maven): the set-up the app makes at start,
 * and downloads. {@link #setupOnApplicationOnCreate} keeps the application context; the connection
 * creator committed there opens every download connection ({@link #getConnectionCreator}).
 * {@link #create} gives a task ({@link BaseDownloadTask}) that downloads on its own thread into its
 * path and reports to its listener on the main thread; {@link #pause} stops a running task by id.
 */
public class FileDownloader {
    private static final FileDownloader INSTANCE = new FileDownloader();
    static final java.util.Map<Integer, BaseDownloadTask> running = new java.util.concurrent.ConcurrentHashMap<>();

    public static FileDownloader getImpl() {
        return INSTANCE;
    }

    public BaseDownloadTask create(String url) {
        return new BaseDownloadTask(url);
    }

    /** Stops the running task with this id (FileDownloadUtils.generateId); it reports paused. */
    public byte pause(int id) {
        BaseDownloadTask task = running.get(id);
        if (task == null) return 0;
        task.pause();
        return -2;
    }

    private static Context context;
    private static FileDownloadUrlConnection.Creator connectionCreator = new FileDownloadUrlConnection.Creator();

    public static InitCustomMaker setupOnApplicationOnCreate(Application application) {
        context = application.getApplicationContext();
        return new InitCustomMaker();
    }

    public static FileDownloadUrlConnection.Creator getConnectionCreator() {
        return connectionCreator;
    }

    /** The options given at set-up; they take effect on {@link #commit()}. */
    public static class InitCustomMaker {
        private FileDownloadUrlConnection.Creator creator;

        public InitCustomMaker connectionCreator(FileDownloadUrlConnection.Creator creator) {
            this.creator = creator;
            return this;
        }

        public void commit() {
            if (creator != null) connectionCreator = creator;
        }
    }
}
