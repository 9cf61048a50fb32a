/*
 * A base ListView adapter that keeps its own copy of the items and inflates a row layout chosen by
 * the subclass when there is no recycled row. It tags each new row with a ViewHolder that caches
 * child view lookups. getView does the inflate-or-reuse step, then passes the row and its holder
 * to the subclass's bindView, which fills in the data.
 */
package com.dravenix.elevena.huoying.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected List<T> items;
    protected Context context;

    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        // The incoming list is copied, so addAll and clear never change the caller's list. Null
        // becomes an empty list, so getCount returns 0 instead of throwing.
        this.items = (list == null) ? new ArrayList<T>() : new ArrayList<>(list);
    }

    public abstract int getLayoutId();

    public abstract View bindView(int position, View convertView, ViewHolder holder);

    /**
     * Unlike getItem, this throws IndexOutOfBoundsException for an out-of-range position.
     */
    public T getItemAt(int position) {
        return items.get(position);
    }

    /**
     * notifyDataSetChanged makes the ListView read getCount again and rebind its visible rows; a
     * null newItems throws from addAll.
     */
    public void addAll(List<T> newItems) {
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing when position is at or past the end, e.g. position 3
        // with 3 items; a negative position still throws.
        return position >= items.size() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after clear or after rows are replaced.
        return position;
    }

    /**
     * One holder exists per inflated row, stored as that row's tag so a recycled row reuses it.
     */
    public class ViewHolder {
        private View root;
        // Child views already looked up, keyed by view id
        private SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View root) {
            this.root = root;
        }

        /**
         * Each child is looked up once and then served from the cache. The cast is unchecked, so
         * asking for a TextView with an ImageView's id fails with ClassCastException at the
         * caller. A missing id caches null, which counts as a miss, so it is searched again on
         * every call.
         */
        public <T extends View> T findView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = root.findViewById(id);
                views.put(id, view);
            }
            return (T) view;
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // A new holder is made only for a freshly inflated row and tagged onto it, so the else
            // branch can read it back when the row is recycled.
            convertView = View.inflate(context, getLayoutId(), null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // Expects the recycled row to have been made by this method, so that its tag is a
            // ViewHolder.
            holder = (ViewHolder) convertView.getTag();
        }

        return bindView(position, convertView, holder);
    }

}
