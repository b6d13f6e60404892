/*
 * Checks the smart plan SmartPlanningActivity builds from stored lessons and free slots, and the
 * session counts of DMLesson and of lessons built from title rows. storeLessonAndSlots, which
 * ExcelExportTest also uses, writes the fixture through MyDataBase before the activity starts. The
 * screen helpers idle the main looper and read TextViews from the plan's RecyclerView. In that
 * list the row index is the slot, and column txt_dayN is the weekday counted from Saturday as 0.
 * The start day is set through the settings dialog's NumberPicker and kept in SharedPref.
 */
package com.soltezo.amirb938.smartplanning;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.soltezo.amirb938.smartplanning.Activity.SmartPlanningActivity;
import com.soltezo.amirb938.smartplanning.Data.MyDataBase;
import com.soltezo.amirb938.smartplanning.DataModel.DMFreeTime;
import com.soltezo.amirb938.smartplanning.DataModel.DMLesson;
import com.soltezo.amirb938.smartplanning.DataModel.DMTitle;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The smart plan built from the stored lessons and free slots, shown week by week in
 * SmartPlanningActivity, and the session count it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartPlanTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * A lesson of pages 1-6 at 2 pages a session (3 sessions) and two daily slots, only the first
     * free and only on Saturday: one session a week, so a 3-week plan.
     */
    static void storeLessonAndSlots(Application app) {
        MyDataBase db = new MyDataBase(app);
        DMLesson lesson = new DMLesson();
        lesson.setName("Math");
        lesson.setPageCount(6);
        lesson.setPagesPerMeet(2);
        // Only the page count and pages per session are set, so the 3 sessions come from 6 / 2.
        db.addLesson(lesson);
        List<DMFreeTime> slots = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            DMFreeTime slot = new DMFreeTime();
            slot.setStartTime(i == 0 ? "08:00" : "10:00");
            slot.setEndTime(i == 0 ? "08:45" : "10:45");
            slots.add(slot);
        }
        // Only slot 0 gets a day, Saturday, so each week has one usable slot and the 3 sessions
        // fill 3 weeks.
        slots.get(0).setSaturday(true);
        db.setFreeTimeToWeekTable(slots);
    }

    /** The text of a view in the first plan row (the slot 08:00) on screen. */
    private static String firstRow(SmartPlanningActivity activity, int id) {
        return cell(activity, 0, id);
    }

    private static String cell(SmartPlanningActivity activity, int row, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view_smart_plan);
        // getChildAt counts attached views, so row is the on-screen position, equal to the slot
        // index while the list is unscrolled.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static String allWeeks(SmartPlanningActivity activity) {
        return ((TextView) activity.findViewById(R.id.txt_all_week_count)).getText().toString();
    }

    private static String week(SmartPlanningActivity activity) {
        return ((TextView) activity.findViewById(R.id.txt_what_week_number)).getText().toString();
    }

    private static void click(SmartPlanningActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void planIsPagedWeekByWeek() {
        storeLessonAndSlots(app);
        SmartPlanningActivity activity = Robolectric.buildActivity(SmartPlanningActivity.class).setup().get();

        // Three sessions, one a week, give three weeks, and the first week is shown at start.
        assertEquals("کل برنامه : 3 هفته", allWeeks(activity));
        assertEquals("هفته اول", week(activity));
        assertEquals("08:00\n08:45", firstRow(activity, R.id.txt_day_time));
        assertEquals("Math", firstRow(activity, R.id.txt_day0));
        assertEquals("صفحات 1 تا 2", firstRow(activity, R.id.txt_day_description0));
        // Sunday's column of the same slot has no session and shows four dashes.
        assertEquals("----", firstRow(activity, R.id.txt_day1));

        click(activity, R.id.imgbtn_next);
        assertEquals("هفته دوم", week(activity));
        assertEquals("صفحات 2 تا 4", firstRow(activity, R.id.txt_day_description0));
        // Two taps from the second week still land on the third, because next stops at the last
        // week.
        click(activity, R.id.imgbtn_next);
        click(activity, R.id.imgbtn_next);
        assertEquals("هفته سوم", week(activity));
        assertEquals("صفحات 4 تا 6", firstRow(activity, R.id.txt_day_description0));
        click(activity, R.id.imgbtn_previous);
        assertEquals("هفته دوم", week(activity));
    }

    @Test
    public void startDayKeepsSessionsInFreeSlotsAndGoesBackToTheFirstWeek() {
        // free: Saturday and Monday 08:00, Wednesday and Friday 10:00
        storeLessonAndSlots(app);
        MyDataBase db = new MyDataBase(app);
        List<DMFreeTime> slots = db.getAllFreeTimes();
        slots.get(0).setMonday(true);
        slots.get(1).setWednesday(true);
        slots.get(1).setFriday(true);
        db.setFreeTimeToWeekTable(slots);
        SmartPlanningActivity activity = Robolectric.buildActivity(SmartPlanningActivity.class).setup().get();

        // from Monday: Monday 08:00, Wednesday 10:00 and Friday 10:00, the week's last slot
        setStartDay(activity, 2);
        assertEquals(2, new SharedPref(app).getStartDayForSmartProgram());
        // Columns stay fixed to weekdays, so the Saturday before the start day shows dashes and
        // Monday's session sits in column 2. Row 1 is the 10:00 slot, with Wednesday in column 4
        // and Friday in column 6.
        assertEquals("----", firstRow(activity, R.id.txt_day0));
        assertEquals("صفحات 1 تا 2", firstRow(activity, R.id.txt_day_description2));
        assertEquals("----", firstRow(activity, R.id.txt_day4));
        assertEquals("صفحات 2 تا 4", cell(activity, 1, R.id.txt_day_description4));
        assertEquals("صفحات 4 تا 6", cell(activity, 1, R.id.txt_day_description6));
        assertEquals("کل برنامه : 1 هفته", allWeeks(activity));

        // from Tuesday the last session is the second week's Saturday; going back to Saturday
        // while that week is shown shows the first week of the one-week plan
        setStartDay(activity, 3);
        // From Tuesday the first week has only Wednesday and Friday 10:00, so the third session
        // moves to the next Saturday, making two weeks.
        assertEquals("کل برنامه : 2 هفته", allWeeks(activity));
        click(activity, R.id.imgbtn_next);
        assertEquals("هفته دوم", week(activity));
        assertEquals("صفحات 4 تا 6", firstRow(activity, R.id.txt_day_description0));
        setStartDay(activity, 0);
        assertEquals("هفته اول", week(activity));
        assertEquals("کل برنامه : 1 هفته", allWeeks(activity));
        assertEquals("صفحات 1 تا 2", firstRow(activity, R.id.txt_day_description0));
    }

    @Test
    public void fullyReadLessonLeavesTheFreeSlotEmpty() {
        storeLessonAndSlots(app);
        MyDataBase db = new MyDataBase(app);
        DMLesson lesson = db.getAllLessons().get(0);
        lesson.setPagesRead(6);
        db.updateLesson(lesson);
        SmartPlanningActivity activity = Robolectric.buildActivity(SmartPlanningActivity.class).setup().get();

        // With all 6 pages read no session is placed, yet the label still reports one week.
        assertEquals("کل برنامه : 1 هفته", allWeeks(activity));
        assertEquals("----", firstRow(activity, R.id.txt_day0));
    }

    /**
     * The picker value is the day index with Saturday as 0, and OK applies it; the asserts after
     * each call show it stored and the plan rebuilt.
     */
    private static void setStartDay(SmartPlanningActivity activity, int day) {
        click(activity, R.id.imgbtn_setting_start_day);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.np_day_name)).setValue(day);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    @Test
    public void sessionCountRoundsUpAndTitleLessonsCountTheirRows() {
        DMLesson lesson = new DMLesson();
        lesson.setPageCount(10);
        lesson.setPagesRead(3);
        lesson.setPagesPerMeet(3);
        // 7 unread pages at 3 a session need 3 sessions, since 2.33 rounds up, while 6 pages give
        // exactly 2.
        assertEquals(3, lesson.calculateCount());
        lesson.setPageCount(9);
        assertEquals(2, lesson.calculateCount());
        // Zero pages per session gives 0 instead of dividing by zero, and no unread pages also
        // gives 0.
        lesson.setPagesPerMeet(0);
        assertEquals(0, lesson.calculateCount());
        lesson.setPagesPerMeet(3);
        lesson.setPagesRead(9);
        assertEquals(0, lesson.calculateCount());

        MyDataBase db = new MyDataBase(app);
        // Rows sharing a name merge into one lesson whose count is its number of rows: History 2,
        // Biology 1.
        for (String name : new String[]{"History", "History", "Biology"}) {
            DMTitle row = new DMTitle();
            row.setName(name);
            row.setDescription("row");
            db.addLessonCategory(row);
        }
        List<DMLesson> lessons = new ProductDMLessonFromDMTitles(app).buildLessons();
        assertEquals(2, lessons.size());
        assertEquals("History", lessons.get(0).getName());
        assertEquals(2, lessons.get(0).calculateCount());
        assertEquals(1, lessons.get(1).calculateCount());
    }

    @Test
    public void titleLessonsCountAndTakeTheRowsOfTheirName() {
        MyDataBase db = new MyDataBase(app);
        for (String name : new String[]{"Biology", "History", "History", "Biology", "History"}) {
            DMTitle row = new DMTitle();
            row.setName(name);
            db.addLessonCategory(row);
        }
        List<DMLesson> lessons = new ProductDMLessonFromDMTitles(app).buildLessons();
        // Counts 2 and 3 match Biology's and History's rows in order of first appearance, while
        // getTitles below lists the rows grouped with History first.
        assertEquals(2, lessons.get(0).calculateCount());
        assertEquals(3, lessons.get(1).calculateCount());

        List<String> names = new ArrayList<>();
        for (DMTitle title : new ProductDMTitles(app).getTitles())
            names.add(title.getName());
        assertEquals(Arrays.asList("History", "History", "History", "Biology", "Biology"), names);
    }
}
