/*
 * Tests BaseQuickAdapter inside a real RecyclerView in a Robolectric activity. NameAdapter binds
 * each string into a toast_with_icon row and registers the row's icon as a child click target.
 * setUp gives the list a fixed 1000 by 4000 size. layout() measures and lays it out by hand, so
 * rows exist as children before anything is checked. The tests cover header offsets, how click
 * positions are turned into data positions, the empty view and data replacement.
 */
package com.ai.addxbase.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.addxbase.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseQuickAdapterTest {
    /** Binds a name into the text of the icon toast layout; the icon is a child click target. */
    static class NameAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        /**
         * The second test passes null data here and the adapter then shows no rows, only its empty
         * view.
         */
        NameAdapter(List<String> data) {
            super(R.layout.toast_with_icon, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            // setText returns the helper, so the child click registration chains on the same row.
            helper.setText(R.id.toast_text, item).addOnClickListener(R.id.toast_icon);
        }
    }

    private Activity activity;
    private RecyclerView recyclerView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The height is large enough for every row of both tests to be laid out at once.
        activity.setContentView(recyclerView, new ViewGroup.LayoutParams(1000, 4000));
    }

    /**
     * No frame loop runs in the test, so rows are created only when this is called, after binding
     * and after each data change.
     */
    private void layout() {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1000, 4000);
    }

    @Test
    public void bindsItemsAndReportsDataPositionsOfClicks() {
        NameAdapter adapter = new NameAdapter(new ArrayList<>(Arrays.asList("front door", "garden", "garage")));
        // A header row shifts adapter positions by one; listeners still get data positions.
        TextView header = new TextView(activity);
        adapter.addHeaderView(header);
        // Single-element arrays serve as mutable holders that the listener lambdas can write to.
        final int[] clicked = {-1};
        final int[] childClicked = {-1};
        final View[] childView = {null};
        adapter.setOnItemClickListener((a, view, position) -> clicked[0] = position);
        adapter.setOnItemChildClickListener((a, view, position) -> {
            assertSame(adapter, a);
            childClicked[0] = position;
            childView[0] = view;
        });
        adapter.bindToRecyclerView(recyclerView);
        layout();

        // Three data items plus the header give four adapter items and four child rows.
        assertEquals(4, adapter.getItemCount());
        assertEquals(4, recyclerView.getChildCount());
        // Child 0 is the header, so child 2 is the second data item, "garden".
        View garden = recyclerView.getChildAt(2);
        assertEquals("garden", ((TextView) garden.findViewById(R.id.toast_text)).getText().toString());

        garden.performClick();
        // Garden sits at adapter position 2; the header's offset is taken off, giving data
        // position 1.
        assertEquals(1, clicked[0]);

        // Child 3 is "garage", data position 2; its icon's click goes to the child listener along
        // with the icon view itself.
        View icon = recyclerView.getChildAt(3).findViewById(R.id.toast_icon);
        icon.performClick();
        assertEquals(2, childClicked[0]);
        assertSame(icon, childView[0]);
    }

    @Test
    public void newDataReplacesRowsAndEmptyListShowsEmptyView() {
        NameAdapter adapter = new NameAdapter(null);
        TextView empty = new TextView(activity);
        empty.setText("nothing yet");
        adapter.setEmptyView(empty);
        adapter.bindToRecyclerView(recyclerView);
        layout();
        // With null data the one item is the empty view, at position 0.
        assertEquals(1, adapter.getItemCount());
        assertEquals(BaseQuickAdapter.EMPTY_VIEW, adapter.getItemViewType(0));

        adapter.setNewData(new ArrayList<>(Arrays.asList("one", "two")));
        // Laid out again so the new rows replace the empty view as children.
        layout();
        assertEquals(2, adapter.getItemCount());
        // No header here, so child 1 holds the second new item.
        assertEquals("two", ((TextView) recyclerView.getChildAt(1).findViewById(R.id.toast_text)).getText().toString());

        // remove takes a data position, so only "one" goes.
        adapter.remove(0);
        assertEquals(Arrays.asList("two"), adapter.getData());
    }
}
