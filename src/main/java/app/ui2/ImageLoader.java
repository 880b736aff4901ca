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

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import cs.j_2;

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
import mime.MimeTypes;
import tv.i_2;
import tv.q_2;
import ui.common.CommonUtils;

public class ImageLoader {

    /**
     * Every fetchStream call on any thread overwrites this value, so readers see whichever call
     * set it last.
     */
    public static String lastContentType = null;

    public static String getLastContentType() {
        return lastContentType;
    }

    public static InputStream fetchStream(String path, Context context) {
        try {
            // If the URL is malformed, lastContentType keeps the value from the previous call.
            URL url = new URL(MessengerFragment.getFileServerUrl() + "file/authenticated/" + path);
            HttpURLConnection conn = null;

            try {
                conn = (HttpURLConnection) url.openConnection();
                // getHeaderField connects on its own. It returns null when the header is missing
                // or the request fails, and that null is then stored.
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
        // This hands back the result of fetchStream unchanged.
        return fetchStream(path, context);
    }

    /**
     * Reads the asset avatar/<index>.png. A missing asset gives null. Undecodable data gives a
     * BitmapDrawable that wraps a null bitmap.
     */
    public static Drawable loadAvatar(Context context, int avatarIndex) {
        try {
            Bitmap bitmap;
            bitmap = BitmapFactory.decodeStream(context.getAssets().open("avatar/" + avatarIndex + ".png"));
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static Drawable loadRandomAvatar(Context context) {
        // nextInt(20) + 1 gives 1 to 20 inclusive, the same range that loadImageWithOptions maps
        // to bundled avatars.
        int i = new Random().nextInt(20) + 1;
        try {
            Bitmap bitmap;
            bitmap = BitmapFactory.decodeStream(context.getAssets().open("avatar/" + i + ".png"));
            return new BitmapDrawable(context.getResources(), bitmap);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static String buildAuthUrl(String data) {
        return MessengerFragment.getFileServerUrl() + "file/authenticated/" + data;
    }

    /**
     * A local copy is used when it exists and storage permission is granted. Otherwise the small
     * server variant is shown, and with permission the full file is downloaded into the image
     * media directory.
     */
    public static void loadImage(final Context context, final ImageView view, String data) {
        final cs.g_2 avatarModel2 =
                new cs.g_2(buildAuthUrl(data), new j_2.a_2()
                        .b("auth", KakManager.getAuthHeader()).c());

        os.a_2<os.f_2> transformOptions = new os.f_2();
        int placeholder = DrawableIds.placeholder;
        final os.f_2 fileOptions = transformOptions.W(placeholder).j(placeholder);

        File applicationFile = CommonUtils.getImageFile(data);

        if (applicationFile.exists() && CommonUtils.hasStoragePermission()) {
            com.bumptech.glide.b_2.t(context)
                    .q(applicationFile)
                    .a(fileOptions)
                    .y0(view);
        } else {
            // ",50*50" is appended to the path itself, so this URL differs from
            // buildAuthUrl(data).
            final cs.g_2 avatarModel =
                    new cs.g_2(MessengerFragment.getFileServerUrl() + "file/authenticated/" + data + ",50*50", new j_2.a_2()
                            .b("auth", KakManager.getAuthHeader()).c());

            com.bumptech.glide.h_2<Drawable> requestBuilder =
                    (com.bumptech.glide.h_2<Drawable>) com.bumptech.glide.b_2.t(context)
                            .s(avatarModel)
                            .a(fileOptions)
                            .V(100, 100);
            requestBuilder.y0(view);
            if (CommonUtils.hasStoragePermission()) {
                q_2.d().c(buildAuthUrl(data))
                        .A(dw.f_2.q(Objects.requireNonNull(CommonUtils.getMediaDirectory("image")).getPath(), data), false)
                        .M(300)
                        .g(400)
                        .e("auth", KakManager.getAuthHeader())
                        .J(100)
                        .w(new i_2() {
                            @Override
                            public void h(tv.a_2 request, int loaded, int total) {

                            }

                            @Override
                            public void b(tv.a_2 request) {
                                final File file = CommonUtils.getImageFile(data);
                                // If the file is still missing at this point, the view keeps the
                                // small variant.
                                if (file.exists()) {
                                    com.bumptech.glide.b_2.t(context)
                                            .q(file)
                                            .a(fileOptions)
                                            .y0(view);
                                }
                                Log.d("TAG", "completed: ");
                            }

                            @Override
                            public void d(tv.a_2 request, Throwable throwable) {

                            }

                            @Override
                            public void f(tv.a_2 request, int totalChunks, int totalSize) {

                            }

                            @Override
                            public void g(tv.a_2 request, int totalChunks, int totalSize) {

                            }

                            @Override
                            public void k(tv.a_2 request) {

                            }
                        })
                        .start();
            }
        }
    }

    public static void loadPlainImage(final Context context, final ImageView view, String uri) {
        com.bumptech.glide.b_2.t(context)
                .t(uri)
                .y0(view);
    }

    public static void loadCroppedImage(final Context context, final ImageView view, String uri) {
        os.a_2<os.f_2> transformOptions = new os.f_2();
        int placeholder = DrawableIds.placeholder;
        final os.f_2 options = (os.f_2) transformOptions.W(placeholder)
                .j(placeholder)
                .h(yr.d_2.a)
                .i0(new fs.e_2())
                .i0(new fs.g_2());

        com.bumptech.glide.b_2.t(context)
                .t(uri)
                .a(options)
                .y0(view);
    }

    @SuppressLint("CheckResult")
    public static void loadImageWithOptions(final Context context, final ImageView view, String data, boolean center, boolean fit) {
        final cs.g_2 avatarModel2 =
                new cs.g_2(buildAuthUrl(data), new j_2.a_2()
                        .b("auth", KakManager.getAuthHeader()).c());

        final os.f_2 options = new os.f_2();
        if (center) {
            int placeholder = DrawableIds.placeholder;
            options.W(placeholder)
                    .j(placeholder)
                    .i0(new fs.e_2())
                    .i0(new fs.g_2());
        }
        if (fit) {
            int placeholder = DrawableIds.placeholder;
            options.W(placeholder)
                    .j(placeholder)
                    .i0(new fs.e_2())
                    .i0(new fs.g_2());
        }

        if (data != null && !data.equals("") && CommonUtils.isNumeric(data)) {
            // Numeric values outside 1 to 20 match no branch, so the view is left as it is.
            if (Integer.parseInt(data) > 0 && Integer.parseInt(data) <= 20) {
                com.bumptech.glide.b_2.t(context)
                        .p(loadAvatar(context, Integer.parseInt(data)))
                        .a(options)
                        .y0(view);
            }
        } else if (data != null && !data.equals("")) {
            if (CommonUtils.fileExists("image", data, "") && CommonUtils.hasStoragePermission()) {

                final File file = CommonUtils.getImageFile(data);
                try {
                    InputStream inputStream = new FileInputStream(file);
                    // decodeStream returns null for formats BitmapFactory cannot decode, such as
                    // SVG. That null sends the code to SVG parsing.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);


                    if (bitmap != null) {
                        com.bumptech.glide.b_2.t(context)
                                .t(file.getAbsolutePath())
                                .a(options)
                                .y0(view);
                    } else {

                        SVG svg = SVG.getFromInputStream(new FileInputStream(file));
                        if (svg != null) {
                            // The SVG is drawn into a 50x50 ARGB_8888 bitmap, which is 50*50*4 =
                            // 10,000 bytes. Math.ceil of an int leaves it unchanged.
                            int d = 50;
                            Bitmap b = Bitmap.createBitmap((int) Math.ceil(d), (int) Math.ceil(d), Bitmap.Config.ARGB_8888);
                            Canvas can = new Canvas(b);
                            // Filling with white first makes transparent parts of the SVG show as
                            // white.
                            can.drawRGB(255, 255, 255);
                            svg.renderToCanvas(can);

                            com.bumptech.glide.b_2.t(context)
                                    .p(new BitmapDrawable(context.getResources(), b))
                                    .a(options)
                                    .y0(view);

                        }
                    }
                } catch (FileNotFoundException e) {
                    // If the file disappears between the existence check and the open, the image
                    // is loaded from the server instead.
                    com.bumptech.glide.b_2.t(context)
                            .s(avatarModel2)
                            .a(options)
                            .y0(view);
                    e.printStackTrace();
                } catch (SVGParseException e) {
                    // When the SVG cannot be parsed, the view is not updated.
                    e.printStackTrace();
                }
            } else {
                // doInBackground does the network call off the main thread. onPostExecute then
                // runs on the main thread, where Glide is called.
                new AsyncTask<String, Void, InputStream>() {
                    @Override
                    public void onPreExecute() {
                        super.onPreExecute();
                    }

                    @Override
                    public InputStream doInBackground(String... strings) {
                        return openSvgStream(strings[0], context);
                    }

                    @Override
                    public void onPostExecute(InputStream inputStream) {
                        try {
                            // This reads the shared static, which another fetch may have
                            // overwritten. When it is null, nothing is loaded.
                            if (getLastContentType() != null) {
                                // The comparison is exact, so a header with parameters does not
                                // match and takes the server branch.
                                if (getLastContentType().equals(MimeTypes.byExtension.get("svg"))) {


                                    SVG svg = SVG.getFromInputStream(inputStream);
                                    if (svg != null) {
                                        int d = 50;
                                        Bitmap b = Bitmap.createBitmap((int) Math.ceil(d), (int) Math.ceil(d), Bitmap.Config.ARGB_8888);
                                        Canvas can = new Canvas(b);
                                        can.drawRGB(255, 255, 255);
                                        svg.renderToCanvas(can);

                                        com.bumptech.glide.b_2.t(context)
                                                .p(new BitmapDrawable(context.getResources(), b))
                                                .a(options)
                                                .y0(view);

                                    }
                                } else {
                                    com.bumptech.glide.b_2.t(context)
                                            .s(avatarModel2)
                                            .a(options)
                                            .y0(view);
                                }
                            }
                        } catch (SVGParseException e) {
                            e.printStackTrace();
                        }
                    }
                }.execute(data);

            }
        } else {
            // A new random avatar is chosen on each call, so rebinding the same view can show a
            // different one.
            com.bumptech.glide.b_2.t(context)
                    .p(loadRandomAvatar(context))
                    .a(options)
                    .y0(view);
        }
    }
}
