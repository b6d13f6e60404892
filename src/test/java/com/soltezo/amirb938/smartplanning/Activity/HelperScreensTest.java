/*
 * Drives the settings, free-time and counter-day screens under Robolectric and checks what the
 * helpers behind them produce. It covers the typeface every screen takes from the chosen font, the
 * days left to a Jalali target date, and the study slots built from start, end, study and rest
 * times. Each test builds its activities with setup() and acts through clicks and dialog pickers.
 * It then idles the main looper before reading RecyclerView rows, so posted binding has run.
 * Typefaces are compared by the family name Robolectric's shadow records, which the assertions
 * show is the asset path the font came from.
 */
package com.soltezo.amirb938.smartplanning.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.soltezo.amirb938.smartplanning.MyUtils.Roozh;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;
import com.soltezo.amirb938.smartplanning.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens that use the MyUtils helpers: fonts, counter days (Jalali dates, day gaps) and free-time slots.
 */
@RunWith(RobolectricTestRunner.class)
public class HelperScreensTest {

    /**
     * The test application; SharedPref instances and the connectivity shadow are both reached
     * through it.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void choosingAFontInSettingsChangesTheTypefaceOfTheScreens() {
        // IranSans is what the title carries before any choice is made, so this assertion fixes
        // the default font.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView title = setting.findViewById(R.id.txt_title_setting);
        assertEquals("fonts/IranSans.ttf", fontOf(title));

        // The open settings screen must restyle at once on the click, without being rebuilt.
        setting.findViewById(R.id.rb_font_zar).performClick();

        assertEquals("fonts/Zar.ttf", fontOf(title));
        // A screen built after the click also carries Zar, which shows the choice outlives the
        // settings view that applied it.
        GetFreeTimePlainActivity freeTime = Robolectric.buildActivity(GetFreeTimePlainActivity.class).setup().get();
        assertEquals("fonts/Zar.ttf", fontOf((TextView) freeTime.findViewById(R.id.btn_more_setting_for_free_time)));
    }

    @Test
    public void eachFontRadioButtonSelectsItsOwnFontAndIsCheckedAgainOnReopen() {
        // All five font radios in turn; each pass checks the live settings screen and then a
        // freshly built one.
        int[] radios = {R.id.rb_font_iran_sans, R.id.rb_font_morvarid, R.id.rb_font_nazanin, R.id.rb_font_zar,
                R.id.rb_font_nastaligh};
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        for (int id : radios) {
            TextView radio = setting.findViewById(id);
            radio.performClick();
            // Each radio button is drawn in its own font, so the radio's typeface is the expected
            // value for the title.
            assertEquals(fontOf(radio), fontOf((TextView) setting.findViewById(R.id.txt_font_title)));
            // A second SettingActivity must read the stored choice back: its sample text takes the
            // font and the same radio comes up checked.
            SettingActivity reopened = Robolectric.buildActivity(SettingActivity.class).setup().get();
            assertEquals(fontOf(radio), fontOf((TextView) reopened.findViewById(R.id.txt_test1)));
            assertTrue(((CompoundButton) reopened.findViewById(id)).isChecked());
        }
    }

    @Test
    public void counterDayListAndMainWidgetShowTheDaysLeftToADateInAnotherMonth() {
        // Reports no active network, so the activities started in this test see the device as
        // offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CounterDayActivity counterDay = Robolectric.buildActivity(CounterDayActivity.class).setup().get();
        // The screen saved today's Jalali date, which converts back to today.
        SharedPref pref = new SharedPref(context);
        // Roozh converts the saved Jalali year, month and day back to Gregorian. Its toString is
        // year/month/day without zero padding, so the expected string uses plain get() values,
        // with Calendar's 0-based MONTH shifted by one.
        Roozh back = new Roozh();
        back.setFromPersian(pref.getDateYear(), pref.getDateMonth(), pref.getDateDay());
        Calendar today = Calendar.getInstance();
        assertEquals(today.get(Calendar.YEAR) + "/" + (today.get(Calendar.MONTH) + 1) + "/"
                + today.get(Calendar.DAY_OF_MONTH), back.toString());

        // Today: 20 Bahman 1397 (9 February 2019); target 15 Esfand 1397 (6 March 2019) is 25 days later.
        pref.setDateYear(1397);
        // The stored today becomes day 20 of month 11, so the day count checked below does not
        // depend on the real clock.
        pref.setDateMonth(11);
        pref.setDateDay(20);

        // The button opens the add dialog, and getLatestDialog returns that dialog so its pickers
        // can be filled.
        counterDay.findViewById(R.id.fab_add_counter_day).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etxt_title_counter_day)).setText("exam");
        ((NumberPicker) dialog.findViewById(R.id.np_month_date)).setValue(12);
        ((NumberPicker) dialog.findViewById(R.id.np_day_date)).setValue(15);
        ((CheckBox) dialog.findViewById(R.id.ch_show_in_desktop)).setChecked(true);
        // The target is day 15 of month 12 in the same year. Month 11 has 30 days, so 30 − 20 = 10
        // days end it and 15 more reach the target: 25 in all. The ticked show-in-desktop box also
        // puts the counter on the main screen.
        dialog.findViewById(R.id.btn_submit).performClick();

        // getChildAt(0) in the helper reads the only saved counter here, so its row must show 25.
        assertEquals("25", daysLeftShownIn(counterDay, R.id.recyclerview_counter_day));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity, built afterwards, lists the same marked counter with the same count.
        assertEquals("25", daysLeftShownIn(main, R.id.recyclerview_counter_day_main_menu));
    }

    @Test
    public void freeTimeSlotsShowTheirTimesAndTheSettingsDialogKeepsMinutes() {
        GetFreeTimePlainActivity activity = Robolectric.buildActivity(GetFreeTimePlainActivity.class).setup().get();
        // Defaults: 7:00 to 23:00, study 1:45, rest 0:15.
        assertEquals("07:00\n08:45", slotText(activity, 0));
        // The second slot begins after the 15-minute rest: 08:45 + 0:15 = 09:00, ending 1:45 later
        // at 10:45.
        assertEquals("09:00\n10:45", slotText(activity, 1));

        activity.findViewById(R.id.btn_more_setting_for_free_time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The new start is 8:30 with the am/pm picker at 0.
        setPicker(dialog, R.id.np_start_time_hour, 8);
        setPicker(dialog, R.id.np_start_time_min, 30);
        setPicker(dialog, R.id.np_start_time_am_pm, 0);
        // The end is 1:30 with the am/pm picker at 1, which the expected slots show is read as
        // 13:30.
        setPicker(dialog, R.id.np_end_time_hour, 1);
        setPicker(dialog, R.id.np_end_time_min, 30);
        setPicker(dialog, R.id.np_end_time_am_pm, 1);
        // Study 1:10 and rest 0:20.
        setPicker(dialog, R.id.np_each_time_study_hour, 1);
        setPicker(dialog, R.id.np_each_time_study_min, 10);
        setPicker(dialog, R.id.np_each_time_rest_hour, 0);
        setPicker(dialog, R.id.np_each_time_rest_min, 20);
        dialog.findViewById(R.id.btn_submit_more_setting_free_time).performClick();

        // The slots are 08:30–09:40, then 10:00–11:10, then 11:30–12:40. A fourth would run
        // 13:00–14:10, past the 13:30 end, so the list holds three.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recycler_view_free_plan)).getAdapter().getItemCount());
        assertEquals("08:30\n09:40", slotText(activity, 0));
        assertEquals("11:30\n12:40", slotText(activity, 2));

        // Reopening the dialog must show the saved values, minutes included, rather than the
        // pickers' initial ones.
        activity.findViewById(R.id.btn_more_setting_for_free_time).performClick();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(1, ((NumberPicker) dialog.findViewById(R.id.np_each_time_study_hour)).getValue());
        assertEquals(10, ((NumberPicker) dialog.findViewById(R.id.np_each_time_study_min)).getValue());
        assertEquals(30, ((NumberPicker) dialog.findViewById(R.id.np_end_time_min)).getValue());
        dialog.findViewById(R.id.btn_submit_more_setting_free_time).performClick();

        // Submitting the reloaded values unchanged must rebuild exactly the same three slots.
        assertEquals("08:30\n09:40", slotText(activity, 0));
        assertEquals("11:30\n12:40", slotText(activity, 2));
    }

    @Test
    public void zeroStudyAndRestTimesBuildNoSlots() {
        GetFreeTimePlainActivity activity = Robolectric.buildActivity(GetFreeTimePlainActivity.class).setup().get();
        activity.findViewById(R.id.btn_more_setting_for_free_time).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Study becomes 0:00 and rest 0:00, the rest hour already being 0 from the defaults, so no
        // slot has any length.
        setPicker(dialog, R.id.np_each_time_study_hour, 0);
        setPicker(dialog, R.id.np_each_time_study_min, 0);
        setPicker(dialog, R.id.np_each_time_rest_min, 0);
        dialog.findViewById(R.id.btn_submit_more_setting_free_time).performClick();

        // With zero-length study and rest the list must come out empty.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recycler_view_free_plan)).getAdapter().getItemCount());
    }

    private static String fontOf(TextView view) {
        // The shadow of the Typeface records how it was created, and its family name is the asset
        // path compared above.
        return shadowOf(view.getTypeface()).getFontDescription().getFamilyName();
    }

    /**
     * Sets one picker inside the dialog; the values are read back when the dialog's submit button
     * is pressed.
     */
    private static void setPicker(Dialog dialog, int id, int value) {
        ((NumberPicker) dialog.findViewById(id)).setValue(value);
    }

    /**
     * Lays the list out and reads the day count of its first row.
     */
    private static String daysLeftShownIn(Activity activity, int listId) {
        // Runs posted layout and binding first, so the list has child rows to read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(listId);
        // Only the first laid-out row is read, which is enough when a single counter is listed.
        return ((TextView) list.getChildAt(0).findViewById(R.id.txt_state1_day_calculated)).getText().toString();
    }

    private static String slotText(Activity activity, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the positions
        // asked for must be on screen.
        RecyclerView list = activity.findViewById(R.id.recycler_view_free_plan);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_title_day))
                .getText().toString();
    }
}
