package app.video;

import android.media.CamcorderProfile;

import java.util.Locale;

/**
 * A video quality as a row of the quality menu: its frame size and either the megabytes a minute
 * of it takes or, for the automatic quality, the shortest video asked for.
 */
public class VideoQualityItem implements CharSequence {

    private final int mediaQuality;
    private final CamcorderProfile profile;
    private final String label;

    public VideoQualityItem(int mediaQuality, CamcorderProfile profile, double megabytesPerMinute) {
        this.mediaQuality = mediaQuality;
        this.profile = profile;
        this.label = String.format(Locale.US, "%d x %d (~%.1f MB/min)", profile.videoFrameWidth, profile.videoFrameHeight, megabytesPerMinute);
    }

    public VideoQualityItem(int mediaQuality, CamcorderProfile profile, int minimumDurationSeconds) {
        this.mediaQuality = mediaQuality;
        this.profile = profile;
        this.label = String.format(Locale.US, "%d x %d (min %d s)", profile.videoFrameWidth, profile.videoFrameHeight, minimumDurationSeconds);
    }

    public int getMediaQuality() {
        return mediaQuality;
    }

    public CamcorderProfile getProfile() {
        return profile;
    }

    @Override public int length() { return label.length(); }

    @Override public char charAt(int index) { return label.charAt(index); }

    @Override public CharSequence subSequence(int start, int end) { return label.subSequence(start, end); }

    @Override public String toString() { return label; }
}
