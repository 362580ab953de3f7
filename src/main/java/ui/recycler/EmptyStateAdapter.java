/*
 * Wraps another RecyclerView adapter and forwards count, view types, creation and binding to it.
 * When the wrapped adapter has no items and an empty view or layout is set, it shows a single
 * placeholder row instead, and that row is never bound.
 */
package ui.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class EmptyStateAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private View emptyView;
    private int emptyLayoutRes;
    private RecyclerView.Adapter wrappedAdapter;

    public void setEmptyLayoutRes(int emptyLayoutRes) {
        this.emptyLayoutRes = emptyLayoutRes;
    }


    public EmptyStateAdapter(RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    @Override
    public int getItemCount() {
        return isEmptyState() ? 1 : wrappedAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Integer.MAX_VALUE - 1 marks the placeholder row, so the wrapped adapter's own view types
        // must not use that value.
        return isEmptyState() ? Integer.MAX_VALUE - 1 : wrappedAdapter.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isEmptyState()) {
            return;
        }
        wrappedAdapter.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isEmptyState()) {
            // A set emptyView takes precedence over emptyLayoutRes.
            return emptyView != null
                    ? RecyclerItemHolder.wrap(parent.getContext(), emptyView)
                    : RecyclerItemHolder.inflate(parent.getContext(), parent, emptyLayoutRes);
        }
        return wrappedAdapter.createViewHolder(parent, viewType);
    }

    private boolean isEmptyState() {
        // A layout id of 0 means no layout is set.
        return (emptyView != null || emptyLayoutRes != 0) && wrappedAdapter.getItemCount() == 0;
    }
}
