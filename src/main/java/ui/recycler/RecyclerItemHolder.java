/*
 * ViewHolder that keeps its context and root view, made either by inflating a layout id or by
 * wrapping an existing view.
 */
package ui.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RecyclerItemHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views;
    private Context context;
    private View rootView;

    public RecyclerItemHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        rootView = itemView;
        views = new SparseArray<>();

    }

    public static RecyclerItemHolder inflate(Context context, ViewGroup viewGroup, int layoutId) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With attachToRoot false, RecyclerView attaches the view itself while the parent still
        // supplies its layout params.
        View itemView = layoutInflater.inflate(layoutId, viewGroup, false);
        return new RecyclerItemHolder(context, itemView);
    }

    public static RecyclerItemHolder wrap(Context context, View view) {
        // The view is used as it is, so it must have no parent when RecyclerView adds it, or
        // Android throws.
        return new RecyclerItemHolder(context, view);
    }
}
