/*
 * Robolectric tests of EditActivity, opened each time through the first item of
 * VideoSelectActivity's grid. They cover the text dialog with its font and colour pickers,
 * stickers picked in Stickergroup, touches on stickers inside addframe, and a picked picture going
 * through CroppyActivity, blending and multi-touch. Results between screens pass through static
 * fields (EditActivity.sticker_Views, mCurrentView, stickbit, Utils.pickedSticker, Utils.mynewbit)
 * that outlive each activity. That is why setup clears the sticker list and the tests set the
 * fields they read.
 */
package com.pribelor.videopephoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pribelor.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    private EditActivity edit;
    private FrameLayout addframe;

    /**
     * Builds EditActivity from the very intent the grid click started, so it gets the same extras,
     * then idles the main looper so that work posted during setup has run before a test starts.
     */
    @Before
    public void openWithVideo() {
        VideoSelectActivity select = Robolectric.setupActivity(VideoSelectActivity.class);
        GridView grid = (GridView) select.findViewById(R.id.list);
        grid.performItemClick(null, 0, 0);
        edit = Robolectric.buildActivity(EditActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        addframe = (FrameLayout) edit.findViewById(R.id.addframe);
        // The list is static, so without this, stickers from an earlier test would still be in it.
        EditActivity.sticker_Views.clear();
    }

    /**
     * Shadow of the VideoView; its state shows whether the activity paused or restarted playback.
     */
    private ShadowVideoView video() {
        return shadowOf((android.widget.VideoView) edit.findViewById(R.id.videoview));
    }

    private Dialog openTextDialog() {
        edit.findViewById(R.id.texts).performClick();
        // The texts button shows a dialog, and the latest dialog created is taken to be it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void textDialogMakesATextSticker() {
        Dialog dialog = openTextDialog();
        // Opening the dialog pauses the video, and closing it with no starts the video again.
        assertEquals(ShadowVideoView.PAUSE, video().getCurrentVideoState());
        dialog.findViewById(R.id.no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(ShadowVideoView.START, video().getCurrentVideoState());

        dialog = openTextDialog();
        dialog.findViewById(R.id.yes).performClick();
        // Yes with empty text only shows a toast and adds nothing.
        assertEquals("Please enter text to get sticker", ShadowToast.getTextOfLatestToast());
        assertEquals(0, addframe.getChildCount());

        ((EditText) dialog.findViewById(R.id.edit1)).setText("Hello");
        // check copies the typed text into the preview bit_txt.
        dialog.findViewById(R.id.check).performClick();
        assertEquals("Hello", ((TextView) dialog.findViewById(R.id.bit_txt)).getText().toString());
        // Runs the work posted after check before yes is pressed.
        ShadowLooper.idleMainLooper();
        dialog.findViewById(R.id.yes).performClick();
        assertFalse(dialog.isShowing());
        // One sticker is in the frame, it is the current one, stickbit holds a bitmap, and
        // playback is on again.
        assertEquals(1, addframe.getChildCount());
        assertSame(addframe.getChildAt(0), EditActivity.mCurrentView);
        assertNotNull(EditActivity.stickbit);
        assertEquals(ShadowVideoView.START, video().getCurrentVideoState());
    }

    @Test
    public void fontBoxListsTheFontsAndSetsThePickedFace() {
        Dialog dialog = openTextDialog();
        TextView sample = (TextView) dialog.findViewById(R.id.textView1);
        Typeface before = sample.getTypeface();
        // sbox shows the font list in a popup.
        dialog.findViewById(R.id.sbox).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = (ListView) popup.getContentView().findViewById(R.id.liststyle);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add((String) list.getAdapter().getItem(i));
        }
        // The font files appear in this order as StyleAdapter rows.
        assertEquals(Arrays.asList("01.ttf", "02.TTF", "03.ttf", "04.ttf", "05.otf", "06.ttf", "07.ttf", "08.ttf",
                "09.ttf", "10.otf", "11.otf", "12.ttf", "13.ttf", "15.otf"), shown);
        TextView row = (TextView) list.getAdapter().getView(3, null, list);
        // Row 3 is drawn in its own face, not the default one.
        assertNotSame(Typeface.DEFAULT, row.getTypeface());

        // Picking row 3 sets that face on both the sample and the preview text, and closes the
        // popup.
        list.performItemClick(row, 3, 3);
        assertNotSame(before, sample.getTypeface());
        assertSame(sample.getTypeface(), ((TextView) dialog.findViewById(R.id.bit_txt)).getTypeface());
        assertFalse(popup.isShowing());
    }

    @Test
    public void colourPickerSetsTextAndSwatch() {
        Dialog dialog = openTextDialog();
        TextView text = (TextView) dialog.findViewById(R.id.bit_txt);
        // This is the preview text's starting colour.
        assertEquals(Color.parseColor("#213ed2"), text.getCurrentTextColor());
        dialog.findViewById(R.id.colorcodes).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the picker without a change gives black, which both the text and the swatch, a
        // GradientDrawable, take on.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the button click posted before the colours are read.
        ShadowLooper.idleMainLooper();
        assertEquals(Color.BLACK, text.getCurrentTextColor());
        ImageView swatch = (ImageView) dialog.findViewById(R.id.colorcodes);
        assertEquals(Color.BLACK, ((android.graphics.drawable.GradientDrawable) swatch.getDrawable()).getColor().getDefaultColor());
    }

    @Test
    public void stickerPickerTabsAndPick() throws Exception {
        edit.findViewById(R.id.stickers).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Stickergroup.class.getName(), pick.getComponent().getClassName());

        Stickergroup group = Robolectric.buildActivity(Stickergroup.class, pick).setup().get();
        GridView grid = (GridView) group.findViewById(R.id.gridView1);
        // The tab shown first has two cells.
        assertEquals(2, grid.getAdapter().getCount());
        group.findViewById(R.id.backb).performClick();
        // A result delivered after backb adds no sticker, even when marked RESULT_OK.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, shadowOf(group).getResultIntent());
        assertEquals(0, addframe.getChildCount());

        group = Robolectric.buildActivity(Stickergroup.class, pick).setup().get();
        grid = (GridView) group.findViewById(R.id.gridView1);
        ImageView kids = (ImageView) group.findViewById(R.id.Kids);
        // Tabs swap drawables: the pressed tab gets its pressed image and the others their
        // unpressed ones, so only one tab looks pressed at a time.
        kids.performClick();
        assertEquals(R.drawable.kids_presed, shadowOf(kids.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.classic_unpresed, shadowOf(((ImageView) group.findViewById(R.id.classic)).getDrawable()).getCreatedFromResId());
        group.findViewById(R.id.cat4).performClick();
        assertEquals(R.drawable.words_press, shadowOf(((ImageView) group.findViewById(R.id.cat4)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.kids_unpresed, shadowOf(kids.getDrawable()).getCreatedFromResId());
        // Tapping img1 of cell 1 in the cat4 tab stores the words/brown.png picture in
        // Utils.pickedSticker and finishes the picker; its result then adds one StickerView.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.img1).performClick();
        assertTrue(group.isFinishing());
        assertEquals(android.graphics.BitmapFactory.decodeStream(group.getAssets().open("words/brown.png")).getPixel(0, 0),
                Utils.pickedSticker.getPixel(0, 0));
        shadowOf(edit).receiveResult(pick, shadowOf(group).getResultCode(), shadowOf(group).getResultIntent());
        assertEquals(1, addframe.getChildCount());
        assertTrue(addframe.getChildAt(0) instanceof StickerView);
    }

    /**
     * Sends a down at (x, y), a move for each pair in moveTo, then an up at (x, y), all through
     * addframe, which offers them to its children from the top down. moveTo must have an even
     * length.
     */
    private void touch(float x, float y, float... moveTo) {
        addframe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 0; i < moveTo.length; i += 2) {
            addframe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, moveTo[i], moveTo[i + 1], 0));
        }
        addframe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private StickerView addSticker() {
        // Sets a 120 by 120 red bitmap as the picked sticker and delivers an OK result directly;
        // the newest sticker is the frame's last child.
        Utils.pickedSticker = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        Utils.pickedSticker.eraseColor(Color.RED);
        edit.findViewById(R.id.stickers).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper();
        return (StickerView) addframe.getChildAt(addframe.getChildCount() - 1);
    }

    @Test
    public void stickersAreSelectedMovedResizedAndDeleted() {
        StickerView first = addSticker();
        StickerView second = addSticker();
        // Both stickers start centred on (cx, cy). half is half their starting width, that is, the
        // frame width over Utilsdata.scalet 6, halved.
        float cx = addframe.getWidth() / 2f, cy = addframe.getHeight() / 2f, half = addframe.getWidth() / 6f / 2;
        assertSame(second, EditActivity.mCurrentView);

        // drag the top one aside: the one below is then under the centre
        touch(cx, cy, cx + 50, cy, cx + 100, cy);
        // second is now centred on (cx + 100, cy), so a tap at the centre reaches first.
        touch(cx, cy);
        assertSame(first, EditActivity.mCurrentView);

        // the moved sticker is out of edit, so a tap on its corner selects it instead of deleting
        touch(cx + 100 - half, cy - half);
        // The tap above landed on second's top left corner, (cx + 100 - half, cy - half), where
        // its delete handle sits.
        assertEquals(2, addframe.getChildCount());
        assertSame(second, EditActivity.mCurrentView);

        // the corner handle doubles it and turns it a quarter: its delete corner follows
        touch(cx + 100 + half, cy + half, cx + 100 - 2 * half, cy + 2 * half);
        // Measured from the centre (cx + 100, cy), the finger went from (half, half) at 45 degrees
        // to (-2 half, 2 half) at 135 degrees, at twice the distance: scale 2, turn 90. The corner
        // offset (-half, -half) becomes (-2 half, -2 half) and then (2 half, -2 half), which is
        // where this tap lands and deletes.
        touch(cx + 100 + 2 * half, cy - 2 * half);
        assertEquals(1, addframe.getChildCount());
        assertSame(first, addframe.getChildAt(0));
        // Deleting also removes the sticker from the static sticker_Views list.
        assertEquals(Arrays.asList((View) first), EditActivity.sticker_Views);

        // a touch off every sticker takes the current one out of edit
        touch(cx, cy);
        // (2, 2) lies off every sticker.
        touch(2, 2);
        // This is first's delete corner; since first is out of edit, the tap does not delete.
        touch(cx - half, cy - half);
        assertEquals(1, addframe.getChildCount());
    }

    /**
     * Builds a two-finger event with pointer ids 0 and 1 at the given positions; the caller puts
     * the pointer index into the action bits.
     */
    private MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        return MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pictureIsCroppedShownBlendedAndMoved() throws Exception {
        // addimage starts a chooser wrapping an ACTION_PICK for images.
        edit.findViewById(R.id.addimage).performClick();
        Intent chooser = shadowOf(edit).getNextStartedActivity();
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        Bitmap picture = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // A 200 by 150 green PNG is registered at the picked URI, so opening that URI returns its
        // bytes.
        shadowOf(edit.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(edit).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals(CroppyActivity.class.getName(), crop.getComponent().getClassName());

        // back from the crop changes nothing
        Utils.mynewbit = null;
        // A cancelled crop with Utils.mynewbit null leaves allsucks hidden.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_CANCELED, null);
        View allsucks = edit.findViewById(R.id.allsucks);
        assertEquals(View.GONE, allsucks.getVisibility());

        CroppyActivity croppy = Robolectric.buildActivity(CroppyActivity.class, crop).setup().get();
        ShadowLooper.idleMainLooper();
        croppy.findViewById(R.id.done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(croppy).getResultCode());
        assertNotNull(Utils.mynewbit);
        // The crop's centre pixel is green, so the picture fills the middle of the frame.
        assertEquals(Color.GREEN, Utils.mynewbit.getPixel(Utils.mynewbit.getWidth() / 2, Utils.mynewbit.getHeight() / 2));
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, null);
        ImageView moova = (ImageView) edit.findViewById(R.id.moova);
        // An OK result shows that very bitmap in moova and makes allsucks visible.
        assertSame(Utils.mynewbit, ((BitmapDrawable) moova.getDrawable()).getBitmap());
        assertEquals(View.VISIBLE, allsucks.getVisibility());

        ((SeekBar) edit.findViewById(R.id.alphaseek)).setProgress(100);
        // alphaseek progress goes straight to the image alpha.
        assertEquals(100, moova.getImageAlpha());
        ((SeekBar) edit.findViewById(R.id.blendseek)).setProgress(10);
        // Blending finishes later, so this polls up to 100 times, 100 ms apart, running the main
        // looper until moova shows a bitmap other than Utils.mynewbit.
        for (int i = 0; i < 100 && !(moova.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) moova.getDrawable()).getBitmap() != Utils.mynewbit); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        Bitmap blended = ((BitmapDrawable) moova.getDrawable()).getBitmap();
        assertNotSame(Utils.mynewbit, blended);
        // Blend 10 leaves the corner nearly transparent, with alpha under 16, and the centre
        // opaque.
        assertTrue(Color.alpha(blended.getPixel(0, 0)) < 16);
        assertEquals(255, Color.alpha(blended.getPixel(blended.getWidth() / 2, blended.getHeight() / 2)));

        moova.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        moova.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 40, 30, 0));
        // moova starts with no transform, so the drag from (10, 10) to (40, 30) shifts it by (30,
        // 20).
        assertEquals(30, moova.getTranslationX(), 0.01);
        assertEquals(20, moova.getTranslationY(), 0.01);
        // Local points (40, 30) and (90, 30) map to (70, 50) and (120, 50) in the parent, a span
        // of (50, 0). The move makes the span (0, 100), twice as long and turned a quarter, which
        // gives scale 2 and rotation 90.
        moova.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 40, 30, 90, 30));
        moova.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 40, 30, 40, 130));
        assertEquals(2, moova.getScaleX(), 0.01);
        assertEquals(90, moova.getRotation(), 0.01);
    }
}
