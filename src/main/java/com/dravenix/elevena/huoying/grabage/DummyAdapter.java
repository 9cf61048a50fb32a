/*
 * Gives an AdapterView a fixed 100 rows, each inflated fresh from the item layout, with its text
 * taken from the class name of getItem(position); row ids equal positions.
 */
package com.dravenix.elevena.huoying.grabage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dravenix.elevena.huoying.R;

public class DummyAdapter extends BaseAdapter {


    public DummyAdapter(Context context) {
        this.context = context;
    }

    private Context context;

    @Override
    public int getCount() {
        return 100;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View root = LayoutInflater.from(context).inflate(R.layout.item, null, false);

        TextView textView = (TextView) root.findViewById(R.id.list_item_text);

        Object data = getItem(position);
        // Keeps only the text after the last dot: in java.lang.String the last dot is at index 9,
        // so substring(10) gives String; a name with no dot gives -1 + 1 = 0 and keeps the whole
        // name.
        int lastPointIndex = data.getClass().getName().lastIndexOf(".") + 1;
        textView.setText(data.getClass().getName().substring(lastPointIndex));

        return root;

    }
}
