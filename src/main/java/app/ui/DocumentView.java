/*
 * Displays one document attachment: a 48dp icon with a download button, a progress ring and a
 * clickable action layer stacked over it, plus name and size text beside it. The constructor
 * builds the icon first because every other child is constrained to its id. It then raises the
 * action layer so that layer draws on top and takes taps. bindDocument fills the text and picks
 * the button state; in light mode it first runs a background search of external storage. Tapping
 * the action layer opens a local copy through FileProvider or starts a FileTransfer download whose
 * callbacks update these views.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import progress.ProgressRingView;

import app.audio.widgets.MessageStateButton;
import app.chat.item.MessageView;
import app.ui2.FileTransfer;
import app.ui.style.UiUtils;
import ids.ViewIds;
import app.view.callbacks.ProgressCallbacks;

import androidx.core.content.FileProvider;

import co.garriren.city.messenger.data.object.Document;
import co.garriren.core.theme.constants.Colors;

import android.webkit.MimeTypeMap;

import messenger.core.ColorIds;
import messenger.core.DrawableIds;
import messenger.core.MessengerManager;

import ui.common.CommonUtils;

import java.io.File;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class DocumentView extends ConstraintLayout {

    /**
     * Each constructor call overwrites this field, so getInstance returns the most recently built
     * view, whichever document it shows.
     */
    @SuppressLint("StaticFieldLeak")
    public static DocumentView instance = null;

    /**
     * Display density. Margins such as 8 * scale turn dp values into pixels.
     */
    public final float scale;
    public final Typeface typeface;
    public final boolean isDarkMode;
    public Document document;
    /**
     * Result list shared by the recursive search. searchInFiles clears it before each walk and
     * returns this same list.
     */
    public final List<File> foundFiles = new ArrayList<>();
    public ImageView iconView;
    /**
     * Starts as the bare file name from bindDocument and becomes an absolute path once
     * applySearchResult finds a copy. onDownloadClick resolves it both ways.
     */
    public String filePath;
    public ProgressRingView progressCircle;
    public MessageStateButton downloadButton;
    public RelativeLayout actionLayout;
    public TextView nameView;
    public TextView sizeView;


    public DocumentView(Context context, boolean isDarkMode) {
        super(context);
        instance = this;
        this.scale = UiUtils.getDensity(context);
        this.typeface = UiUtils.getTypeface(getContext());
        this.isDarkMode = isDarkMode;

        // -1 is MATCH_PARENT for both width and height.
        setLayoutParams(new LayoutParams(-1, -1));
        setBackgroundColor(Colors.transparent);

        // Order matters: iconView must exist first because each later child connects to its id.
        // Earlier constraints survive because each create method clones the whole layout before
        // applying.
        createIconView();
        createDownloadButton();
        createActionLayout();
        createProgressCircle();
        createNameView();
        createSizeView();

        // Raises the clickable action layer above the progress ring and the text views added after
        // it, so taps over the icon reach it.
        actionLayout.bringToFront();
    }

    @SuppressLint("DefaultLocale")
    public static String formatFileSize(long size) {
        // Math.abs(Long.MIN_VALUE) stays negative, so that value is replaced by Long.MAX_VALUE.
        long absB = size == Long.MIN_VALUE ? Long.MAX_VALUE : Math.abs(size);
        if (absB < 1024) {
            // Below 1024 the signed raw count is printed; for example, 512 gives "512 B".
            return size + " B";
        }
        long value = absB;
        CharacterIterator ci = new StringCharacterIterator("KMGTPE");
        // Each pass divides value by 1024 and moves one unit letter along, starting at K. Example:
        // 5,242,880 exceeds 0xfffccccccccccccL >> 40 (1,048,524), so value becomes 5120 at M. It
        // is not above the >> 30 limit, so the loop stops and 5120 / 1024.0 prints "5.0 MiB". For
        // 1536 the loop never runs, and the result is "1.5 KiB".
        for (int i = 40; i >= 0 && absB > 0xfffccccccccccccL >> i; i -= 10) {
            value >>= 10;
            ci.next();
        }
        // Puts the sign back, so -2048 prints "-2.0 KiB".
        value *= Long.signum(size);
        return String.format("%.1f %ciB", value / 1024.0, ci.current());
    }

    public static DocumentView getInstance() {
        return instance;
    }

    /**
     * Leaves only the progress ring showing. With the button and the action layer gone, taps are
     * not taken in this state.
     */
    public void resetDownloadState() {
        downloadButton.setVisibility(View.GONE);
        downloadButton.setState(MessageStateButton.MessageState.UNKNOWN);
        actionLayout.setVisibility(View.GONE);
        setProgressVisible(true);
    }

    /**
     * When a copy is found, downloadState true gives the in-progress look and false gives the
     * downloaded look. In dark mode the button state depends only on whether the
     * CommonUtils.getDocumentFile file exists. In light mode the choice waits for the storage
     * search.
     */
    public void bindDocument(Document document, boolean downloadState) {
        this.document = document;
        filePath = document.getFileName();

        if (sizeView != null) {
            sizeView.setText(formatFileSize(document.fileSize));
        }
        if (nameView != null) {
            nameView.setText(document.getFileName());
        }
        File filePathName = CommonUtils.getDocumentFile(filePath);

        if (isDarkMode) {
            if (downloadButton != null) {
                downloadButton.setColors(getResources().getColor(ColorIds.colorPrimary),
                        getResources().getColor(ColorIds.colorPrimary));
                if (!filePathName.exists()) {
                    downloadButton.setState(MessageStateButton.MessageState.DOWNLOAD);
                } else {
                    downloadButton.setState(MessageStateButton.MessageState.READ);
                }
            }
            if (actionLayout != null) {
                actionLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (downloadButton != null) {
                downloadButton.setColors(getResources().getColor(ColorIds.colorSecondary),
                        getResources().getColor(ColorIds.colorSecondary));
                // With a null or empty name no search runs, and the button keeps its earlier
                // state.
                if (document.getFileName() != null &&
                        !document.getFileName().equals("")) {
                    String root = Environment.getExternalStorageDirectory().getAbsolutePath();
                    // doInBackground receives the storage root as params[0] and the file name as
                    // params[1]. onPostExecute then runs on the UI thread.
                    new FileSearchTask() {
                        @Override
                        protected void onPostExecute(List<File> searchResults) {
                            // The view may be bound to another document while the search runs;
                            // comparing references drops the results for the old one.
                            if (DocumentView.this.document == document) {
                                applySearchResult(searchResults, downloadState, filePathName);
                            }
                        }
                    }.execute(new File(root), document.getFileName());
                }
            }
        }
    }

    /**
     * Prefers the first search hit, then the CommonUtils file, and offers a download only if
     * neither exists. Which hit comes first depends on listFiles order.
     */
    public final void applySearchResult(List<File> searchResults, boolean downloadState, File filePathName) {
        if (searchResults != null && searchResults.size() > 0) {
            filePath = searchResults.get(0).getAbsolutePath();
            if (downloadState) {
                resetDownloadState();
            } else {
                showDownloadedState();
            }
        } else if (filePathName.exists()) {
            filePath = filePathName.getAbsolutePath();
            if (downloadState) {
                resetDownloadState();
            } else {
                showDownloadedState();
            }
        } else {
            // The button's visibility is left as it is here; only its state and the tap layer
            // change.
            downloadButton.setState(MessageStateButton.MessageState.DOWNLOAD);
            actionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a 48dp square icon on the parent's leading edge, with the edge flag chosen by layout
     * direction, and 8 * scale margins at top and bottom.
     */
    public final void createIconView() {
        iconView = new ImageView(getContext());
        iconView.setId(ViewIds.generateViewId());
        if (isDarkMode) {
            iconView.setImageResource(DrawableIds.iconDark);
        } else {
            iconView.setImageResource(DrawableIds.iconLight);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtils.dpToPx(48.0f),
                UiUtils.dpToPx(48.0f));
        iconView.setLayoutParams(params);
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(iconView);
        // clone copies every existing child's constraints, so applyTo keeps the earlier views in
        // place rather than clearing them.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            constraintSet.connect(iconView.getId(),
                    UiUtils.getOppositeDirectionFlag(), LayoutParams.PARENT_ID,
                    UiUtils.getOppositeDirectionFlag(), (int) (8 * scale));
        } else {
            constraintSet.connect(iconView.getId(),
                    UiUtils.getTextDirectionFlag(), LayoutParams.PARENT_ID,
                    UiUtils.getTextDirectionFlag(), (int) (8 * scale));
        }
        constraintSet.connect(iconView.getId(),
                LayoutParams.TOP, LayoutParams.PARENT_ID, LayoutParams.TOP, (int) (8 * scale));
        constraintSet.connect(iconView.getId(),
                LayoutParams.BOTTOM, LayoutParams.PARENT_ID, LayoutParams.BOTTOM, (int) (8 * scale));
        constraintSet.applyTo(this);
    }

    /**
     * A 0x0 size with all four sides tied to the icon makes this layer cover exactly the icon's
     * bounds.
     */
    public final void createActionLayout() {
        actionLayout = new RelativeLayout(getContext());
        actionLayout.setId(ViewIds.generateViewId());
        actionLayout.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dpToPx(0.0f), UiUtils.dpToPx(0.0f)));
        actionLayout.setFocusable(true);
        actionLayout.setClickable(true);
        addView(actionLayout);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(actionLayout.getId(),
                LayoutParams.TOP, iconView.getId(), LayoutParams.TOP, 0);
        constraintSet.connect(actionLayout.getId(),
                UiUtils.getOppositeDirectionFlag(), iconView.getId(), UiUtils.getOppositeDirectionFlag(), 0);
        constraintSet.connect(actionLayout.getId(),
                UiUtils.getTextDirectionFlag(), iconView.getId(), UiUtils.getTextDirectionFlag(), 0);
        constraintSet.connect(actionLayout.getId(),
                LayoutParams.BOTTOM, iconView.getId(), LayoutParams.BOTTOM, 0);
        constraintSet.applyTo(this);

        // The fragment is read once here and captured by the listener, so every later tap uses
        // this instance.
        Fragment fragment = MessengerManager.getInstance().getMessageHandler();
        actionLayout.setOnClickListener(clickedView -> onDownloadClick(fragment, clickedView));
        // Hidden until bindDocument or applySearchResult shows it.
        actionLayout.setVisibility(View.GONE);
    }

    /**
     * Checks the CommonUtils location first, then filePath as a literal path (absolute after a
     * search hit), and downloads only if neither exists.
     */
    private void onDownloadClick(Fragment fragment, View view) {
        File filePathName = CommonUtils.getDocumentFile(filePath);
        if (filePathName.exists()) {
            openFile(CommonUtils.getDocumentFile(filePath));
        } else if (new File(filePath).exists()) {
            openFile(new File(filePath));
        } else {
            // Shows the ring and hides the button before the transfer reports anything.
            setProgressVisible(true);
            downloadButton.setVisibility(View.GONE);
            // Only onStart, onStop and onError change the views. The other callbacks only log.
            FileTransfer.downloadFile(fragment, getContext(), document.hashCode, filePath,
                    document.fileType, MimeTypeMap.getSingleton().getExtensionFromMimeType(document.fileType), new ProgressCallbacks() {
                        @Override
                        public void onStart() {
                            Log.d(MessageView.class.getSimpleName(), "onDownloadStarted: ");
                            actionLayout.setVisibility(View.VISIBLE);
                            downloadButton.setVisibility(View.GONE);
                            setProgressVisible(true);
                        }

                        @Override
                        public void onStop() {
                            // onStop switches to the downloaded look.
                            showDownloadedState();
                        }

                        @Override
                        public void onProgress(double v) {
                            Log.e(MessageView.class.getSimpleName(), "onProgressUpdate: " + (v / 100));
                        }

                        @Override
                        public void onReset() {
                            Log.d(MessageView.class.getSimpleName(), "onDownloadPause: ");
                        }

                        @Override
                        public void onError() {
                            Log.d("TAG", "onError: ");
                            // Restores the download button and tap layer and hides the ring, so
                            // another tap retries through this method.
                            downloadButton.setVisibility(View.VISIBLE);
                            downloadButton.setState(MessageStateButton.MessageState.DOWNLOAD);
                            actionLayout.setVisibility(View.VISIBLE);
                            setProgressVisible(false);
                        }
                    });
        }
    }

    /**
     * The null checks let this run even when the ring has not been built.
     */
    public void setProgressVisible(boolean visible) {
        if (visible) {
            if (progressCircle != null) {
                progressCircle.setVisibility(View.VISIBLE);
            }
        } else {
            if (progressCircle != null) {
                progressCircle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the icon bounds, inset 13 * scale on every side. It is neither clickable nor
     * focusable, so taps go to actionLayout above it.
     */
    public final void createDownloadButton() {
        downloadButton = new MessageStateButton(getContext());
        downloadButton.setId(ViewIds.generateViewId());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtils.dpToPx(0.0f),
                UiUtils.dpToPx(0.0f));
        downloadButton.setLayoutParams(params);
        downloadButton.setClickable(false);
        downloadButton.setFocusable(false);
        addView(downloadButton);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(downloadButton.getId(),
                LayoutParams.TOP, iconView.getId(), LayoutParams.TOP, (int) (13 * scale));
        constraintSet.connect(downloadButton.getId(),
                UiUtils.getOppositeDirectionFlag(), iconView.getId(), UiUtils.getOppositeDirectionFlag(), (int) (13 * scale));
        constraintSet.connect(downloadButton.getId(),
                UiUtils.getTextDirectionFlag(), iconView.getId(), UiUtils.getTextDirectionFlag(), (int) (13 * scale));
        constraintSet.connect(downloadButton.getId(),
                LayoutParams.BOTTOM, iconView.getId(), LayoutParams.BOTTOM, (int) (13 * scale));
        constraintSet.applyTo(this);
    }

    public final void createNameView() {
        nameView = new TextView(getContext());
        // This colour is replaced by the mode-specific one below.
        nameView.setTextColor(Colors.rawWhite);
        nameView.setTypeface(typeface);
        nameView.setId(ViewIds.generateViewId());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtils.dpToPx(0.0f), LayoutParams.WRAP_CONTENT);
        nameView.setMaxLines(1);
        nameView.setLayoutParams(params);

        if (isDarkMode) {
            nameView.setTextColor(Color.parseColor("#2D3748"));
        } else {
            nameView.setTextColor(Color.parseColor("#FFFFFF"));
        }

        // TextView applies the filter to setText as well, so a 40-character name is cut to its
        // first 30 characters before the end ellipsis applies.
        InputFilter lengthFilter = new InputFilter.LengthFilter(30);
        InputFilter[] f = {lengthFilter};
        nameView.setFilters(f);

        nameView.setEllipsize(TextUtils.TruncateAt.END);
        addView(nameView);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        // The top is tied to the parent. The zero width lets the two side connections stretch the
        // text between the icon and the parent edge, with a 12 * scale outer margin.
        constraintSet.connect(nameView.getId(),
                LayoutParams.TOP, LayoutParams.PARENT_ID, LayoutParams.TOP, (int) (8 * scale));

        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            constraintSet.connect(nameView.getId(),
                    UiUtils.getTextDirectionFlag(), LayoutParams.PARENT_ID, UiUtils.getTextDirectionFlag(), (int) (12 * scale));
            constraintSet.connect(nameView.getId(),
                    UiUtils.getOppositeDirectionFlag(), iconView.getId(), UiUtils.getTextDirectionFlag(), (int) (8 * scale));
        } else {
            constraintSet.connect(nameView.getId(),
                    UiUtils.getOppositeDirectionFlag(), LayoutParams.PARENT_ID, UiUtils.getOppositeDirectionFlag(), (int) (12 * scale));
            constraintSet.connect(nameView.getId(),
                    UiUtils.getTextDirectionFlag(), iconView.getId(), UiUtils.getOppositeDirectionFlag(), (int) (8 * scale));
        }

        constraintSet.applyTo(this);
    }

    /**
     * Wraps its content and sits 8 * scale below nameView, between the icon and the parent edge
     * like the name.
     */
    public final void createSizeView() {
        sizeView = new TextView(getContext());
        sizeView.setTextColor(Colors.rawWhite);
        sizeView.setTypeface(typeface);
        sizeView.setId(ViewIds.generateViewId());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        sizeView.setMaxLines(1);
        sizeView.setLayoutParams(params);
        if (isDarkMode) {
            sizeView.setTextColor(Color.parseColor("#718096"));
        } else {
            sizeView.setTextColor(Color.parseColor("#FFFFFF"));
        }
        addView(sizeView);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);

        if (UiUtils.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            constraintSet.connect(sizeView.getId(),
                    UiUtils.getOppositeDirectionFlag(), iconView.getId(), UiUtils.getTextDirectionFlag(), (int) (8 * scale));
            constraintSet.connect(sizeView.getId(),
                    UiUtils.getTextDirectionFlag(), LayoutParams.PARENT_ID, UiUtils.getTextDirectionFlag(), (int) (12 * scale));
        } else {
            constraintSet.connect(sizeView.getId(),
                    UiUtils.getTextDirectionFlag(), iconView.getId(), UiUtils.getOppositeDirectionFlag(), (int) (8 * scale));
            constraintSet.connect(sizeView.getId(),
                    UiUtils.getOppositeDirectionFlag(), LayoutParams.PARENT_ID, UiUtils.getOppositeDirectionFlag(), (int) (12 * scale));
        }
        constraintSet.connect(sizeView.getId(),
                LayoutParams.TOP, nameView.getId(), LayoutParams.BOTTOM, (int) (8 * scale));
        constraintSet.applyTo(this);
    }

    public final void createProgressCircle() {
        // Margins use dpToPx(13) instead of 13 * scale; otherwise the ring sits over the icon the
        // same way as downloadButton.
        progressCircle = new ProgressRingView(getContext(), 3);
        if (isDarkMode) {
            progressCircle.setColor(getResources().getColor(ColorIds.colorPrimary));
        } else {
            progressCircle.setColor(getResources().getColor(ColorIds.colorSecondary));
        }
        progressCircle.setId(ViewIds.generateViewId());
        progressCircle.setLayoutParams(new LinearLayout.LayoutParams(UiUtils.dpToPx(0.0f), UiUtils.dpToPx(0.0f)));
        addView(progressCircle);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(progressCircle.getId(),
                LayoutParams.TOP, iconView.getId(), LayoutParams.TOP, UiUtils.dpToPx(13.0f));
        constraintSet.connect(progressCircle.getId(),
                UiUtils.getOppositeDirectionFlag(), iconView.getId(), UiUtils.getOppositeDirectionFlag(), UiUtils.dpToPx(13.0f));
        constraintSet.connect(progressCircle.getId(),
                UiUtils.getTextDirectionFlag(), iconView.getId(), UiUtils.getTextDirectionFlag(), UiUtils.dpToPx(13.0f));
        constraintSet.connect(progressCircle.getId(),
                LayoutParams.BOTTOM, iconView.getId(), LayoutParams.BOTTOM, UiUtils.dpToPx(13.0f));
        constraintSet.applyTo(this);
        // Starts hidden; setProgressVisible toggles it.
        progressCircle.setVisibility(View.GONE);
    }


    /**
     * Clears the view's shared list, then walks from root. The returned raw List is that same
     * foundFiles instance.
     */
    public static List searchInFiles(DocumentView documentView, File root, String title) {
        documentView.foundFiles.clear();
        return documentView.collectMatchingFiles(root, title);
    }

    /**
     * document.fileType is passed as the MIME type. The authority is the package name plus
     * ".provider", which must match a FileProvider declared for the app.
     */
    public final void openFile(File file) {
        String ext = document.fileType;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".provider", file);
        intent.setDataAndType(uri, ext);
        // NEW_TASK lets the activity start from a context that may not be an Activity. The read
        // grant lets the chosen viewer open the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getContext().startActivity(intent);
    }

    /**
     * READ state, with the button and tap layer visible and the ring hidden. Used after a copy is
     * found or a download finishes.
     */
    public void showDownloadedState() {
        downloadButton.setVisibility(View.VISIBLE);
        downloadButton.setState(MessageStateButton.MessageState.READ);
        actionLayout.setVisibility(View.VISIBLE);
        setProgressVisible(false);
    }

    /**
     * Depth-first walk that adds every regular file whose name contains title, as a case-sensitive
     * substring, to foundFiles. Recursive return values are ignored because all calls add to the
     * same list. Paths where listFiles returns null or an empty array are skipped.
     */
    public final List<File> collectMatchingFiles(File root, String title) {
        File[] files = root.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file.isDirectory()) {
                    collectMatchingFiles(file, title);
                } else {
                    if (file.getName().contains(title)) {
                        foundFiles.add(file);
                    }
                }
            }
        }
        return foundFiles;
    }

    /**
     * Runs the recursive search off the UI thread; bindDocument subclasses it to handle
     * onPostExecute.
     */
    public class FileSearchTask extends AsyncTask<Object, Integer, List<File>> {
        public FileSearchTask() {
        }

        @Override
        public List<File> doInBackground(Object... params) {
            // params[0] must be a File and params[1] a String, or the casts throw
            // ClassCastException.
            return searchInFiles(DocumentView.this, (File) params[0], (String) params[1]);
        }
    }


}
