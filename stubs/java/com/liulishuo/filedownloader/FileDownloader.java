package com.liulishuo.filedownloader;

import android.app.Application;
import android.content.Context;

import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;

/**
 * Stand-in for liulishuo FileDownloader (not served by Maven): only the set-up the app makes at
 * start. {@link #setupOnApplicationOnCreate} keeps the application context; the connection
 * creator committed there opens every download connection ({@link #getConnectionCreator}).
 */
public class FileDownloader {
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
