/*
 * Drives CleanerActivity under Robolectric against files written into a temporary folder, checking
 * ordering, layout, the empty message, refresh and marking. The static start builds the intent,
 * and waitForLoad pumps the main looper until the swipe spinner stops, so every assertion runs on
 * a finished load. Helpers then read the RecyclerView's holders to report each item's text or
 * top-left pixel and the marks on the first two items. The nested Launcher reuses the same start
 * to open the screen from system properties, print what it lists and save a screenshot.
 */
package com.calnotra.vidmate.free.videodownloader.statussaver.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import calnotra.vidmate.vsnap.vdownloader.vmatee.R;

/**
 * Native graphics mode makes Bitmap compress, BitmapFactory decode and getPixel work on real
 * pixels, which the colour checks and the screenshot depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CleanerActivityTest {

    /**
     * Gives each test a fresh empty folder that is deleted afterwards, so files from one test
     * never reach another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private CleanerActivity activity;

    /**
     * The three extras are the folder path, the title and the audio flag; setup() runs the
     * activity through create, start and resume before the wait.
     */
    static CleanerActivity start(String what, String title, boolean isaudio) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CleanerActivity.class)
                .putExtra("what", what).putExtra("title", title).putExtra("isaudio", isaudio);
        return waitForLoad(Robolectric.buildActivity(CleanerActivity.class, intent).setup().get());
    }

    static CleanerActivity waitForLoad(CleanerActivity activity) throws Exception {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeToRefreshStatus);
        // tries == 0 forces one pass even if loading has not yet turned the spinner on. After that
        // the loop keeps going while the spinner is refreshing, up to 500 passes of about 10 ms,
        // and the sleep gives the background load time to run.
        for (int tries = 0; tries == 0 || swipe.isRefreshing() && tries < 500; tries++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Runs main-looper tasks posted with delays of up to one second, so late layout and posted
        // updates land before the assertions.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    /**
     * performClick runs the listener at once; the idle then lets the posted redraw work it
     * triggers finish.
     */
    private static void tap(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Writes the files oldest first, a .png as a red picture, and opens the screen on them. */
    private void start(boolean isaudio, String... names) throws Exception {
        for (int i = 0; i < names.length; i++) {
            File file = folder.newFile(names[i]);
            if (names[i].endsWith(".png")) {
                Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
                picture.eraseColor(0xFFFF0000);
                try (FileOutputStream out = new FileOutputStream(file)) {
                    picture.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
            // Modified times grow with the index, 1,000,000 ms for the first name and 2,000,000 ms
            // for the second, so later names count as newer and appear earlier in the list.
            file.setLastModified(1_000_000L * (i + 1));
        }
        activity = start(folder.getRoot().getPath(), "Statuses", isaudio);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.recyclerNewStatus);
    }

    private View item(int position) {
        // Only positions that are laid out have a holder; asking for any other position makes this
        // throw.
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private Object shown(int position) {
        TextView name = item(position).findViewById(R.id.txt_name);
        ImageView thumb = item(position).findViewById(R.id.iv_thumb);
        // Audio layouts have txt_name, so this returns its String; picture layouts return the
        // top-left pixel as an int, such as 0xFFFF0000 for the red test picture.
        return name != null ? name.getText().toString() : ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(0, 0);
    }

    private String marks() {
        String marks = "";
        for (int i = 0; i < 2; i++) {
            // x for a visible check mark and - otherwise; only the first two positions are
            // checked, so each caller's list must hold at least two items.
            marks += item(i).findViewById(R.id.iv_selected).getVisibility() == View.VISIBLE ? "x" : "-";
        }
        // With the second item marked and the floating button shown this gives "-x button"; with
        // nothing marked and the button hidden it gives "--".
        return marks + (activity.findViewById(R.id.add_fab).getVisibility() == View.VISIBLE ? " button" : "");
    }

    @Test
    public void listsFilesNewestFirstInAGrid() throws Exception {
        // The subfolder and the .nomedia file exist but must not be listed, which leaves two
        // items.
        folder.newFolder("sub");
        start(false, "old.png", "new.txt", ".nomedia");

        TextView title = activity.findViewById(R.id.txt_title);
        // The same title from the intent appears both in the action bar and in txt_title.
        assertEquals("Statuses Statuses", activity.getSupportActionBar().getTitle() + " " + title.getText());
        assertEquals(3, ((GridLayoutManager) list().getLayoutManager()).getSpanCount());
        assertEquals(2, list().getAdapter().getItemCount());
        // new.txt is the newest file and is not a picture, so it shows the placeholder's corner
        // colour; old.png shows its red.
        assertEquals(0xFF9E9E9E, shown(0));
        assertEquals(0xFFFF0000, shown(1));
    }

    @Test
    public void audioListsNamesInOneColumn() throws Exception {
        start(true, "old.mp3", "new.mp3");

        // Audio uses a one-column grid, against three columns for pictures.
        assertEquals(1, ((GridLayoutManager) list().getLayoutManager()).getSpanCount());
        assertEquals("new.mp3", shown(0));
        assertEquals("old.mp3", shown(1));
    }

    @Test
    public void emptyOrMissingFolderShowsMessage() throws Exception {
        // Covers both an existing folder with no files and a path that does not exist.
        for (String what : new String[] {folder.getRoot().getPath(), folder.getRoot() + "/missing"}) {
            activity = start(what, "Statuses", false);

            TextView error = activity.findViewById(R.id.txtError);
            assertEquals(View.VISIBLE, error.getVisibility());
            assertEquals("No files available", error.getText().toString());
            // INVISIBLE rather than GONE, so the select-all control keeps its space in the layout.
            assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_selectall).getVisibility());
        }
    }

    @Test
    public void refreshReadsTheFolderAgain() throws Exception {
        start(true, "old.mp3", "new.mp3");
        new File(folder.getRoot(), "old.mp3").delete();
        new File(folder.getRoot(), "new.mp3").delete();
        folder.newFile("newest.mp3");

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeToRefreshStatus);
        // Fetches the layout's private listener and calls it, as a pull-down would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        // Runs one main task at a time, so the check below sees the screen after the reload starts
        // but before it finishes.
        for (int tries = 0; !swipe.isRefreshing() && tries < 500; tries++) {
            shadowOf(getMainLooper()).runOneTask();
        }
        assertEquals(2, list().getAdapter().getItemCount()); // kept as shown until the load ends
        // Once the load ends, only the newly created file remains.
        waitForLoad(activity);
        assertEquals("newest.mp3", shown(0));
        assertEquals(1, list().getAdapter().getItemCount());
    }

    @Test
    public void selectAllMarksAllThenNone() throws Exception {
        start(false, "a.txt", "b.txt");

        // The first tap marks both items and shows the floating button; the second tap clears both
        // and hides it.
        tap(activity.findViewById(R.id.iv_selectall));
        assertEquals("xx button", marks());
        tap(activity.findViewById(R.id.iv_selectall));
        assertEquals("--", marks());
    }

    @Test
    public void tapTogglesOneItem() throws Exception {
        start(true, "a.mp3", "b.mp3");

        // Position 1 is a.mp3, the older file; only its mark changes, and the button shows while
        // it is marked.
        tap(item(1));
        assertEquals("-x button", marks());
        tap(item(1));
        assertEquals("--", marks());
    }

    @Test
    public void floatingButtonClearsSelection() throws Exception {
        start(false, "a.txt", "b.txt");
        tap(item(1));

        // The floating button unmarks everything and hides itself.
        tap(activity.findViewById(R.id.add_fab));
        assertEquals("--", marks());
    }

    @Test
    public void backArrowClosesTheScreen() throws Exception {
        start(false, "a.txt");
        // mNavButtonView is the Toolbar's private back-arrow view; clicking it is expected to
        // finish the activity.
        tap(ReflectionHelpers.<View>getField(activity.findViewById(R.id.toolbar), "mNavButtonView"));
        assertTrue(activity.isFinishing());
    }

    /** Starts the screen as README.md says, prints what it shows and saves target/screen.png. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launcher {

        @Test
        public void start() throws Exception {
            // Boolean.getBoolean is true only when the isaudio property is the text true, ignoring
            // case; a missing what or title property passes null into the intent.
            CleanerActivity activity = CleanerActivityTest.start(System.getProperty("what"),
                    System.getProperty("title"), Boolean.getBoolean("isaudio"));
            TextView error = activity.findViewById(R.id.txtError);
            RecyclerView list = activity.findViewById(R.id.recyclerNewStatus);
            System.out.println("Title: " + activity.getSupportActionBar().getTitle()
                    + (error.getVisibility() == View.VISIBLE ? "\nMessage: " + error.getText() : "")
                    + "\nItems listed: " + list.getAdapter().getItemCount());
            // getChildCount counts only laid-out children, so only on-screen audio names print;
            // picture items have no txt_name and are skipped.
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.txt_name);
                if (name != null) {
                    System.out.println("  " + name.getText());
                }
            }
            View screen = activity.getWindow().getDecorView();
            // Sized from the decor view as setup laid it out; the file write needs a target folder
            // to exist under the working directory.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
