/*
 * Shows the settings screen: each stored preference is read from SharedPref into its control, and
 * each change is written back. onCreate binds views, attaches listeners, restores stored values,
 * then styles the text with the selected typeface and the stored sizes. Font radio buttons map to
 * integer codes (0, 3, 4, 6, 7). The same codes are used when saving in onClick and when
 * restoring. Toggling any alarm option reschedules daily alarms from the free times kept in
 * MyDataBase.
 */
package com.soltezo.amirb938.smartplanning.Activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soltezo.amirb938.smartplanning.Data.MyDataBase;
import com.soltezo.amirb938.smartplanning.DataModel.DMAlarm;
import com.soltezo.amirb938.smartplanning.DataModel.DMFreeTime;
import com.soltezo.amirb938.smartplanning.MyUtils.AlarmManagement;
import com.soltezo.amirb938.smartplanning.MyUtils.CTypefaceProvider;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;
import com.soltezo.amirb938.smartplanning.MyUtils.Tools;
import com.soltezo.amirb938.smartplanning.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener only for the five font radio buttons; the seek bars, switches and
 * check boxes get their own anonymous listeners.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Filled by loadFontSizes: textSize styles the labels and the first sample text, and
     * smallTextSize styles only the second sample.
     */
    public int textSize;
    public int smallTextSize;
    private Toolbar toolbar;
    private SharedPref sharedPref;
    /**
     * Cached selected typeface: applyTypeface always reloads it, while ensureTypeface loads it
     * only when it is still null.
     */
    private Typeface typeface;
    private TextView titleText, fontTitleText, fontSizeTitleText, fontSize1TitleText, testText1,
            testText2, fontSize2TitleText, alarmSoundText, alarmVibrateText, alarmStartTimeText, alarmEndTimeText;
    private SeekBar sizeSeekBar1, sizeSeekBar2;
    private RadioButton morvaridRadio, nazaninRadio, zarRadio, iranSansRadio, nastalighRadio;
    private CheckBox alarmEndTimeCheck, alarmStartTimeCheck;
    private SwitchCompat alarmVibrateSwitch, alarmSoundSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Views must be bound first, since every later step dereferences these fields.
        findViews();
        setListeners();
        // Runs after setListeners, so any setProgress or setChecked call here that changes a
        // control's state goes through that control's listener, just like a user change.
        restoreSettings();
        applyTypeface();
        applyTextSizes();
        // applyTypeface styles only the labels; this then gives each radio button its own face, so
        // each option previews its font.
        setFontTypefaces();
        // Runs last, so the toolbar title reuses the typeface that applyTypeface cached, through
        // ensureTypeface.
        setupToolbar();
    }

    /**
     * Reads both alarm flags and builds start and end alarm lists from every free time in the
     * database. It then schedules a daily alarm for each entry of each enabled list. For example,
     * 5 free times with both flags on schedule 10 alarms. The lists are built even when both flags
     * are off.
     */
    private void rescheduleAlarms() {
        ensureSharedPref();
        boolean alarmStartTime = sharedPref.isAlarmStartTime();
        boolean alarmEndTime = sharedPref.isAlarmEndTime();
        List<DMAlarm> startTimeAlarms = new ArrayList<>();
        List<DMAlarm> endTimeAlarms = new ArrayList<>();
        // one alarm at the start and one at the end of each row of the week table
        for (DMFreeTime freeTime : new MyDataBase(this).getAllFreeTimes()) {
            // Each DMAlarm is built from a stored time and is read back below as an hour and a
            // minute.
            startTimeAlarms.add(new DMAlarm(freeTime.getStartTime()));
            endTimeAlarms.add(new DMAlarm(freeTime.getEndTime()));
        }
        if (alarmStartTime) {
            for (int i = 0; i < startTimeAlarms.size(); i++) {
                AlarmManagement.scheduleDailyAlarm(this, startTimeAlarms.get(i).getHour(), startTimeAlarms.get(i).getMinute());
            }
        }
        if (alarmEndTime) {
            for (int i = 0; i < endTimeAlarms.size(); i++) {
                AlarmManagement.scheduleDailyAlarm(this, endTimeAlarms.get(i).getHour(), endTimeAlarms.get(i).getMinute());
            }
        }
    }

    /**
     * Loads the sizes first so the fields are current before they are applied.
     * TextView.setTextSize with a plain number uses scaled pixel (sp) units.
     */
    private void applyTextSizes() {
        loadFontSizes();
        titleText.setTextSize(textSize);
        fontTitleText.setTextSize(textSize);
        fontSizeTitleText.setTextSize(textSize);
        fontSize1TitleText.setTextSize(textSize);
        fontSize2TitleText.setTextSize(textSize);
        testText1.setTextSize(textSize);
        testText2.setTextSize(smallTextSize);
        nazaninRadio.setTextSize(textSize);
        iranSansRadio.setTextSize(textSize);
        nastalighRadio.setTextSize(textSize);
        zarRadio.setTextSize(textSize);
        morvaridRadio.setTextSize(textSize);
        alarmStartTimeText.setTextSize(textSize);
        alarmEndTimeText.setTextSize(textSize);
        alarmVibrateText.setTextSize(textSize);
        alarmSoundText.setTextSize(textSize);
    }

    /**
     * Stored sizes are narrowed to int. restoreSettings reads the same two values for the seek
     * bars, so the sample text and the seek bar positions start from the same numbers.
     */
    private void loadFontSizes() {
        ensureSharedPref();
        textSize = (int) sharedPref.getBigFontSize();
        smallTextSize = (int) sharedPref.getSmallFontSize();
    }

    /**
     * Each radio button shows its option in its own font, independent of the selected typeface
     * used for the labels.
     */
    private void setFontTypefaces() {
        morvaridRadio.setTypeface(CTypefaceProvider.getMorvaridTypeface(this));
        zarRadio.setTypeface(CTypefaceProvider.getZarTypeface(this));
        nastalighRadio.setTypeface(CTypefaceProvider.getNastaliqTypeface(this));
        iranSansRadio.setTypeface(CTypefaceProvider.getIranianSansTypeface(this));
        nazaninRadio.setTypeface(CTypefaceProvider.getNazaninTypeface(this));
    }

    /**
     * Requires findViews to have run; every control listener is attached here.
     */
    private void setListeners() {
        morvaridRadio.setOnClickListener(this);
        nazaninRadio.setOnClickListener(this);
        iranSansRadio.setOnClickListener(this);
        nastalighRadio.setOnClickListener(this);
        zarRadio.setOnClickListener(this);
        // The first seek bar previews the large size live on testText1 but stores it only when the
        // drag ends, so a drag doesn't write every intermediate step.
        sizeSeekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SettingActivity.this.testText1.setTextSize(progress);
                // Puts the current progress after a fixed label, so at progress 18 the sample ends
                // in 18.
                testText1.setText("\u0645\u062a\u0646 \u0622\u0632\u0645\u0627\u06cc\u0634\u06cc \u0634\u0645\u0627\u0631\u0647 1 \u0633\u0627\u06cc\u0632 \u0641\u0648\u0646\u062a : " + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ensureSharedPref();
                // Other screens that call getBigFontSize see the new value, but this screen's
                // labels keep their size until onCreate runs again.
                sharedPref.setBigFontSize(seekBar.getProgress());
            }
        });
        // Same pattern for the small size, previewed on testText2.
        sizeSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SettingActivity.this.testText2.setTextSize(progress);
                testText2.setText("\u0645\u062a\u0646 \u0622\u0632\u0645\u0627\u06cc\u0634\u06cc \u0634\u0645\u0627\u0631\u0647 2 \u0633\u0627\u06cc\u0632 \u0641\u0648\u0646\u062a : " + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ensureSharedPref();
                sharedPref.setSmallFontSize(seekBar.getProgress());
            }
        });
        // Each alarm listener stores its flag before calling rescheduleAlarms, so the reschedule
        // reads the updated preference.
        alarmSoundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ensureSharedPref();
                sharedPref.setAlarmSound(isChecked);
                rescheduleAlarms();
            }
        });
        alarmVibrateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ensureSharedPref();
                sharedPref.setAlarmVibrate(isChecked);
                rescheduleAlarms();
            }
        });
        alarmStartTimeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ensureSharedPref();
                sharedPref.setAlarmStartTime(isChecked);
                // Turning start-time alarms off still reschedules; only end-time alarms are then
                // scheduled, and only if that flag is on.
                rescheduleAlarms();
            }
        });
        alarmEndTimeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ensureSharedPref();
                sharedPref.setAlarmEndTime(isChecked);
                rescheduleAlarms();
            }
        });
    }

    private void restoreSettings() {
        ensureSharedPref();
        // These locals shadow the textSize fields, so the fields stay unset until applyTextSizes
        // runs.
        int textSize = (int) sharedPref.getBigFontSize();
        int smallTextSize = (int) sharedPref.getSmallFontSize();
        // setProgress clamps to the seek bar's range, so a stored size outside it shows at the
        // nearest end.
        sizeSeekBar1.setProgress(textSize);
        sizeSeekBar2.setProgress(smallTextSize);
        // Uses the same code-to-button mapping as onClick; any other stored code, such as 1, 2 or
        // 5, leaves every radio unchecked.
        switch (sharedPref.getFontType()) {
            case 0:
                iranSansRadio.setChecked(true);
                break;
            case 3:
                morvaridRadio.setChecked(true);
                break;
            case 4:
                nazaninRadio.setChecked(true);
                break;
            case 6:
                zarRadio.setChecked(true);
                break;
            case 7:
                nastalighRadio.setChecked(true);
                break;
        }
        // A check box or switch that starts unchecked and is restored to true fires its listener,
        // which writes the same flag back and calls rescheduleAlarms.
        alarmStartTimeCheck.setChecked(sharedPref.isAlarmStartTime());
        alarmEndTimeCheck.setChecked(sharedPref.isAlarmEndTime());
        alarmVibrateSwitch.setChecked(sharedPref.isAlarmVibrate());
        alarmSoundSwitch.setChecked(sharedPref.isAlarmSound());
    }

    /**
     * Lazily creates the preferences wrapper. Every method that touches sharedPref calls this
     * first, so the order of those methods does not matter.
     */
    private void ensureSharedPref() {
        if (sharedPref == null) {
            sharedPref = new SharedPref(this);
        }
    }

    /**
     * Reloads the typeface instead of using ensureTypeface, so the font just stored by
     * saveFontChoice is applied. Radio buttons and the toolbar title are not restyled here.
     */
    private void applyTypeface() {
        typeface = CTypefaceProvider.loadSelectedTypeface(this);
        titleText.setTypeface(typeface);
        fontTitleText.setTypeface(typeface);
        fontSizeTitleText.setTypeface(typeface);
        fontSize1TitleText.setTypeface(typeface);
        fontSize2TitleText.setTypeface(typeface);
        testText1.setTypeface(typeface);
        testText2.setTypeface(typeface);
        alarmStartTimeText.setTypeface(typeface);
        alarmEndTimeText.setTypeface(typeface);
        alarmVibrateText.setTypeface(typeface);
        alarmSoundText.setTypeface(typeface);
    }

    /**
     * Loads only when nothing is cached; after onCreate's applyTypeface, setupToolbar reuses that
     * face through this.
     */
    private void ensureTypeface() {
        if (typeface == null) {
            typeface = CTypefaceProvider.loadSelectedTypeface(this);
        }
    }

    /**
     * Each cast must match the view type in activity_setting. An id missing from the layout gives
     * null, and the first use of that field throws.
     */
    private void findViews() {
        titleText = (TextView) findViewById(R.id.txt_title_setting);
        fontTitleText = (TextView) findViewById(R.id.txt_font_title);
        fontSizeTitleText = (TextView) findViewById(R.id.txt_font_size_title);
        fontSize1TitleText = (TextView) findViewById(R.id.txt_font_size1_title);
        fontSize2TitleText = (TextView) findViewById(R.id.txt_font_size2_title);
        testText1 = (TextView) findViewById(R.id.txt_test1);
        testText2 = (TextView) findViewById(R.id.txt_test2);
        sizeSeekBar1 = (SeekBar) findViewById(R.id.seekbar_size1);
        sizeSeekBar2 = (SeekBar) findViewById(R.id.seekbar_size2);
        nastalighRadio = (RadioButton) findViewById(R.id.rb_font_nastaligh);
        nazaninRadio = (RadioButton) findViewById(R.id.rb_font_nazanin);
        morvaridRadio = (RadioButton) findViewById(R.id.rb_font_morvarid);
        zarRadio = (RadioButton) findViewById(R.id.rb_font_zar);
        iranSansRadio = (RadioButton) findViewById(R.id.rb_font_iran_sans);
        alarmSoundText = (TextView) findViewById(R.id.txt_alarm_sound);
        alarmVibrateText = (TextView) findViewById(R.id.txt_alarm_vibrate);
        alarmStartTimeText = (TextView) findViewById(R.id.txt_alarm_start_time);
        alarmEndTimeText = (TextView) findViewById(R.id.txt_alarm_end_time);
        alarmStartTimeCheck = (CheckBox) findViewById(R.id.ch_alarm_start_time);
        alarmEndTimeCheck = (CheckBox) findViewById(R.id.ch_alarm_end_time);
        alarmVibrateSwitch = (SwitchCompat) findViewById(R.id.sw_alarm_vibrate);
        alarmSoundSwitch = (SwitchCompat) findViewById(R.id.sw_alarm_sound);
    }

    @Override
    public void onClick(View view) {
        // Maps each font radio id to the code that restoreSettings reads back; clicks from any
        // other view do nothing.
        switch (view.getId()) {
            case R.id.rb_font_iran_sans:
                saveFontChoice(0);
                break;
            case R.id.rb_font_morvarid:
                saveFontChoice(3);
                break;
            case R.id.rb_font_nastaligh:
                saveFontChoice(7);
                break;
            case R.id.rb_font_nazanin:
                saveFontChoice(4);
                break;
            case R.id.rb_font_zar:
                saveFontChoice(6);
                break;
        }
    }

    /**
     * Stores the code and restyles the labels at once, so the choice shows without leaving the
     * screen.
     */
    private void saveFontChoice(int choice) {
        ensureSharedPref();
        sharedPref.setFontType(choice);
        applyTypeface();
    }


    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The back arrow simply finishes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingActivity.this.finish();
            }
        });
        // Gives the cached typeface to every direct child of the toolbar that is a TextView, such
        // as its title.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof TextView) {
                ensureTypeface();
                ((TextView) (toolbar.getChildAt(i))).setTypeface(typeface);
            }
        Tools.styleActivity(this);
    }
}
