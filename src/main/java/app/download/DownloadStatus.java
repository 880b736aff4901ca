package app.download;

/** Transfer states kept in UploadQueueTable (CacheStore.saveDownload's third value). */
public final class DownloadStatus {
    public static final String IN_PROGRESS = "IN_PROGRESS";
}
