/*
 * Robolectric checks of the home screen and the video list, read through the intents each click
 * starts. getNextStartedActivity hands those intents back one at a time, in start order.
 */
package com.pribelor.videopephoto;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    @Test
    public void homeButtonsOpenVideoListAndMyCreation() {
        // setupActivity runs the activity through create, start and resume, so the buttons are
        // live.
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.start).performClick();
        assertEquals(VideoSelectActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.mycreation).performClick();
        assertEquals(MyCreation.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoListShowsTwelveVideosAndOpensThePickedOne() {
        // Item 2 is kuch_soch_ke. Its cell shows a size such as 12.34 mb, and picking it starts
        // EditActivity with cur_vid set to the android.resource URI of its raw file and
        // Utils.VIDEONUMBER set to the position, 2.
        VideoSelectActivity select = Robolectric.setupActivity(VideoSelectActivity.class);
        GridView grid = (GridView) select.findViewById(R.id.list);
        assertEquals(12, grid.getAdapter().getCount());
        android.view.View cell = grid.getAdapter().getView(2, null, grid);
        assertEquals("kuch_soch_ke", ((TextView) cell.findViewById(R.id.name)).getText().toString());
        assertTrue(((TextView) cell.findViewById(R.id.size)).getText().toString().matches("\\d+\\.\\d\\d mb"));

        grid.performItemClick(cell, 2, 2);
        Intent edit = shadowOf(select).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("android.resource://com.pribelor.videopephoto/" + R.raw.kuch_soch_ke, edit.getStringExtra("cur_vid"));
        assertEquals(2, Utils.VIDEONUMBER);

        // backy starts MainActivity and finishes the list.
        select.findViewById(R.id.backy).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        assertTrue(select.isFinishing());
    }
}
