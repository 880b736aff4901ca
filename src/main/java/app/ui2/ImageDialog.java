/*
 * Shows an image full screen in a dialog that closes on a tap. The constructor fills the content
 * only for MIME types containing image/ and picks a source from the Image fields. It swallows any
 * failure, so the dialog still exists, possibly empty. Images with a local absolute path go
 * through ImageLoader.loadImage by hash. Images with only a hash are loaded through Glide, from
 * local storage or from the file server.
 */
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
import co.garriren.core.ServerAddress;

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

import messenger.core.IdRes;
import messenger.core.LayoutRes;
import messenger.core.DrawableIds;
import ui.common.CommonUtils;

public class ImageDialog extends Dialog {
    /**
     * Set only in the image/ branch, so imageView and container stay null for other file types or
     * when setContentView fails.
     */
    public ImageView imageView;
    public RelativeLayout container;

    public ImageDialog(Context context, Image image) {
        super(context);
        // This must run before setContentView, because Android rejects window features requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        try {
            if (image.fileType.contains("image/")) {
                setContentView(LayoutRes.imageDialog);
                fillScreen();
                imageView = findViewById(IdRes.imageView);
                container = findViewById(IdRes.container);
                // A tap anywhere on the container closes the dialog.
                container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageDialog.this.dismiss();
                        ImageDialog.this.cancel();
                    }
                });
                // Empty strings count as missing for both fields. With an absolute path the image
                // is still loaded by hash through ImageLoader, and nothing is loaded when the hash
                // is missing.
                if (image.absolutePath != null && !image.absolutePath.equals("")) {
                    if (image.hashCode != null && !image.hashCode.equals(""))
                        ImageLoader.loadImage(getContext(), imageView, image.hashCode);
                } else if (image.hashCode != null && !image.hashCode.equals("")) {

                    // The placeholder doubles as the error image. DiskCacheStrategy.ALL keeps both
                    // the fetched data and the decoded result on disk, and the memory cache stays
                    // on.
                    BaseRequestOptions<RequestOptions> transformOptions = new RequestOptions();
                    int placeholder = DrawableIds.placeholder;
                    final RequestOptions fileOptions = transformOptions.placeholder(placeholder)
                            .error(placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .skipMemoryCache(false);

                    final File applicationFile = CommonUtils.getImageFile(image.hashCode);
                    // A local copy is decoded as a bitmap and set by hand. Otherwise the image is
                    // fetched from the file server (through the server setting) with the auth header.
                    if (applicationFile.exists()) {

                        // asBitmap into a SimpleTarget means Glide does not set the view itself;
                        // onResourceReady wraps the bitmap in a BitmapDrawable built with this
                        // dialog's resources.
                        Glide.with(context)
                                .asBitmap()
                                .load(applicationFile)
                                .apply(fileOptions)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        imageView.setImageDrawable(new BitmapDrawable(ImageDialog.this.getContext().getResources(), resource));
                                    }
                                });
                    } else {
                        // ServerAddress.page gets the same authenticated URL shape that
                        // buildAuthUrl builds elsewhere, and the auth header travels with the
                        // Glide request.
                        final GlideUrl avatarModel =
                                new GlideUrl(ServerAddress.page(MessengerFragment.getFileServerUrl() + "file/authenticated/" + image.hashCode), new LazyHeaders.Builder()
                                        .addHeader("auth", KakManager.getAuthHeader()).build());

                        // fileOptions is applied both as the default options and to the request
                        // itself.
                        RequestBuilder<Drawable> requestBuilder =
                                Glide.with(context)
                                        .applyDefaultRequestOptions(fileOptions)
                                        .load(avatarModel)
                                        .apply(fileOptions);
                        requestBuilder.into(imageView);
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception, such as one from a null fileType, is only printed, and the dialog is
            // still created.
            ex.printStackTrace();
        }
    }

    /**
     * Makes the window transparent and as large as its parent. The changed attributes take effect
     * only when they are written back with setAttributes.
     */
    public final void fillScreen() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }
}
