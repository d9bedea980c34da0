package com.bravorix.activities;

import static com.bravorix.ShopTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravorix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProductByCategogyActivityTest {

    @Test
    public void categoryShowsTwentyThenTheNextPageOnScrollAndNoProductWhenEmpty() throws Exception {
        ProductByCategogyActivity mobiles = open("id", "31", "cat_name", "Mobiles", "from", "Category");
        RecyclerView list = waitForList(mobiles, 20);
        assertEquals("Mobiles", ((TextView) mobiles.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals(Arrays.asList("Nova A1 Phone", "Nova A2 Phone"), names(list, 2));

        list.scrollToPosition(19);
        // 25 mobiles, 2 of them above the default price bound of 5000
        waitForList(mobiles, 23);
        assertEquals("Nova K1 Phone", name(list, 22));

        ProductByCategogyActivity comics = open("id", "63", "cat_name", "Comics", "from", "Category");
        until(() -> comics.findViewById(R.id.tv_noproduct).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) comics.findViewById(R.id.rv_product_by_cat)).getAdapter().getItemCount());
    }

    private static ProductByCategogyActivity open(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductByCategogyActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(ProductByCategogyActivity.class, intent).setup().get();
    }

    private static RecyclerView waitForList(ProductByCategogyActivity activity, int size) throws Exception {
        RecyclerView list = activity.findViewById(R.id.rv_product_by_cat);
        until(() -> list.getAdapter().getItemCount() == size);
        return list;
    }

    /** The name shown in the row at the position, scrolled into view. */
    private static String name(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        return ((TextView) row.findViewById(R.id.tv_product_name)).getText().toString();
    }

    private static List<String> names(RecyclerView list, int count) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(name(list, i));
        }
        return names;
    }
}
