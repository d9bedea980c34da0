/*
 * Checks FilterActivity opened with from_where set to "Category". Tapping the first rating bar
 * sets it to one star and clears a bar that was already set. Apply then finishes with RESULT_OK
 * and puts the chosen rating in the string extra "rating".
 */
package com.bravorix.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RatingBar;

import com.bravorix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    @Test
    public void firstStarLeavesOnlyTheFirstBarFilledAndApplyReturnsIt() {
        // The from_where extra is read from the starting intent, and "Category" is the only value
        // this test covers.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterActivity.class).putExtra("from_where", "Category");
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, intent).setup().get();
        RatingBar second = filter.findViewById(R.id.rt_rating2);
        // The second bar is set first so the asserts below can show that a tap on the first bar
        // resets the other bars.
        second.setRating(1.0f);
        filter.findViewById(R.id.rt_rating1).performClick();
        assertEquals(1.0f, ((RatingBar) filter.findViewById(R.id.rt_rating1)).getRating(), 0);
        assertEquals(0.0f, second.getRating(), 0);

        filter.findViewById(R.id.btn_Apply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        assertEquals("1.0", shadowOf(filter).getResultIntent().getStringExtra("rating"));
    }
}
