/*
 * Tests the lesson-definition screen, which saves either a page-based lesson or a lesson built
 * from description rows. The tests drive its add and edit dialogs under Robolectric and check
 * MyDataBase and the summary labels. submitPageLesson fills in a page lesson and asserts that the
 * dialog closed, so each call also proves the submit was accepted. addDescription adds one row to
 * a title lesson. row() and text() run the main looper before reading, so the list and the labels
 * reflect the last change.
 */
package com.soltezo.amirb938.smartplanning.Activity;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.soltezo.amirb938.smartplanning.Data.MyDataBase;
import com.soltezo.amirb938.smartplanning.DataModel.DMLesson;
import com.soltezo.amirb938.smartplanning.DataModel.DMTitle;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;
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
public class DefineLessonsActivityTest {

    /**
     * Shown for every incomplete submit, including an attempt to add an empty description row.
     */
    private static final String INCOMPLETE = "لطفا اطلاعات را به صورت کامل وارد نمایید";

    private DefineLessonsActivity activity;
    private MyDataBase dataBase;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(DefineLessonsActivity.class).setup().get();
        dataBase = new MyDataBase(activity);
    }

    @Test
    public void pageLessonIsAddedEditedInPlaceAndTheNextAddIsANewLesson() {
        Dialog add = openAddDialog();
        ((EditText) add.findViewById(R.id.etxt_page_is_readed)).setText("20");
        submitPageLesson(add, "Math", "100", "10");
        List<DMLesson> lessons = dataBase.getAllLessons();
        assertEquals(1, lessons.size());
        assertEquals(100, lessons.get(0).getPageCount());
        assertEquals(10, lessons.get(0).getPagesPerMeet());
        assertEquals(20, lessons.get(0).getPagesRead());
        // The label must end in 8, which agrees with (100 pages - 20 read) / 10 per meet.
        assertTrue(text(R.id.txt_all_time_need_to_read).endsWith(": 8"));
        assertEquals("Math", ((TextView) row(0).findViewById(R.id.txt_lesson_name)).getText().toString());

        // The edit dialog opens with the stored page count filled in.
        row(0).findViewById(R.id.img_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("100", ((EditText) edit.findViewById(R.id.etxt_page_count)).getText().toString());
        // Saving from the edit dialog updates the same record, so the count stays at one.
        submitPageLesson(edit, "Physics", "100", "20");
        lessons = dataBase.getAllLessons();
        assertEquals(1, lessons.size());
        assertEquals("Physics", lessons.get(0).getName());

        // After an edit, the add button must start a new lesson instead of editing the last one.
        submitPageLesson(openAddDialog(), "Chemistry", "30", "10");
        lessons = dataBase.getAllLessons();
        assertEquals(2, lessons.size());
        assertEquals("Chemistry", lessons.get(1).getName());
        // The lesson-count label reads 2 once both lessons exist.
        assertTrue(text(R.id.txt_lesson_number).endsWith(": 2"));
    }

    @Test
    public void titleLessonIsBuiltFromItsRowsAndEditedWithThem() {
        Dialog dialog = openAddDialog();
        // Choosing the other category swaps the page fields for the description rows.
        dialog.findViewById(R.id.rb_cat_other).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ly_cat_other).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ly_cat_page_number).getVisibility());
        ((EditText) dialog.findViewById(R.id.etxt_lesson_name)).setText("History");
        addDescription(dialog, "Chapter 1");
        addDescription(dialog, "Chapter 2");
        // After two rows, the row-number field has advanced to 3.
        assertEquals("3", ((EditText) dialog.findViewById(R.id.etxt_description_row_number)).getText().toString());
        assertEquals(2, ((RecyclerView) dialog.findViewById(R.id.recyclerview_des)).getAdapter().getItemCount());
        dialog.findViewById(R.id.btn_submit_lesson).performClick();

        // Each description row is stored as its own entry, so two rows give two entries.
        assertEquals(2, dataBase.getAllLessonCategories().size());
        assertEquals("History", ((TextView) row(0).findViewById(R.id.txt_lesson_name)).getText().toString());
        // Two rows give 2 in the time-needed label.
        assertTrue(text(R.id.txt_all_time_need_to_read).endsWith(": 2"));

        row(0).findViewById(R.id.img_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.ly_cat_other).getVisibility());
        RecyclerView rows = edit.findViewById(R.id.recyclerview_des);
        assertEquals(2, rows.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting a description row also asks for confirmation.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgbtn_delete_item_des).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        addDescription(edit, "Chapter 3");
        edit.findViewById(R.id.btn_submit_lesson).performClick();
        List<DMTitle> titles = dataBase.getAllLessonCategories();
        assertEquals(2, titles.size());
        // Chapter 1 is gone, and the kept row and the new one are saved in that order.
        assertEquals("Chapter 2", titles.get(0).getDescription());
        assertEquals("Chapter 3", titles.get(1).getDescription());
        // The count is 1 because all the rows belong to the single History lesson.
        assertTrue(text(R.id.txt_lesson_number).endsWith(": 1"));
    }

    @Test
    public void rowsAreDeletedAfterYes() {
        submitPageLesson(openAddDialog(), "Math", "100", "10");
        Dialog dialog = openAddDialog();
        dialog.findViewById(R.id.rb_cat_other).performClick();
        ((EditText) dialog.findViewById(R.id.etxt_lesson_name)).setText("History");
        addDescription(dialog, "Chapter 1");
        dialog.findViewById(R.id.btn_submit_lesson).performClick();
        assertTrue(text(R.id.txt_lesson_number).endsWith(": 2"));

        row(0).findViewById(R.id.img_delete).performClick();
        // No leaves the lesson in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        assertEquals(1, dataBase.getAllLessons().size());
        // Row 0 is the page lesson Math, which was added first.
        row(0).findViewById(R.id.img_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(0, dataBase.getAllLessons().size());
        assertTrue(text(R.id.txt_lesson_number).endsWith(": 1"));

        // The remaining row is History, and deleting it removes its description entries too.
        row(0).findViewById(R.id.img_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(0, dataBase.getAllLessonCategories().size());
        // With no lessons left, the empty image is shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_no_item).getVisibility());
    }

    @Test
    public void incompleteInputShowsItsToastAndSavesNothing() {
        Dialog dialog = openAddDialog();
        ((EditText) dialog.findViewById(R.id.etxt_lesson_name)).setText("Math");
        ((EditText) dialog.findViewById(R.id.etxt_page_count)).setText("100");
        // Pages per meet is missing, so the submit is refused.
        dialog.findViewById(R.id.btn_submit_lesson).performClick();
        assertEquals(INCOMPLETE, ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(0, dataBase.getAllLessons().size());

        dialog.findViewById(R.id.rb_cat_other).performClick();
        dialog.findViewById(R.id.btn_add_description).performClick();
        // The count proves that the second tap raised a new toast, not just that the text matches
        // the first one.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(INCOMPLETE, ShadowToast.getTextOfLatestToast());
        // No row is added from an empty description.
        assertEquals(0, ((RecyclerView) dialog.findViewById(R.id.recyclerview_des)).getAdapter().getItemCount());
    }

    @Test
    public void premiumAccountsAddPastFiveLessons() {
        for (int i = 1; i <= 5; i++) {
            submitPageLesson(openAddDialog(), "Lesson " + i, "10", "1");
        }
        // The premium flag is set only after five lessons exist.
        new SharedPref(activity).setPremiumAccount(true);
        // A sixth lesson must still be saved; submitPageLesson asserts that its dialog closed.
        submitPageLesson(openAddDialog(), "Lesson 6", "10", "1");
        assertEquals(6, dataBase.getAllLessons().size());
    }

    private Dialog openAddDialog() {
        activity.findViewById(R.id.fab_add_lesson).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Fills in the page-lesson fields and submits. The dialog must close, so the calling test
     * fails if the input was refused.
     */
    private void submitPageLesson(Dialog dialog, String name, String pages, String perMeet) {
        ((EditText) dialog.findViewById(R.id.etxt_lesson_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.etxt_page_count)).setText(pages);
        ((EditText) dialog.findViewById(R.id.etxt_page_count_per_meet)).setText(perMeet);
        dialog.findViewById(R.id.btn_submit_lesson).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Fills in the row text and taps add without checking anything, so callers assert the result.
     */
    private void addDescription(Dialog dialog, String description) {
        ((EditText) dialog.findViewById(R.id.etxt_description_row)).setText(description);
        dialog.findViewById(R.id.btn_add_description).performClick();
    }

    private View row(int position) {
        // Pending main-thread work runs so the list has laid out the row.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerview_all_lesson);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int id) {
        // Label updates may be posted to the main looper, so it is idled before the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
