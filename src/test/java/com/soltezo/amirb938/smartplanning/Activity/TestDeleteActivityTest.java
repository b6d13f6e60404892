/*
 * Builds TestDeleteActivity in Robolectric, drains the main looper so the RecyclerView lays out
 * its rows, and checks the adapter's 100 items and the first row's text. It then taps the result
 * view four times, advancing the looper clock two seconds after each tap. Finally it checks that
 * the list has scrolled and that the result text names a position above the first visible row.
 */
package com.soltezo.amirb938.smartplanning.Activity;

import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.soltezo.amirb938.smartplanning.R;
import com.soltezo.amirb938.smartplanning.TestDeleteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestDeleteActivityTest {

    @Test
    public void listScrollsOnTapsAndTheResultShowsARecycledPosition() {
        TestDeleteActivity activity = Robolectric.buildActivity(TestDeleteActivity.class).setup().get();
        // setup() can leave posted layout work queued; idling runs it so that position 0 has a
        // view holder to read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_test);
        TextView result = activity.findViewById(R.id.txt_result);
        assertEquals(100, list.getAdapter().getItemCount());
        assertEquals("A 0", ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.txt_value)).getText().toString());

        for (int i = 0; i < 4; i++) {
            result.performClick();
            // Advancing the looper clock two seconds runs any delayed tasks the tap posted before
            // the next tap comes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        assertTrue(layout.findLastVisibleItemPosition() >= 20);
        String shown = result.getText().toString();
        assertTrue(shown.matches("\\d+ "));
        // The text is digits followed by one space, and a position below the first visible one
        // means that row has scrolled out of view.
        assertTrue(Integer.parseInt(shown.trim()) < layout.findFirstVisibleItemPosition());
    }
}
