/*
 * Exercises the counter-day screen through its add and edit dialogs and its list rows under
 * Robolectric, checking each change against MyDataBase. A fresh activity and database handle are
 * made before every test. row() runs the main looper first, so the RecyclerView has laid out the
 * requested position before it is read. The tests cover adding with today's date from SharedPref,
 * editing a record in place, refusing empty and repeated titles, deleting after confirmation, and
 * keeping day 31 through an edit.
 */
package com.soltezo.amirb938.smartplanning.Activity;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.soltezo.amirb938.smartplanning.Data.MyDataBase;
import com.soltezo.amirb938.smartplanning.DataModel.DMCounterDay;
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
public class CounterDayActivityTest {

    /**
     * Rebuilt before each test; one test replaces it so that rows saved after setUp are loaded.
     */
    private CounterDayActivity activity;
    private MyDataBase dataBase;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(CounterDayActivity.class).setup().get();
        // Reads the same database the screen writes, so the assertions see what the dialogs saved.
        dataBase = new MyDataBase(activity);
    }

    @Test
    public void counterDayIsAddedOnTodayEditedKeepingItsTitleRenamedAndDeleted() {
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_no_item).getVisibility());
        Dialog dialog = openAddDialog();
        // A submit with no title must be refused with a toast, and no record is saved.
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("لطفا عنوان را وارد نمایید", ShadowToast.getTextOfLatestToast());
        assertEquals(0, dataBase.getAllCounterDays().size());

        ((EditText) dialog.findViewById(R.id.etxt_title_counter_day)).setText("Exam");
        ((EditText) dialog.findViewById(R.id.etxt_description_counter_day)).setText("Final");
        // Ticking the show-in-desktop box is stored as 1 in getShowInDesktop.
        dialog.findViewById(R.id.ch_show_in_desktop).performClick();
        dialog.findViewById(R.id.btn_submit).performClick();
        assertFalse(dialog.isShowing());
        DMCounterDay saved = dataBase.getAllCounterDays().get(0);
        SharedPref today = new SharedPref(activity);
        // The date pickers were left untouched, so the saved target date equals the day, month and
        // year held in SharedPref.
        assertEquals(today.getDateDay(), saved.getTargetDay());
        assertEquals(today.getDateMonth(), saved.getTargetMonth());
        assertEquals(today.getDateYear(), saved.getTargetYear());
        assertEquals(1, saved.getShowInDesktop());
        // The row text only ends with the title, so endsWith allows for any prefix.
        assertTrue(((TextView) row(0).findViewById(R.id.txt_counter_day_titile)).getText().toString().endsWith("Exam"));
        assertEquals(View.GONE, activity.findViewById(R.id.ly_no_item).getVisibility());

        // The edit dialog opens with the stored title filled in, and saving must update the one
        // record instead of adding a second.
        row(0).findViewById(R.id.img_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("Exam", ((EditText) edit.findViewById(R.id.etxt_title_counter_day)).getText().toString());
        ((EditText) edit.findViewById(R.id.etxt_description_counter_day)).setText("Final, room 4");
        ((NumberPicker) edit.findViewById(R.id.np_year_date)).setValue(1450);
        edit.findViewById(R.id.btn_submit).performClick();
        assertFalse(edit.isShowing());
        List<DMCounterDay> days = dataBase.getAllCounterDays();
        assertEquals(1, days.size());
        assertEquals("Final, room 4", days.get(0).getDescription());
        assertEquals(1450, days.get(0).getTargetYear());

        // Renaming through the same edit dialog also keeps the count at one.
        row(0).findViewById(R.id.img_edit).performClick();
        edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etxt_title_counter_day)).setText("Retake");
        edit.findViewById(R.id.btn_submit).performClick();
        days = dataBase.getAllCounterDays();
        assertEquals(1, days.size());
        assertEquals("Retake", days.get(0).getTitle());

        // Deleting needs the yes button of the confirmation dialog.
        row(0).findViewById(R.id.img_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(0, dataBase.getAllCounterDays().size());
        // With the last record gone, the empty notice is shown again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_no_item).getVisibility());
    }

    @Test
    public void aTitleAlreadyUsedIsRefusedOnAddAndOnEdit() {
        add("Exam");
        add("Trip");
        Dialog dialog = openAddDialog();
        ((EditText) dialog.findViewById(R.id.etxt_title_counter_day)).setText("Exam");
        dialog.findViewById(R.id.btn_submit).performClick();
        assertEquals("عنوان روز شمار تکراری می باشد", ShadowToast.getTextOfLatestToast());
        // A repeated title keeps the dialog open and saves nothing.
        assertTrue(dialog.isShowing());
        assertEquals(2, dataBase.getAllCounterDays().size());

        // Rows follow insertion order, so row 1 is Trip.
        row(1).findViewById(R.id.img_edit).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.etxt_title_counter_day)).setText("Exam");
        ((EditText) edit.findViewById(R.id.etxt_description_counter_day)).setText("by train");
        edit.findViewById(R.id.btn_submit).performClick();
        // a second submit is refused too, and leaves the other counter day as it was
        edit.findViewById(R.id.btn_submit).performClick();
        assertTrue(edit.isShowing());
        List<DMCounterDay> days = dataBase.getAllCounterDays();
        // The first record keeps its title and the empty description that add() gave it.
        assertEquals("Exam", days.get(0).getTitle());
        assertEquals("", days.get(0).getDescription());
        // Trip keeps its title, because the refused edit wrote nothing.
        assertEquals("Trip", days.get(1).getTitle());
    }

    @Test
    public void editingADay31RecordKeepsItsDayWhileTodayIsInTheLastMonth() {
        DMCounterDay exam = new DMCounterDay();
        exam.setTitle("Exam");
        exam.setDescription("");
        exam.setTargetDay(31);
        exam.setTargetMonth(1);
        exam.setTargetYear(1405);
        dataBase.addCounterDay(exam);
        // The activity from setUp was built before this record existed, so a new one is built to
        // list it.
        activity = Robolectric.buildActivity(CounterDayActivity.class).setup().get();
        // Month 12 is set after the screen is built but before the edit dialog opens, so the
        // dialog opens while the stored month is 12.
        new SharedPref(activity).setDateMonth(12);
        row(0).findViewById(R.id.img_edit).performClick();
        // Submitted unchanged, the record must keep day 31.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit).performClick();
        assertEquals(31, dataBase.getAllCounterDays().get(0).getTargetDay());
    }

    private Dialog openAddDialog() {
        activity.findViewById(R.id.fab_add_counter_day).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Adds a counter day with only a title, so its description stays empty.
     */
    private void add(String title) {
        Dialog dialog = openAddDialog();
        ((EditText) dialog.findViewById(R.id.etxt_title_counter_day)).setText(title);
        dialog.findViewById(R.id.btn_submit).performClick();
    }

    private View row(int position) {
        // Pending main-thread work runs first so the row's view holder exists; without it,
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerview_counter_day);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
