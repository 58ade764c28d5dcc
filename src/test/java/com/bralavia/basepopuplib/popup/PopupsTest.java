/*
 * Runs popups inside a Robolectric activity and inspects the window last shown through the
 * application's shadow. One test checks that ListPopup reports a text item's tap by its position
 * and an event item's tap by its code, then closes after its exit animation when the content is
 * tapped. The other checks that SlideFromBottomPopup closes at once when its click_to_dismiss view
 * is tapped.
 */
package com.bralavia.basepopuplib.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bralavia.basepopuplib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PopupsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Always the most recent PopupWindow the application shadow recorded, so it follows whichever
     * popup the test opened last.
     */
    private PopupWindow shown() {
        return shadowOf(activity.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void listPopupReportsPositionForTextAndCodeForEventItems() {
        ListPopup popup = new ListPopup.Builder(activity).addTextItem("Copy").addEventItem(7, "Delete").build();
        List<Integer> codes = new ArrayList<>();
        popup.setItemClickListener(codes::add);
        popup.showPopupWindow();
        assertTrue(shown().isShowing());

        ListView list = (ListView) shown().getContentView().findViewById(R.id.popup_list);
        // Makes the shadowed ListView create its rows, so getChildAt has views to pass to
        // performItemClick.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(1), 1, 1);
        // Position 0 comes from the text item, and code 7 from the event item at position 1.
        assertEquals(Arrays.asList(0, 7), codes);

        // a tap anywhere on the popup dismisses it once the exit animation has played
        shown().getContentView().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(shown().isShowing());
    }

    @Test
    public void slideFromBottomPopupDismissesOnTheDimmedArea() {
        SlideFromBottomPopup popup = new SlideFromBottomPopup(activity);
        popup.showPopupWindow();
        assertTrue(shown().isShowing());
        shown().getContentView().findViewById(R.id.click_to_dismiss).performClick();
        assertFalse(shown().isShowing());
    }
}
