package app.ui2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import co.garriren.city.messenger.data.object.Image;
import co.garriren.city.messenger.presentation.main.MessengerFragment;
import co.garriren.core.KakManager;

import cs.j_2;

import java.io.File;

import messenger.core.IdRes;
import messenger.core.LayoutRes;
import messenger.core.DrawableIds;
import ui.common.CommonUtils;

/**
 * Only shows content when fileType contains "image/". For any other type the dialog has no content
 * view.
 */
public class ImageDialog extends Dialog {
    public ImageView imageView;
    public RelativeLayout container;

    public ImageDialog(Context context, Image image) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        // Every exception ends up here, including a null fileType, and leaves the dialog only
        // partly built.
        try {
            if (image.fileType.contains("image/")) {
                setContentView(LayoutRes.imageDialog);
                fillScreen();
                imageView = findViewById(IdRes.imageView);
                container = findViewById(IdRes.container);
                // A tap anywhere in the container closes the dialog.
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageDialog.this.dismiss();
                        ImageDialog.this.cancel();
                    }
                });
                // With absolutePath set, loading goes through ImageLoader.loadImage keyed by
                // hashCode. absolutePath itself is only tested for emptiness.
                if (image.absolutePath != null && !image.absolutePath.equals("")) {
                    if (image.hashCode != null && !image.hashCode.equals(""))
                        ImageLoader.loadImage(getContext(), imageView, image.hashCode);
                } else if (image.hashCode != null && !image.hashCode.equals("")) {

                    os.a_2<os.f_2> transformOptions = new os.f_2();
                    int placeholder = DrawableIds.placeholder;
                    final os.f_2 fileOptions = transformOptions.W(placeholder)
                            .j(placeholder)
                            .h(yr.d_2.a)
                            .f0(false);

                    final File applicationFile = CommonUtils.getImageFile(image.hashCode);
                    // A local copy is decoded as a bitmap and set by hand. Otherwise the image is
                    // fetched from the file server with the auth header.
                    if (applicationFile.exists()) {

                        com.bumptech.glide.b_2.t(context)
                                .g()
                                .B0(applicationFile)
                                .a(fileOptions)
                                .v0(new ps.h_2<Bitmap>() {
                                    @Override
                                    public void c(Bitmap resource, qs.d_2<? super Bitmap> transition) {
                                        imageView.setImageDrawable(new BitmapDrawable(ImageDialog.this.getContext().getResources(), resource));
                                    }
                                });
                    } else {
                        final cs.g_2 avatarModel =
                                new cs.g_2(MessengerFragment.getFileServerUrl() + "file/authenticated/" + image.hashCode, new j_2.a_2()
                                        .b("auth", KakManager.getAuthHeader()).c());

                        com.bumptech.glide.h_2<Drawable> requestBuilder =
                                com.bumptech.glide.b_2.t(context)
                                        .y(fileOptions)
                                        .s(avatarModel)
                                        .a(fileOptions);
                        requestBuilder.y0(imageView);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A transparent background and MATCH_PARENT in both directions let the container cover the
     * whole window, so it catches taps around the image.
     */
    public final void fillScreen() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }
}
