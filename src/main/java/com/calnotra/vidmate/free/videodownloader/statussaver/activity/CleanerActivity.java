/*
 * Shows the files directly inside a folder path given in the intent, newest first, as a
 * three-column grid or, for audio, a one-column list, and lets the user select them all at once.
 * onCreate reads the extras, builds the views and an adapter around the shared files list, then
 * starts refreshFiles; a swipe-to-refresh runs the same reload. Loading fills a separate list in
 * the background, and the post-execute step copies it into the shared list, notifies the adapter
 * and switches the error text and select-all icon. Selection state lives in isAllSelected and the
 * adapter, and the floating button is shown or hidden to match it.
 */
package com.calnotra.vidmate.free.videodownloader.statussaver.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calnotra.vidmate.free.videodownloader.statussaver.model.MediaFile;
import com.calnotra.vidmate.free.videodownloader.statussaver.utility.AppUtils;
import com.calnotra.vidmate.free.videodownloader.statussaver.utility.AsyncTaskCoroutine;

import statusapp.adapter.Constants;
import statusapp.adapter.StatusAdapter;

import calnotra.vidmate.vsnap.vdownloader.vmatee.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class CleanerActivity extends BaseActivity {

    /**
     * Set to this in onCreate before setupViews, so the adapter and layout managers built there
     * get a non-null context.
     */
    private CleanerActivity activity;
    private TextView txtTitle;
    /**
     * The one list instance handed to the adapter; it is only cleared and refilled, never
     * reassigned.
     */
    private ArrayList<MediaFile> files = new ArrayList<>();
    private FloatingActionButton addFab;

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefresh;
    private StatusAdapter adapter;

    /**
     * Passed unchanged to StatusAdapter; nothing in this class changes it.
     */
    private int viewMode = 1;
    private TextView errorText;
    private Toolbar toolbar;
    /**
     * Folder path from the "what" extra; loadFiles lists it and the adapter also receives it.
     */
    private String what = "";
    private String title = "";
    /**
     * Tracks the select-all icon's toggle; the fab's click listener resets it to false.
     */
    private boolean isAllSelected = false;
    private ImageView selectAllIcon;
    private boolean isaudio = false;

    @SuppressLint("StaticFieldLeak")
    private void refreshFiles() {
        new AsyncTaskCoroutine<Object, Object>() {
            @Override
            public Object doInBackground(Object... objects) {
                // This runs off the main thread and fills a list of its own.
                // Views are only touched in the pre- and post-execute steps.
                ArrayList<MediaFile> loaded = new ArrayList<>();
                loadFiles(loaded);
                return loaded;
            }

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                swipeRefresh.setRefreshing(true);
            }

            @Override
            public void onPostExecute(Object o) {
                super.onPostExecute(o);
                swipeRefresh.setRefreshing(false);
                // Refilled in place, never replaced: the adapter holds this same list.
                files.clear();
                files.addAll((ArrayList<MediaFile>) o);
                // An empty result shows the no-files message and hides the select-all icon, and
                // the adapter is still notified so rows from an earlier load disappear.
                if (files == null || files.size() <= 0) { //no files!
                    errorText.setText(activity.getResources().getString(R.string.nofilesavailable));
                    errorText.setVisibility(View.VISIBLE);
                    selectAllIcon.setVisibility(View.INVISIBLE);
                    adapter.notifyDataSetChanged();
                } else {
                    errorText.setVisibility(View.GONE);
                    selectAllIcon.setVisibility(View.VISIBLE);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }.execute();
    }

    /**
     * If the folder is missing or listFiles returns null or nothing, the list is left as passed
     * in; otherwise its contents are replaced.
     */
    private void loadFiles(ArrayList<MediaFile> files) {
        File folder = new File(what);
        if (folder.exists()) {
            File[] list = folder.listFiles();

            if (list != null && list.length > 0) { //load all files, newest first.
                // Orders by lastModified, largest first: times 300, 100 and 200 sort to 300, 200,
                // 100. Equal times compare as 0, and Arrays.sort on objects is stable, so those
                // keep their listFiles order.
                Arrays.sort(list, new Comparator<File>() {
                    public int compare(File f1, File f2) {
                        if (f1.lastModified() > f2.lastModified()) {
                            return -1;
                        } else if (f1.lastModified() < f2.lastModified()) {
                            return +1;
                        } else {
                            return 0;
                        }
                    }
                });

                files.clear();
                for (File file : list) {
                    // Skips subfolders and any entry whose absolute path contains ".nomedia"
                    // anywhere in it, not only a file with exactly that name.
                    if (file.isDirectory() || file.getAbsolutePath().contains(".nomedia"))
                        continue;
                    MediaFile mf = new MediaFile(Constants.TYPE_FILE);
                    mf.setPath(file.getAbsolutePath());
                    // The index is the size before the add, so it counts only the files that are
                    // kept. For file, folder, file the two files get 0 and 1.
                    mf.setIndex(files.size());
                    files.add(mf);
                }
            }
        }
    }

    public void clearSelection() {
        adapter.clearSelected();
    }

    public void hideFab() {
        addFab.setVisibility(View.GONE);
    }

    public void showFab() {
        addFab.setVisibility(View.VISIBLE);
    }

    /**
     * Must run before setupViews, which reads title, what and isaudio when it builds the toolbar
     * and the adapter.
     */
    private void readIntentExtras() {
        what = getIntent().getStringExtra("what");
        title = getIntent().getStringExtra("title");
        isaudio = getIntent().getBooleanExtra("isaudio", false);
    }

    private void setupViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(this, R.drawable.ic_baseline_arrow_back_24));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        addFab = findViewById(R.id.add_fab);
        errorText = findViewById(R.id.txtError);
        txtTitle = findViewById(R.id.txt_title);
        selectAllIcon = findViewById(R.id.iv_selectall);
        txtTitle.setText(title);
        recyclerView = findViewById(R.id.recyclerNewStatus);
        // The layout and the audio flag both follow the "isaudio" extra. The adapter gets the same
        // list object that refreshFiles refills.
        adapter = new StatusAdapter(activity, files, viewMode, what, isaudio ? R.layout.list_item_audio : R.layout.list_item_whats_app_status_horizontal, isaudio);
        recyclerView.setAdapter(adapter);
        // Both managers are built, but only one is attached: the one-column list when isaudio is
        // set, the three-column grid otherwise.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        GridLayoutManager listLayoutManager = new GridLayoutManager(activity, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(isaudio ? listLayoutManager : gridLayoutManager);
        //All select listener
        adapter.setOnSelectAllListener(new StatusAdapter.OnSelectAllListener() {
            @Override
            public void onSelectAll(boolean selectAll) {
                if (selectAll) {
                    showFab();
                } else {
                    hideFab();
                }
            }
        });
        // Clears the adapter's selection and resets the toggle, so the next icon tap selects all
        // again.
        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelection();
                isAllSelected = false;
                hideFab();
            }
        });
        swipeRefresh = findViewById(R.id.swipeToRefreshStatus);

        // Each item takes one of the three spans, giving three items per row. This is set on the
        // grid manager even when the list manager is the one in use.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFiles();
            }
        });
        // Each tap flips isAllSelected, shows or hides the fab to match, then passes the new state
        // to the adapter.
        selectAllIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAllSelected) {
                    isAllSelected = true;
                    showFab();
                } else {
                    isAllSelected = false;
                    hideFab();
                }
                adapter.setAllSelected(isAllSelected);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.prepareActivity(this);
        setContentView(R.layout.fragment_whatsapp_new_status);
        activity = this;
        readIntentExtras();
        setupViews();
        // The first load starts only after setupViews, because the pre- and post-execute steps use
        // swipeRefresh, errorText, selectAllIcon and adapter, which are assigned there.
        refreshFiles();
    }
}
