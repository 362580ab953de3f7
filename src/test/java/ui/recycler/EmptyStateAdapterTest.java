/*
 * Wraps a plain row adapter in EmptyStateAdapter. While the wrapped list is empty, it checks that
 * the wrapper shows one empty-layout row; once the list has items, it checks that rows pass
 * straight through.
 */
package ui.recycler;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EmptyStateAdapterTest {

    static class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * getItemCount reads this list each time, so the wrapper's count follows direct additions
         * without any notify call.
         */
        final List<String> items = new ArrayList<>();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    @Test
    public void showsTheEmptyViewOnlyWhileTheWrappedAdapterIsEmpty() {
        Rows rows = new Rows();
        EmptyStateAdapter adapter = new EmptyStateAdapter(rows);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        adapter.setEmptyLayoutRes(android.R.layout.simple_list_item_1);

        // With no rows, the wrapper still reports one item, the empty view. Its layout here is
        // simple_list_item_1, whose root view carries the id text1.
        assertEquals(1, adapter.getItemCount());
        View empty = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0)).itemView;
        assertEquals(android.R.id.text1, empty.getId());

        rows.items.add("08:00 line 1");
        rows.items.add("09:00 line 2");
        // Two rows give exactly two items, so the empty row is dropped rather than added on top.
        assertEquals(2, adapter.getItemCount());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(1));
        // Position 1 is bound through the wrapper, so the view shows the second row's text.
        adapter.onBindViewHolder(holder, 1);
        assertEquals("09:00 line 2", ((TextView) holder.itemView).getText().toString());
    }
}
