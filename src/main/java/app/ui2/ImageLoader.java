/*
 * Loads images into ImageViews from bundled avatar assets, local files or the authenticated file
 * server. Glide handles display, FileDownloader saves remote images locally, and AndroidSVG
 * renders SVG files. loadImage shows a server image scaled to 100 by 100 pixels, then swaps in the
 * saved file once its download completes. loadImageWithOptions chooses by the data string: a
 * number picks an avatar asset, null or empty picks a random one, and anything else means a local
 * file or a server request. The static lastContentType carries fetchStream's result to the
 * background task that reads it under a lock on the class.
 */
package app.ui2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import co.garriren.city.messenger.presentation.main.MessengerFragment;
import co.garriren.core.KakManager;
import co.garriren.core.ServerAddress;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;
import java.util.Random;

import messenger.core.DrawableIds;
import android.webkit.MimeTypeMap;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import ui.common.CommonUtils;

public class ImageLoader {

    /**
     * Written by fetchStream and shared by all callers. A caller that needs the value from its own
     * fetch must read it under the same lock as the fetch, as loadImageWithOptions does.
     */
    public static String lastContentType = null;

    public static String getLastContentType() {
        return lastContentType;
    }

    /**
     * Opens an authenticated connection to the file server for path and records the response's
     * Content-Type.
     */
    public static InputStream fetchStream(String path, Context context) {
        try {
            URL url = new URL(MessengerFragment.getFileServerUrl() + "file/authenticated/" + path);
            HttpURLConnection conn = null;

            try {
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestProperty("auth", KakManager.getAuthHeader());
                // Reading a response header makes the connection send the request. The value is
                // null when the server sends no Content-Type.
                String contentType = conn.getHeaderField("Content-Type");
                lastContentType = contentType;
                // Only the content type is recorded; no stream is handed back.
                if (contentType != null) {
                    contentType.contains("svg");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                Objects.requireNonNull(conn).disconnect();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static InputStream openSvgStream(String path, Context context) {
        // Passes straight to fetchStream, so it returns the same value and updates lastContentType
        // in the same way.
        return fetchStream(path, context);
    }

    /**
     * Decodes a bundled avatar: index 7 opens avatar/7.png from the assets. A missing asset is
     * printed and gives null, and try-with-resources closes the stream in every case.
     */
    public static Drawable loadAvatar(Context context, int avatarIndex) {
        try (InputStream assetStream = context.getAssets().open("avatar/" + avatarIndex + ".png")) {
            Bitmap bitmap;
            bitmap = BitmapFactory.decodeStream(assetStream);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static Drawable loadRandomAvatar(Context context) {
        // nextInt(20) gives 0 to 19, so i runs from 1 to 20, the same range that
        // loadImageWithOptions treats as avatar numbers.
        int i = new Random().nextInt(20) + 1;
        try (InputStream assetStream = context.getAssets().open("avatar/" + i + ".png")) {
            Bitmap bitmap;
            bitmap = BitmapFactory.decodeStream(assetStream);
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Close errors are printed, not thrown, so a failed close in a finally block cannot replace
     * the try block's result or exception.
     */
    private static void closeQuietly(InputStream stream) {
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same URL shape as FileTransfer.buildAuthUrl: the server URL, then
     * file/authenticated/, then data.
     */
    public static String buildAuthUrl(String data) {
        return MessengerFragment.getFileServerUrl() + "file/authenticated/" + data;
    }

    /**
     * Prefers the local copy, which is read only with storage permission. Otherwise it shows a
     * server image and, when permission allows, downloads the full file and replaces that image
     * once the download completes.
     */
    public static void loadImage(final Context context, final ImageView view, String data) {
        final GlideUrl avatarModel2 =
                new GlideUrl(buildAuthUrl(data), new LazyHeaders.Builder()
                        .addHeader("auth", KakManager.getAuthHeader()).build());

        BaseRequestOptions<RequestOptions> transformOptions = new RequestOptions();
        int placeholder = DrawableIds.placeholder;
        final RequestOptions fileOptions = transformOptions.placeholder(placeholder).error(placeholder);

        File applicationFile = CommonUtils.getImageFile(data);

        if (applicationFile.exists() && CommonUtils.hasStoragePermission()) {
            Glide.with(context)
                    .load(applicationFile)
                    .apply(fileOptions)
                    .into(view);
        } else {
            // This request appends ,50*50 to data, so it fetches a different URL from the file
            // that is downloaded below.
            final GlideUrl avatarModel =
                    new GlideUrl(ServerAddress.page(MessengerFragment.getFileServerUrl() + "file/authenticated/" + data + ",50*50"), new LazyHeaders.Builder()
                            .addHeader("auth", KakManager.getAuthHeader()).build());

            // override makes Glide decode to 100 by 100 pixels rather than to the view's size.
            RequestBuilder<Drawable> requestBuilder =
                    (RequestBuilder<Drawable>) Glide.with(context)
                            .load(avatarModel)
                            .apply(fileOptions)
                            .override(100, 100);
            requestBuilder.into(view);
            // Without storage permission only the remote image is shown and nothing is saved.
            if (CommonUtils.hasStoragePermission()) {
                // The file goes into the image media directory, named by data, with false marking
                // the path as a file. requireNonNull throws when that directory is null.
                FileDownloader.getImpl().create(buildAuthUrl(data))
                        .setPath(FileDownloadUtils.generateFilePath(Objects.requireNonNull(CommonUtils.getMediaDirectory("image")).getPath(), data), false)
                        .setCallbackProgressMinInterval(300)
                        .setMinIntervalUpdateSpeed(400)
                        .addHeader("auth", KakManager.getAuthHeader())
                        .setCallbackProgressTimes(100)
                        .setListener(new FileDownloadListener() {
                            @Override
                            public void progress(BaseDownloadTask request, int loaded, int total) {

                            }

                            @Override
                            public void completed(BaseDownloadTask request) {
                                // Runs once the download finishes and reloads from
                                // CommonUtils.getImageFile, replacing the remote image in the view
                                // when that file exists.
                                final File file = CommonUtils.getImageFile(data);
                                if (file.exists()) {
                                    Glide.with(context)
                                            .load(file)
                                            .apply(fileOptions)
                                            .into(view);
                                }
                                Log.d("TAG", "completed: ");
                            }

                            @Override
                            public void error(BaseDownloadTask request, Throwable throwable) {

                            }

                            @Override
                            public void paused(BaseDownloadTask request, int totalChunks, int totalSize) {

                            }

                            @Override
                            public void pending(BaseDownloadTask request, int totalChunks, int totalSize) {

                            }

                            @Override
                            public void warn(BaseDownloadTask request) {

                            }
                        })
                        .start();
            }
        }
    }

    /**
     * Loads uri with Glide's defaults, with no placeholder and no transforms.
     */
    public static void loadPlainImage(final Context context, final ImageView view, String uri) {
        Glide.with(context)
                .load(uri)
                .into(view);
    }

    /**
     * Like loadPlainImage, but the placeholder also serves as the error image, disk caching is
     * full, and center crop and circle crop are set in that order.
     */
    public static void loadCroppedImage(final Context context, final ImageView view, String uri) {
        BaseRequestOptions<RequestOptions> transformOptions = new RequestOptions();
        int placeholder = DrawableIds.placeholder;
        final RequestOptions options = (RequestOptions) transformOptions.placeholder(placeholder)
                .error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new CenterCrop())
                .transform(new CircleCrop());

        Glide.with(context)
                .load(uri)
                .apply(options)
                .into(view);
    }

    /**
     * CheckResult is suppressed because options is changed in place: a RequestOptions made with
     * new does not auto-clone, so each dropped return value is the same object.
     */
    @SuppressLint("CheckResult")
    public static void loadImageWithOptions(final Context context, final ImageView view, String data, boolean center, boolean fit) {
        final GlideUrl avatarModel2 =
                new GlideUrl(buildAuthUrl(data), new LazyHeaders.Builder()
                        .addHeader("auth", KakManager.getAuthHeader()).build());

        final RequestOptions options = new RequestOptions();
        // center and fit set identical options, so either flag, or both, gives the placeholder and
        // crop transforms; with neither, options stays plain.
        if (center) {
            int placeholder = DrawableIds.placeholder;
            options.placeholder(placeholder)
                    .error(placeholder)
                    .transform(new CenterCrop())
                    .transform(new CircleCrop());
        }
        if (fit) {
            int placeholder = DrawableIds.placeholder;
            options.placeholder(placeholder)
                    .error(placeholder)
                    .transform(new CenterCrop())
                    .transform(new CircleCrop());
        }

        // Numeric data names a bundled avatar, so 7 loads avatar/7.png. Numbers outside 1 to 20,
        // such as 25, load nothing and leave the view unchanged.
        if (data != null && !data.equals("") && CommonUtils.isNumeric(data)) {
            if (Integer.parseInt(data) > 0 && Integer.parseInt(data) <= 20) {
                Glide.with(context)
                        .load(loadAvatar(context, Integer.parseInt(data)))
                        .apply(options)
                        .into(view);
            }
        } else if (data != null && !data.equals("")) {
            // A local file is used only when it exists and storage permission is granted;
            // otherwise the else branch below asks the server.
            if (CommonUtils.fileExists("image", data, "") && CommonUtils.hasStoragePermission()) {

                final File file = CommonUtils.getImageFile(data);
                try {
                    // The file is decoded once only to test whether it is a raster image. On
                    // success, Glide loads it again from its path.
                    InputStream inputStream = new FileInputStream(file);
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    } finally {
                        closeQuietly(inputStream);
                    }


                    if (bitmap != null) {
                        Glide.with(context)
                                .load(file.getAbsolutePath())
                                .apply(options)
                                .into(view);
                    } else {

                        // A null bitmap is taken to mean SVG, so the file is opened again and
                        // parsed. A parse failure is caught below and leaves the view unchanged.
                        InputStream svgStream = new FileInputStream(file);
                        SVG svg;
                        try {
                            svg = SVG.getFromInputStream(svgStream);
                        } finally {
                            closeQuietly(svgStream);
                        }
                        if (svg != null) {
                            // The SVG is drawn onto a 50 by 50 pixel ARGB bitmap that is filled
                            // white first, so transparent areas show white. Math.ceil of the int
                            // 50 is still 50.
                            int d = 50;
                            Bitmap b = Bitmap.createBitmap((int) Math.ceil(d), (int) Math.ceil(d), Bitmap.Config.ARGB_8888);
                            Canvas can = new Canvas(b);
                            can.drawRGB(255, 255, 255);
                            svg.renderToCanvas(can);

                            Glide.with(context)
                                    .load(new BitmapDrawable(context.getResources(), b))
                                    .apply(options)
                                    .into(view);

                        }
                    }
                } catch (FileNotFoundException e) {
                    // If the file cannot be opened after the existence check, the server copy is
                    // loaded instead.
                    Glide.with(context)
                            .load(avatarModel2)
                            .apply(options)
                            .into(view);
                    e.printStackTrace();
                } catch (SVGParseException e) {
                    e.printStackTrace();
                }
            } else {
                // With no usable local file, the content type is fetched on a background thread.
                // onPostExecute then runs on the main thread and chooses between SVG rendering and
                // a normal Glide load.
                new AsyncTask<String, Void, InputStream>() {
                    @Override
                    public void onPreExecute() {
                        super.onPreExecute();
                    }

                    private String contentType;

                    @Override
                    public InputStream doInBackground(String... strings) {
                        // The class lock keeps another task in this block from running fetchStream
                        // between this fetch and the read of lastContentType, so contentType
                        // belongs to this data.
                        synchronized (ImageLoader.class) {
                            InputStream stream = openSvgStream(strings[0], context);
                            contentType = getLastContentType();
                            return stream;
                        }
                    }

                    @Override
                    public void onPostExecute(InputStream inputStream) {
                        try {
                            // This reads the content type captured for this fetch. When it is
                            // null, nothing is loaded.
                            if (contentType != null) {
                                // This is an exact string match, so only a type equal to the MIME
                                // type Android maps to the svg extension takes the SVG path. Any
                                // other non-null type loads the authenticated URL through Glide.
                                if (contentType.equals(MimeTypeMap.getSingleton().getMimeTypeFromExtension("svg"))) {


                                    SVG svg = SVG.getFromInputStream(inputStream);
                                    if (svg != null) {
                                        int d = 50;
                                        Bitmap b = Bitmap.createBitmap((int) Math.ceil(d), (int) Math.ceil(d), Bitmap.Config.ARGB_8888);
                                        Canvas can = new Canvas(b);
                                        can.drawRGB(255, 255, 255);
                                        svg.renderToCanvas(can);

                                        Glide.with(context)
                                                .load(new BitmapDrawable(context.getResources(), b))
                                                .apply(options)
                                                .into(view);

                                    }
                                } else {
                                    Glide.with(context)
                                            .load(avatarModel2)
                                            .apply(options)
                                            .into(view);
                                }
                            }
                        } catch (SVGParseException e) {
                            e.printStackTrace();
                        }
                    }
                }.execute(data);

            }
        } else {
            // Null or empty data shows a random bundled avatar, which can differ on each call.
            Glide.with(context)
                    .load(loadRandomAvatar(context))
                    .apply(options)
                    .into(view);
        }
    }
}
