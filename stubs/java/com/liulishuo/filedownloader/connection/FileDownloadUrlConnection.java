package com.liulishuo.filedownloader.connection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for liulishuo FileDownloader's URLConnection-based connection (see FileDownloader):
 * the creator opens an HttpURLConnection with the configured connect/read timeouts, to the app's
 * server setting when one is set (co.garriren.core.ServerAddress, as the app's other clients).
 */
public class FileDownloadUrlConnection {
    public final HttpURLConnection connection;

    public FileDownloadUrlConnection(String url, Configuration configuration) throws IOException {
        URL target = new URL(url);
        okhttp3.HttpUrl server = co.garriren.core.ServerAddress.server();
        connection = (HttpURLConnection) (server == null ? target : new URL(server.scheme(), server.host(), server.port(), target.getFile())).openConnection();
        if (server != null) connection.setRequestProperty("X-Original-Host", target.getHost());
        if (configuration != null) {
            if (configuration.connectTimeout != null) connection.setConnectTimeout(configuration.connectTimeout);
            if (configuration.readTimeout != null) connection.setReadTimeout(configuration.readTimeout);
        }
    }

    /** Timeouts in milliseconds; unset ones keep URLConnection's defaults. */
    public static class Configuration {
        Integer connectTimeout;
        Integer readTimeout;

        public Configuration connectTimeout(int timeout) {
            connectTimeout = timeout;
            return this;
        }

        public Configuration readTimeout(int timeout) {
            readTimeout = timeout;
            return this;
        }
    }

    public static class Creator {
        private final Configuration configuration;

        public Creator() {
            this(null);
        }

        public Creator(Configuration configuration) {
            this.configuration = configuration;
        }

        public FileDownloadUrlConnection create(String url) throws IOException {
            return new FileDownloadUrlConnection(url, configuration);
        }
    }
}
