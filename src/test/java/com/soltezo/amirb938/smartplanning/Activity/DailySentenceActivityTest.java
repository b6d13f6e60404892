/*
 * Tests the daily-sentence screen's add dialog and list rows under Robolectric, reading the
 * results back from MyDataBase. A new activity and database handle are made before each test.
 * list() runs the main looper so rows are laid out before row() looks one up. The tests cover
 * refusing an empty sentence, storing the favourite flag set in the dialog, toggling it from a
 * row, and deleting after confirmation.
 */
package com.soltezo.amirb938.smartplanning.Activity;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltezo.amirb938.smartplanning.Data.MyDataBase;
import com.soltezo.amirb938.smartplanning.DataModel.DMDailySentence;
import com.soltezo.amirb938.smartplanning.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DailySentenceActivityTest {

    private DailySentenceActivity activity;
    private MyDataBase dataBase;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(DailySentenceActivity.class).setup().get();
        dataBase = new MyDataBase(activity);
    }

    @Test
    public void sentencesAreAddedWithTheirFavouriteFlagAndAnEmptyOneIsRefused() {
        Dialog dialog = openAddDialog();
        // An empty sentence is refused with a toast; the dialog stays open and nothing is saved.
        dialog.findViewById(R.id.btn_add_sentence).performClick();
        assertEquals("لطفا چیزی بنویسید", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, dataBase.getAllDailySentences().size());

        ((EditText) dialog.findViewById(R.id.txt_add_sentence)).setText("Study first");
        // The favourite button in the dialog marks the sentence before it is saved.
        dialog.findViewById(R.id.imgbtn_fav).performClick();
        dialog.findViewById(R.id.btn_add_sentence).performClick();
        assertFalse(dialog.isShowing());

        // The first dialog closed after saving, so a second add opens a new dialog.
        Dialog second = openAddDialog();
        ((EditText) second.findViewById(R.id.txt_add_sentence)).setText("Rest later");
        second.findViewById(R.id.btn_add_sentence).performClick();

        List<DMDailySentence> sentences = dataBase.getAllDailySentences();
        assertEquals(2, sentences.size());
        // Sentences come back in insertion order, so index 0 is the favourite one.
        assertTrue(sentences.get(0).isFavorite());
        assertFalse(sentences.get(1).isFavorite());
        assertEquals("Rest later", ((TextView) row(1).findViewById(R.id.txt_sentence)).getText().toString());
        // Rows are numbered from 1, so the second row reads "2- ".
        assertEquals("2- ", ((TextView) row(1).findViewById(R.id.txt_sentence_number)).getText().toString());
    }

    @Test
    public void aRowIsMarkedFavouriteAndDeletedAfterYes() {
        Dialog dialog = openAddDialog();
        ((EditText) dialog.findViewById(R.id.txt_add_sentence)).setText("Study first");
        dialog.findViewById(R.id.btn_add_sentence).performClick();

        // Each tap on a row's favourite icon flips the stored flag, and both directions are
        // checked.
        row(0).findViewById(R.id.img_fav).performClick();
        assertTrue(dataBase.getAllDailySentences().get(0).isFavorite());
        row(0).findViewById(R.id.img_fav).performClick();
        assertFalse(dataBase.getAllDailySentences().get(0).isFavorite());

        row(0).findViewById(R.id.img_delete_sentence).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation text names the sentence being deleted.
        assertTrue(((TextView) confirm.findViewById(R.id.txt_text_alert)).getText().toString().contains("Study first"));
        confirm.findViewById(R.id.btn_yes).performClick();
        assertEquals(0, dataBase.getAllDailySentences().size());
        // After yes, both the database and the adapter must be empty.
        assertEquals(0, list().getAdapter().getItemCount());
    }

    private Dialog openAddDialog() {
        activity.findViewById(R.id.fab_add_sentence).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private RecyclerView list() {
        // Idling the main looper lets the list lay out pending rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.recyclerview_all_sentence);
    }

    private View row(int position) {
        return list().findViewHolderForAdapterPosition(position).itemView;
    }
}
