/*
 * Adapts three parallel collections for a grid: paths set the count and the item, while names and
 * sizes give each cell's two texts. Index i of each must describe the same video. names and sizes
 * need at least as many entries as paths, or getView fails past their end.
 */
package com.pribelor.videopephoto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One cell a bundled video: its name and its size.
 */
public class GalleryAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> paths;
    private String[] names;
    private ArrayList<String> sizes;

    public GalleryAdapter(Context context, ArrayList<String> paths, String[] names, ArrayList<String> sizes) {
        mContext = context;
        this.paths = paths;
        this.names = names;
        this.sizes = sizes;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when one is given, so both texts are set again on every call.
        View cell = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.video_item, parent, false);
        ((TextView) cell.findViewById(R.id.name)).setText(names[position]);
        ((TextView) cell.findViewById(R.id.size)).setText(sizes.get(position));
        return cell;
    }
}
