/*
 * Opens the filter screen the way a category list would, with category 31, and checks both ways
 * out. Apply with only in-stock ticked returns a FilterMasterBean marked as applied, carrying the
 * category, the in-stock flag and a maximum price of 5000. Reset finishes with RESULT_CANCELED and
 * names the caller in the "from" extra.
 */
package com.bravorix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.bravorix.R;
import com.bravorix.bean.responsebean.FilterMasterBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FilterActivityNewTest {

    @Test
    public void applyAndResetWorkWhenOpenedWithoutAFilter() {
        FilterActivityNew filter = open();
        filter.findViewById(R.id.cb_in_stock).performClick();
        filter.findViewById(R.id.btn_Apply).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        FilterMasterBean bean = (FilterMasterBean) shadowOf(filter).getResultIntent().getSerializableExtra("filter_bean");
        assertTrue(bean.isFilterApplied);
        assertEquals("31", bean.mCategoryID);
        assertEquals("1", bean.isInStock);
        assertEquals("5000", bean.mMAximumPrice);

        // A fresh screen is opened so that reset starts from the unfiltered state, not from the
        // filter just applied.
        filter = open();
        filter.findViewById(R.id.tv_reset).performClick();
        assertTrue(filter.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(filter).getResultCode());
        assertEquals("Category", shadowOf(filter).getResultIntent().getStringExtra("from"));
    }

    private static FilterActivityNew open() {
        // No filter_bean extra is given, the case in the test's name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilterActivityNew.class)
                .putExtra("from_where", "Category").putExtra("cat_id", "31");
        return Robolectric.buildActivity(FilterActivityNew.class, intent).setup().get();
    }
}
