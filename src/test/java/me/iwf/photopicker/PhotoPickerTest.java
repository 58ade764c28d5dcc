/*
 * Registers Media as the media provider, asks PhotoPicker's builder for a one-photo picker, and
 * launches PhotoPickerActivity from the intent the host started. It then clicks two list items and
 * the first child of the root view. It checks that the picker finishes with RESULT_OK and a
 * SELECTED_PHOTOS list holding only a.jpg.
 */
package me.iwf.photopicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The picker the app starts with request code 233 answers the chosen paths, at most the count. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    /** The device's images. */
    public static class Media extends ReadOnlyProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor.addRow throws unless each row has as many values as the projection has
            // columns, so the picker's query must ask for exactly one column; b.jpg comes back
            // before a.jpg.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{"/sdcard/DCIM/b.jpg"});
            c.addRow(new Object[]{"/sdcard/DCIM/a.jpg"});
            return c;
        }
    }

    @Test
    public void pickerAnswersTheChosenPathsUpToTheCount() {
        Robolectric.setupContentProvider(Media.class, "media");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).setPreviewEnabled(true).start(host, 233);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(233, started.requestCode);

        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, started.intent).setup().get();
        // Child 0 of the content frame is the picker's root layout; within it, child 1 is taken as
        // the list and child 0 as the view whose click ends the picking.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(1);
        // Position 1 is clicked before position 0; with a count of 1 the assertion below requires
        // that only a.jpg ends up chosen.
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 0, 0);
        root.getChildAt(0).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("[/sdcard/DCIM/a.jpg]",
                shadowOf(picker).getResultIntent().getStringArrayListExtra("SELECTED_PHOTOS").toString());
    }
}
