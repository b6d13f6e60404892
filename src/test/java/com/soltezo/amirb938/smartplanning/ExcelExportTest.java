/*
 * Exercises SmartPlanningActivity's Excel export end to end. Before each test it stores
 * SmartPlanTest's three-week plan, mounts external storage and grants the write permission. Each
 * test then opens the Excel popup, picks an item, answers the permission request and reads the
 * written .xls back with Apache POI. Item 0 writes the week on screen to one sheet, and item 1
 * writes every week, one sheet each. A premium account exports at once, while a free account first
 * goes through a video dialog and the ad callbacks.
 */
package com.soltezo.amirb938.smartplanning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.soltezo.amirb938.smartplanning.Activity.SmartPlanningActivity;
import com.soltezo.amirb938.smartplanning.Data.DataGenerator;
import com.soltezo.amirb938.smartplanning.Data.MyDataBase;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The Excel export of the smart plan, started from SmartPlanningActivity's Excel menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ExcelExportTest {

    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void storePlanAndStorage() {
        // the 3-week plan of SmartPlanTest: one session of Math each Saturday in the 08:00 slot
        SmartPlanTest.storeLessonAndSlots(app);
        // The export writes under the external storage directory, so storage is mounted here and
        // the permission granted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(WRITE);
    }

    /** Opens the Excel menu, taps the item at position, and answers the permission request. */
    private static void export(SmartPlanningActivity activity, int position) {
        activity.findViewById(R.id.imgbtn_excel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The Excel button shows a popup whose content is a ListView, found through the
        // application shadow's latest popup.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(null, position, position);
        assertEquals(WRITE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric shows no system dialog, so the granted answer is delivered by hand with
        // request code 1, and the looper is then idled to let the export finish.
        activity.onRequestPermissionsResult(1, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File exported(String name) {
        // Files land in SmartProgramExport under external storage, named after the week or plan
        // title plus .xls.
        return new File(new File(Environment.getExternalStorageDirectory(), "SmartProgramExport"), name + ".xls");
    }

    private static String cell(Sheet sheet, int row, int column) {
        return sheet.getRow(row).getCell(column).getStringCellValue();
    }

    @Test
    public void currentWeekIsWrittenWithDaysSlotsAndLessons() throws Exception {
        new SharedPref(app).setPremiumAccount(true);
        SmartPlanningActivity activity = Robolectric.buildActivity(SmartPlanningActivity.class).setup().get();

        export(activity, 0);

        File file = exported("هفته اول");
        assertTrue(file.exists());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(file.toString()));
        try (FileInputStream in = new FileInputStream(file)) {
            Sheet sheet = new HSSFWorkbook(in).getSheetAt(0);
            assertEquals("هفته اول", sheet.getSheetName());
            List<String> days = DataGenerator.getDayNames(app);
            // Column 0 holds the day names in rows 1 to 7, and row 0 holds the slot times in
            // columns 1 onward, with start and end joined by a newline.
            for (int day = 0; day < 7; day++)
                assertEquals(days.get(day), cell(sheet, day + 1, 0));
            assertEquals("08:00\n08:45", cell(sheet, 0, 1));
            assertEquals("10:00\n10:45", cell(sheet, 0, 2));
            // Lesson cells join the name and page range with a newline, while a slot with no
            // session reads four dashes over an empty second line.
            assertEquals("Math\nصفحات 1 تا 2", cell(sheet, 1, 1));
            assertEquals("----\n", cell(sheet, 2, 1));
        }
    }

    @Test
    public void allWeeksAreWrittenOneSheetAWeek() throws Exception {
        new SharedPref(app).setPremiumAccount(true);
        SmartPlanningActivity activity = Robolectric.buildActivity(SmartPlanningActivity.class).setup().get();
        // Moves the screen to the second week before exporting, so the last assertion can show the
        // export leaves it there.
        activity.findViewById(R.id.imgbtn_next).performClick();

        export(activity, 1);

        File file = exported("برنامه درسی");
        assertTrue(ShadowToast.getTextOfLatestToast().contains(file.toString()));
        try (FileInputStream in = new FileInputStream(file)) {
            HSSFWorkbook book = new HSSFWorkbook(in);
            // One sheet per plan week: one Math session a week for 3 sessions gives 3 sheets,
            // named from getWeekTitles.
            assertEquals(3, book.getNumberOfSheets());
            List<String> weeks = DataGenerator.getWeekTitles(app);
            for (int week = 0; week < 3; week++)
                assertEquals("هفته " + weeks.get(week), book.getSheetName(week));
            // The third week's Saturday 08:00 session is the last one.
            assertEquals("Math\nصفحات 4 تا 6", cell(book.getSheetAt(2), 1, 1));
            // the blank entries that fill the last week show as dashes
            assertEquals("-----", cell(book.getSheetAt(2), 2, 1));
        }
        // the week on screen stays the one shown before the export
        assertEquals(1f, new SharedPref(app).getCurrentWeekShowSmartProgram(), 0f);
    }

    @Test
    public void allWeeksWithNoFreeTimesWritesNoWeek() throws Exception {
        new SharedPref(app).setPremiumAccount(true);
        // An empty slot list leaves nowhere to place sessions, so the workbook is written with no
        // sheet.
        new MyDataBase(app).setFreeTimeToWeekTable(new ArrayList<>());
        SmartPlanningActivity activity = Robolectric.buildActivity(SmartPlanningActivity.class).setup().get();

        export(activity, 1);
        try (FileInputStream in = new FileInputStream(exported("برنامه درسی"))) {
            assertEquals(0, new HSSFWorkbook(in).getNumberOfSheets());
        }
    }

    @Test
    public void freeAccountExportsTheCurrentWeekOnlyAfterAVideo() {
        SmartPlanningActivity activity = Robolectric.buildActivity(SmartPlanningActivity.class).setup().get();

        export(activity, 0);
        // Without premium, item 0 opens a dialog instead of writing, and the video button alone
        // still writes nothing.
        assertFalse(exported("هفته اول").exists());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_show_add_video).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exported("هفته اول").exists());

        // the ad SDK reports a watched video, then its close
        activity.onProcessFinished(true);
        activity.onAdClosed();
        // The file exists only once both a finished video and the ad's close have been reported.
        assertTrue(exported("هفته اول").exists());
    }
}
