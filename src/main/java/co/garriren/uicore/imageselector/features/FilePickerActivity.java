/*
 * Lets the user browse shared storage and hands one file back to the caller. onCreate reads the
 * filter and the close flag, then open() shows a folder: it sets current, writes the folder's path
 * in the header and gives the list a new adapter of FileUtils.listFilesSorted results. A tap on a
 * folder calls open again, and a tap on a file ends the activity with that file. current is saved
 * across recreation, so a recreated picker reopens the same folder, and onBackPressed walks
 * current upward but never above start.
 */
package co.garriren.uicore.imageselector.features;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import app.gallery.FileListAdapter;
import app.imageselector.files.FileUtils;
import co.garriren.city.R;
import filter.DefaultFileFilter;
import filter.FileFilter;
import listener2.ThrottledClickListener;

/**
 * The in-app file picker (app.filepicker.permission.FilePickerPermissionHelper starts it): lists
 * the shared storage's folders and files as "arg_filter" lets through, folders first; a folder
 * opens, a file is picked (the result's data is its file uri, "result_file_path" its path). Back
 * climbs to the parent folder until the start folder; with "arg_closeable" a close button cancels.
 */
public class FilePickerActivity extends AppCompatActivity {

    public static final String ARG_FILTER = "arg_filter";
    public static final String ARG_CLOSEABLE = "arg_closeable";
    public static final String RESULT_FILE_PATH = "result_file_path";
    private static final String STATE_CURRENT = "state_current_path";

    private FileFilter filter;
    private File start;
    private File current;
    private TextView pathView;
    private RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);
        // getSerializableExtra returns null when the caller sent no filter, and the fallback below
        // keeps filter non-null for every later listFilesSorted call.
        filter = (FileFilter) getIntent().getSerializableExtra(ARG_FILTER);
        if (filter == null) {
            filter = new DefaultFileFilter();
        }
        pathView = findViewById(R.id.file_picker_path);
        list = findViewById(R.id.file_picker_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        View close = findViewById(R.id.file_picker_close);
        close.setVisibility(getIntent().getBooleanExtra(ARG_CLOSEABLE, false) ? View.VISIBLE : View.GONE);
        close.setOnClickListener(v -> {
            setResult(Activity.RESULT_CANCELED);
            finish();
        });
        // start is the shared storage root on every creation. Only current comes back from the
        // saved state.
        start = Environment.getExternalStorageDirectory();
        String saved = savedInstanceState == null ? null : savedInstanceState.getString(STATE_CURRENT);
        // A saved path is reopened as written by onSaveInstanceState. With no saved state,
        // browsing begins at start.
        open(saved == null ? start : new File(saved));
    }

    private void open(File directory) {
        current = directory;
        pathView.setText(directory.getAbsolutePath());
        List<File> files = FileUtils.listFilesSorted(directory, filter);
        // Each open builds a new adapter, so the listener below looks up position in this folder's
        // list and never in an earlier folder's.
        FileListAdapter adapter = new FileListAdapter(files);
        adapter.setClickListener(new ThrottledClickListener.ThrottledClickListenerBase() {
            @Override
            public void onThrottledClick(View view, int position) {
                File file = adapter.getItem(position);
                if (file.isDirectory()) {
                    open(file);
                } else {
                    setResult(Activity.RESULT_OK, new Intent()
                            .setData(Uri.fromFile(file))
                            .putExtra(RESULT_FILE_PATH, file.getPath()));
                    finish();
                }
            }
        });
        list.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        File parent = FileUtils.getParentOrNull(current);
        // Back climbs only while current differs from start and the parent exists within start. At
        // start, or with no usable parent, the activity closes normally and no result is set here,
        // so the caller sees the default canceled result.
        if (!current.equals(start) && parent != null && FileUtils.isWithinDirectory(parent, start)) {
            open(parent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this path to reopen the folder after recreation.
        outState.putString(STATE_CURRENT, current.getPath());
    }
}
