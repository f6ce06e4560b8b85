/*
 * Lists font file names, each row drawn in its own face. The constructor loads every face from
 * assets/fontstyle at once, in the order of the names, and getView sets the face of the same index
 * on the row the base adapter builds.
 */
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
    private final Typeface[] faces;

    public StyleAdapter(Context context, String[] fonts) {
        super(context, android.R.layout.simple_list_item_1, fonts);
        faces = new Typeface[fonts.length];
        for (int i = 0; i < fonts.length; i++) {
            faces[i] = Typeface.createFromAsset(context.getAssets(), "fontstyle/" + fonts[i]);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setTypeface(faces[position]);
        return row;
    }
}
