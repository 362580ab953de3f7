// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): binds one layout per row
// through convert(), with item clicks and a first-show animation.
package com.chad.library.adapter.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows map straight to data indices: the library's header, footer, empty and load-more views do
 * not exist here.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    public static final int ALPHAIN = 1;
    public static final int SCALEIN = 2;
    public static final int SLIDEIN_BOTTOM = 3;
    public static final int SLIDEIN_LEFT = 4;
    public static final int SLIDEIN_RIGHT = 5;

    protected int mLayoutResId;
    protected List<T> mData;
    private int animationType;
    private int lastAnimatedPosition = -1;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    protected abstract void convert(K helper, T item);

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public void openLoadAnimation(int animationType) {
        this.animationType = animationType;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        final K holder = (K) new BaseViewHolder(view);
        view.setOnClickListener(v -> {
            int position = holder.getLayoutPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, mData.get(position));
        if (animationType != 0 && position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            animate(holder.itemView).start();
        }
    }

    private Animator animate(View view) {
        // Rows are not laid out yet when bound, so the slides use the screen size.
        float width = view.getResources().getDisplayMetrics().widthPixels;
        float height = view.getResources().getDisplayMetrics().heightPixels / 4f;
        // Bottom slides start a quarter screen down and side slides a screen width out, not one
        // row height or the root view's width as in the library.
        switch (animationType) {
            case SCALEIN:
                // Only the width scales here; the library's scale-in grows both axes from half
                // size.
                return ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1f).setDuration(300);
            case SLIDEIN_BOTTOM:
                return ObjectAnimator.ofFloat(view, "translationY", height, 0).setDuration(300);
            case SLIDEIN_LEFT:
                return ObjectAnimator.ofFloat(view, "translationX", -width, 0).setDuration(300);
            case SLIDEIN_RIGHT:
                return ObjectAnimator.ofFloat(view, "translationX", width, 0).setDuration(300);
            default:
                return ObjectAnimator.ofFloat(view, "alpha", 0f, 1f).setDuration(300);
        }
    }
}
