/*
 * Wraps a RecyclerView item view and caches child views by id, so repeated getView or setText
 * calls search the view tree once per id.
 */
package ui.holder

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

class ItemViewHolder(val convertView: View) : RecyclerView.ViewHolder(convertView) {

    // Child views already looked up, keyed by view id
    private val views = SparseArray<View>()
    /**
     * Returns this so several setText calls can be chained.
     */
    fun setText(i: Int, text: CharSequence): ItemViewHolder {
        getView<TextView>(i).text = text
        return this
    }

    fun <T : View> getView(i: Int): T {
        var v = views.get(i)
        // A missing id is stored as null, so later calls search again.
        if (null == v) {
            v = convertView.findViewById(i)
            views.put(i, v)
        }
        return v as T
    }

    companion object {
        /**
         * Here i is a layout resource, inflated without attaching so RecyclerView adds the view
         * itself.
         */
        fun create(context: Context, parent: ViewGroup, i: Int): ItemViewHolder {
            return wrap(LayoutInflater.from(context).inflate(i, parent, false))
        }

        fun wrap(itemView: View): ItemViewHolder {
            return ItemViewHolder(itemView)
        }
    }
}
