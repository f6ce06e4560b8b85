package com.pribelor.videopephoto;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * A row a font of assets/fontstyle, showing its name in its own face.
 */
public class StyleAdapter extends ArrayAdapter<String> {

    public StyleAdapter(Context context, String[] fonts) {
        super(context, android.R.layout.simple_list_item_1, fonts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fontstyle/" + getItem(position)));
        return row;
    }
}
