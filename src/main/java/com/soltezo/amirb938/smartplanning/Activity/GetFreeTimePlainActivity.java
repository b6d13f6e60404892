package com.soltezo.amirb938.smartplanning.Activity;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.soltezo.amirb938.smartplanning.Adapter.RecyclerViewAdapterFreeTimeOfWeek;
import com.soltezo.amirb938.smartplanning.Data.MyDataBase;
import com.soltezo.amirb938.smartplanning.DataModel.DMFreeTime;
import com.soltezo.amirb938.smartplanning.MyUtils.CTypefaceProvider;
import com.soltezo.amirb938.smartplanning.MyUtils.MyTimeConverter;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;
import com.soltezo.amirb938.smartplanning.MyUtils.Tools;
import com.soltezo.amirb938.smartplanning.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen showing the generated weekly free-time slots in a horizontal list. A dialog edits start,
 * end, study and rest times, which are stored in shared preferences, and the slots are regenerated
 * from them.
 */
public class GetFreeTimePlainActivity extends AppCompatActivity
{
    private RecyclerView freeTimeRecyclerView;
    private RecyclerViewAdapterFreeTimeOfWeek freeTimeAdapter;
    private MyDataBase dataBase;
    private Toolbar toolbar;
    private Typeface typeface; // We store the type face here.
    private Button moreSettingButton;
    //    text views for more setting dialog
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView eachTimeStudyText;
    private TextView restTimeText;
    private NumberPicker startMinutePicker;
    private NumberPicker startHourPicker;
    private NumberPicker startAmPmPicker;
    private NumberPicker endMinutePicker;
    private NumberPicker endHourPicker;
    private NumberPicker endAmPmPicker;
    private NumberPicker studyMinutePicker;
    private NumberPicker studyHourPicker;
    private NumberPicker restMinutePicker;
    private NumberPicker restHourPicker;
    private Button submitButton;
    private Button cancelButton;
    // define shared pref
    private SharedPref sharedPref;
    // we have the number of times that we have for this user
    private int slotCount;
    private MyTimeConverter timeConverter;
    private CheckBox selectAllCheckBox;
    /**
     * Label for picker value 0 and value 1. Value 1 adds 12 hours in the submit handler.
     */
    private String[] amPmLabels = new String[]{"صبح" , "عصر"};
    private Button titleDayButton;
    private Button day0Button;
    private Button day1Button;
    private Button day2Button;
    private Button day3Button;
    private Button day4Button;
    private Button day5Button;
    private Button day6Button;
    /**
     * Order is the header button, then day0 to day6. bindViews() indexes dayNames by this
     * position.
     */
    private List<Button> dayButtons = new ArrayList<>();
    // this array hold the name of each day and the title of the table head
    private String[] dayNames = new String[]
            {
                    "جمعه",
                    "پنجشنبه",
                    "چهارشنبه",
                    "سه شنبه",
                    "دوشنبه",
                    "یکشنبه",
                    "شنبه" ,
                    "روز/ساعت"
            };
    /**
     * Filled by loadTextSizes() and also used for the settings dialog labels.
     */
    public int textSize; // The bigger font size
    public int smallTextSize; // The smaller font size

    @Override
    protected void onCreate(Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_free_time_plain);
        // Must run first, because every later step uses the bound views.
        bindViews();
        // generate free times
        generateFreeTimeSlots();
        // show dialog for setting the free times
        showSettingsOnFirstRun();
        setupRecyclerView();
        applyTypeface();
        // This also loads textSize, which the settings dialog reads later. applyDialogTextSize()
        // does not load it itself.
        applyTextSize();
        restoreSelectAllState();
        setupToolbar();
    }

    /**
     * Apply a text size for design text.
     */
    private void applyTextSize()
    {
        // laod font size
        loadTextSizes();
        for (int index = 0; index < dayButtons.size() ; index++)
        {
            dayButtons.get(index).setTextSize(textSize);
        }
        moreSettingButton.setTextSize(textSize);
        selectAllCheckBox.setTextSize(textSize);
    }

    /**
     * Restoring select all state after user leave the app.
     */
    private void restoreSelectAllState()
    {
        // setting up select all check box value
        selectAllCheckBox.setChecked(sharedPref.isSelectAllState());
    }

    /**
     * Applying a typeface for user interface
     */
    private void applyTypeface()
    {
        loadTypeface();
        for (int index = 0; index < dayButtons.size() ; index++)
        {
            dayButtons.get(index).setTypeface(typeface);
        }
        moreSettingButton.setTypeface(typeface);
        selectAllCheckBox.setTypeface(typeface);
    }

    /**
     * If the time is the first time user open this activity, we will let user to enter time setting information on this time.
     */
    private void showSettingsOnFirstRun()
    {
        // getting shared pref
        initSharedPref();
        // check if this is the first time
        if (sharedPref.isFristForSentence())
        {
            // present a dialog for entering the time settings
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // Posted with a delay, so it runs after onCreate() has finished and textSize
                    // and typeface are already loaded.
                    showMoreSettingDialog();
                }
            }, 700);
            // now we should set is first to false
            sharedPref.setFristForSentence(false);
        }
    }

    /**
     * Generate free time slots.
     */
    private void generateFreeTimeSlots()
    {
    // first of all we have to check if we should update the database on this time!
        // first lets check if we have shared pref
        initSharedPref();
        if(timeConverter==null)
        {
            // create time converter
            timeConverter = new MyTimeConverter();
        }
        if(sharedPref.getNeedUpdateTime())
        {
            // get the saved values
            float startTime = sharedPref.getStartTime();
            float endTime = sharedPref.getEndTime();
            float studyTime = sharedPref.getStudyTime();
            float restTime = sharedPref.getRestTime();
            // lets calculate how many times you have
            float sampleTime = studyTime + restTime;
            // Slots are the study plus rest blocks whose study ends by the end time, counted in
            // whole minutes. For example, 8.0 to 12.0 with study 1.5 and rest 0.5 gives sample 2.0,
            // so (4.0 + 0.5) / 2.0 = 2 slots. If no study fits between start and end, or study and
            // rest are both zero, the count is zero or negative and no slot is built.
            int sampleMinutes = Math.round(sampleTime * 60);
            slotCount = sampleMinutes == 0 ? 0 : Math.round((endTime - startTime + restTime) * 60) / sampleMinutes;
            List<DMFreeTime> freeTimes = new ArrayList<>();
            for (int index = 0; index < slotCount; index++)
            {
                DMFreeTime freeTime = new DMFreeTime();
                // add day to the free time object
                freeTime.setDayNumber(index + 1);
                // add start time to the free time
                freeTime.setStartTime(timeConverter.formatTime(startTime + (index * sampleTime)));
                // just we have to add study time and end time
                freeTime.setEndTime(timeConverter.formatTime(startTime+((index+1)*studyTime)+(index * restTime)));
                // just for safe reason
                freeTime.setSaturday(false);
                freeTime.setSunday(false);
                freeTime.setMonday(false);
                freeTime.setTuesday(false);
                freeTime.setWednesday(false);
                freeTime.setThursday(false);
                freeTime.setFriday(false);
                // so so lets add it to free times
                freeTimes.add(freeTime);
            }
            // May still be null here, because this runs before setupRecyclerView() creates the
            // database on first launch.
            if (dataBase == null)
            {
                dataBase = new MyDataBase(this);
            }
            // insert values to database
            dataBase.setFreeTimeToWeekTable(freeTimes);
        }
        // now we don't need update time
        sharedPref.setNeedUpdateTime(false);
    }

    /**
     * Init shared ref.
     */
    private void initSharedPref()
    {
        // first of all init shared pref
        if (sharedPref == null)
        {
            // Created lazily because generateFreeTimeSlots() runs before showSettingsOnFirstRun()
            // and both need it.
            sharedPref = new SharedPref(this);
        }
    }

    /**
     * Setting up the recycler view.
     */
    private void setupRecyclerView()
    {
        // we have to setup layout manager for recycler view
        freeTimeRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // init data base
        initDataBase();
        // create freeTime adapter
        createAdapter();
        // get free times from data base
        List<DMFreeTime> freeTimes = dataBase.getAllFreeTimes();
        // setting up free time adapter
        freeTimeAdapter.setFreeTimes(freeTimes);
        // setting up recycler view with free time adapter
        freeTimeRecyclerView.setAdapter(freeTimeAdapter);
    }

    /**
     * getting database.
     */
    private void initDataBase()
    {
        // create the database if needed
        if (dataBase == null)
        {
            dataBase = new MyDataBase(this);
        }
    }

    /**
     * Binding views with ID.
     */
    private void bindViews()
    {
        freeTimeRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_free_plan);
        moreSettingButton = (Button) findViewById(R.id.btn_more_setting_for_free_time);
        moreSettingButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showMoreSettingDialog();
            }
        });
        // create head button for table
        titleDayButton = (Button) findViewById(R.id.btn_title_day);
        // select all check box
        selectAllCheckBox = (CheckBox) findViewById(R.id.ch_select_all);
        // day 0
        day0Button = (Button) findViewById(R.id.btn_day0);
        // day 1
        day1Button = (Button) findViewById(R.id.btn_day1);
        // day 2
        day2Button = (Button) findViewById(R.id.btn_day2);
        // day 3
        day3Button = (Button) findViewById(R.id.btn_day3);
        // day 4
        day4Button = (Button) findViewById(R.id.btn_day4);
        // day 5
        day5Button = (Button) findViewById(R.id.btn_day5);
        // day 6
        day6Button = (Button) findViewById(R.id.btn_day6);
        // lets add each button to the list
        dayButtons.add(titleDayButton);
        // The header button is first in the list, so text size, typeface and colour loops also
        // style it.
        dayButtons.add(day0Button);
        dayButtons.add(day1Button);
        dayButtons.add(day2Button);
        dayButtons.add(day3Button);
        dayButtons.add(day4Button);
        dayButtons.add(day5Button);
        dayButtons.add(day6Button);
        // lets setting up each button
        for (int index = 0; index < dayButtons.size(); index++)
        {
            // setting up a appropriate background
            if(android.os.Build.VERSION.SDK_INT> 16)
            // setting for api higher than 16
            {
                dayButtons.get(index).setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_rounded_orange_outline));
            }
            else
            // setting for api 16
            {
                dayButtons.get(index).setBackgroundColor(getResources().getColor(R.color.pink_A100));
            }
            dayButtons.get(index).setTextColor(getResources().getColor(R.color.deep_purple_900));
            // Index 0 is the header button and takes the last entry. Buttons 1..7 take entries 6
            // down to 0, so dayNames is stored in reverse of button order.
            dayButtons.get(index).setText(dayNames[7 - index]);
        }
//        lets setting all check box even listener
        selectAllCheckBox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // get check box state
                boolean checkBoxIsChecked = selectAllCheckBox.isChecked();
                // lets mark all as checked
                // we have to get now all times with there days
                initDataBase();
                List<DMFreeTime> freeTimes = dataBase.getAllFreeTimes();
                // lets loop on this list and set each of them as selected
                for (int index = 0; index < freeTimes.size(); index++)
                {
                    freeTimes.get(index).setSaturday(checkBoxIsChecked);
                    freeTimes.get(index).setSunday(checkBoxIsChecked);
                    freeTimes.get(index).setMonday(checkBoxIsChecked);
                    freeTimes.get(index).setTuesday(checkBoxIsChecked);
                    freeTimes.get(index).setWednesday(checkBoxIsChecked);
                    freeTimes.get(index).setThursday(checkBoxIsChecked);
                    freeTimes.get(index).setFriday(checkBoxIsChecked);
                    // no lets update data base
                    dataBase.updateFreeTime(freeTimes.get(index));
                    // now we close data base
                    dataBase.closeDatabase();
                }
                // now we have to update the view
                setupRecyclerView();
                // now we have to save selected states
                // init shared pref
                initSharedPref();
                // Persisted so restoreSelectAllState() shows the same state the next time the
                // screen opens.
                sharedPref.setSelectAllState(checkBoxIsChecked);
            }
        });
    }

    /**
     * create adapter for free time adapter
     */
    private void createAdapter()
    {
        freeTimeAdapter = new RecyclerViewAdapterFreeTimeOfWeek(this);
    }

    /**
     * load typeface if needed.
     */
    private void loadTypeface()
    {
        if (typeface==null)
        {
            typeface = CTypefaceProvider.loadSelectedTypeface(this);
        }
    }

    /**
     * Show more setting for free time
     * user can specific number that specific how the allocator allocate free time for user easily.
     */
    private void showMoreSettingDialog()
    {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.more_setting_free_time);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starts from the dialog's own window attributes so only width and height change.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Getting views
        startTimeText = (TextView) dialog.findViewById(R.id.txt_start_time);
        endTimeText = (TextView) dialog.findViewById(R.id.txt_end_time);
        eachTimeStudyText = (TextView) dialog.findViewById(R.id.txt_each_time_study);
        restTimeText = (TextView) dialog.findViewById(R.id.txt_lesson_name);
        startMinutePicker = (NumberPicker) dialog.findViewById(R.id.np_start_time_min);
        startHourPicker = (NumberPicker) dialog.findViewById(R.id.np_start_time_hour);
        startAmPmPicker = (NumberPicker) dialog.findViewById(R.id.np_start_time_am_pm);
        endMinutePicker = (NumberPicker) dialog.findViewById(R.id.np_end_time_min);
        endHourPicker = (NumberPicker) dialog.findViewById(R.id.np_end_time_hour);
        endAmPmPicker = (NumberPicker) dialog.findViewById(R.id.np_end_time_am_pm);
        studyMinutePicker = (NumberPicker) dialog.findViewById(R.id.np_each_time_study_min);
        studyHourPicker = (NumberPicker) dialog.findViewById(R.id.np_each_time_study_hour);
        restMinutePicker = (NumberPicker) dialog.findViewById(R.id.np_each_time_rest_min);
        restHourPicker = (NumberPicker) dialog.findViewById(R.id.np_each_time_rest_hour);
        // setting the min value for each picker
        startMinutePicker.setMinValue(0);
        startHourPicker.setMinValue(0);
        startAmPmPicker.setMinValue(0);
        endMinutePicker.setMinValue(0);
        endHourPicker.setMinValue(0);
        endAmPmPicker.setMinValue(0);
        studyMinutePicker.setMinValue(0);
        studyHourPicker.setMinValue(0);
        restMinutePicker.setMinValue(0);
        restHourPicker.setMinValue(0);
        // setting the max value for each picker
        startMinutePicker.setMaxValue(59);
        // Hours 0..12 plus the two-value label picker cover 0 to 24 hours.
        startHourPicker.setMaxValue(12);
        startAmPmPicker.setMaxValue(1);
        endMinutePicker.setMaxValue(59);
        endHourPicker.setMaxValue(12);
        endAmPmPicker.setMaxValue(1);
        studyMinutePicker.setMaxValue(59);
        // Study and rest durations allow up to 24 hours with no label picker.
        studyHourPicker.setMaxValue(24);
        restMinutePicker.setMaxValue(59);
        restHourPicker.setMaxValue(24);
        // setting am pm labels
        startAmPmPicker.setDisplayedValues(amPmLabels);
        endAmPmPicker.setDisplayedValues(amPmLabels);
        // setting up pickers with start time end time and study time in this way we retrieve information from shared pref
        loadSettingsIntoPickers();
        submitButton = (Button) dialog.findViewById(R.id.btn_submit_more_setting_free_time);
        cancelButton = (Button) dialog.findViewById(R.id.btn_cancell_more_setting);
        // initializing shared pref
        initSharedPref();
        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // getting current time from user
                // calculating start time
                float startTime = (float)startHourPicker.getValue() + ((float)startMinutePicker.getValue() / 60f ) + ((float) startAmPmPicker.getValue() * 12);
                // calculating end time
                float endtime = (float)endHourPicker.getValue() + ((float)endMinutePicker.getValue() / 60f) + ((float) endAmPmPicker.getValue() * 12);
                // calculating study time
                float studyTime = (float)studyHourPicker.getValue() + ((float)studyMinutePicker.getValue() / 60f);
                // calculating rest time
                float restTime = (float)restHourPicker.getValue() + ((float)restMinutePicker.getValue() / 60f);
                // changing shared pref
                sharedPref.setStartTime(startTime);
                sharedPref.setEndTime(endtime);
                sharedPref.setStudyTime(studyTime);
                sharedPref.setRestTime(restTime);
                // we need to refresh all list and recycler view
                sharedPref.setNeedUpdateTime(true);
                // we also needs to save select all state
                sharedPref.setSelectAllState(false);
                selectAllCheckBox.setChecked(false);
                // Now we have to generate free times
                generateFreeTimeSlots();
                // now we have to setup recycler view
                setupRecyclerView();
                // Close dialog
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        // apply typeface
        applyDialogTypeface();
        // apply text size
        applyDialogTextSize();
        dialog.show();
        // Applied after show(), so the dialog window takes the full width and height set in lp.
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Apply text size for each label and button labels.
     */
    private void applyDialogTextSize()
    {
        startTimeText.setTextSize(textSize);
        endTimeText.setTextSize(textSize);
        eachTimeStudyText.setTextSize(textSize);
        restTimeText.setTextSize(textSize);
        cancelButton.setTextSize(textSize);
        submitButton.setTextSize(textSize);
    }

    /**
     * Apply typeface for each label and button labels
     */
    private void applyDialogTypeface()
    {
        loadTypeface();
        startTimeText.setTypeface(typeface);
        endTimeText.setTypeface(typeface);
        eachTimeStudyText.setTypeface(typeface);
        restTimeText.setTypeface(typeface);
        cancelButton.setTypeface(typeface);
        submitButton.setTypeface(typeface);
        applyEditTextTypeface(endAmPmPicker);
        applyEditTextTypeface(startAmPmPicker);
    }

    /**
     * Loading last version of time setting into pickers.
     * We will load start time end time and study time into this pickers.
     */
    private void loadSettingsIntoPickers()
    {
        // Initializing shared pref
        initSharedPref();
//        Retrieving information from shared pref
        float startTime = sharedPref.getStartTime();
        float endTime = sharedPref.getEndTime();
        float studyTime = sharedPref.getStudyTime();
        float restTime = sharedPref.getRestTime();
        /* Loading information into pickers with calculating minutes and hours and convert them
        * into minutes + hours*12 + am or pm in end or start of hour.
        * */
        if(startTime>12)
        {
            // we have to remove 12 from start time
            // then we enable second pickers option in this way we will define that this is after noon
            startTime -= 12f;
            // selecting am pm picker
            startAmPmPicker.setValue(1);
        }
        else
        {
            startAmPmPicker.setValue(0);
        }
        startHourPicker.setValue((int)startTime);
        startMinutePicker.setValue(Math.round(60f*(startTime - (int)startTime)));
        if (endTime > 12)
        {
            endTime -= 12;
            endAmPmPicker.setValue(1);
        }
        else
        {
            endAmPmPicker.setValue(0);
        }
        endHourPicker.setValue((int)endTime);
        endMinutePicker.setValue(Math.round(60f*(endTime - (int)endTime)));
        studyHourPicker.setValue((int)studyTime);
        studyMinutePicker.setValue(Math.round(60f*(studyTime - (int)studyTime)));
        restHourPicker.setValue((int)restTime);
        restMinutePicker.setValue(Math.round(60f*(restTime - (int)restTime)));
    }

    /**
     * Apply a typeface for edit text
     * @param view
     */
    private void applyEditTextTypeface(View view)
    {
        if (view instanceof EditText)
        {
            ((EditText) view).setTypeface(typeface);
        }
        else if (view instanceof ViewGroup)
        {
            // a number picker shows its value in an edit text among its children
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++)
            {
                applyEditTextTypeface(((ViewGroup) view).getChildAt(index));
            }
        }
    }

    /**
     * Load text size
     */
    private void loadTextSizes()
    {
        // Init shared pref
        initSharedPref();
        // get text size from shared pref
        textSize = (int) sharedPref.getBigFontSize();
        // get small text size
        smallTextSize = (int) sharedPref.getSmallFontSize();
    }

    /**
     * setup toolbar
     */
    private void setupToolbar()
    {
        // finding toolbar from layout
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Setting up support action bar from new toolbar
        setSupportActionBar(toolbar);
        // setting up actionBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // setting on click listener for the toolbar navigation
        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // Loading typeface
        View view;
        // Runs after setSupportActionBar(), so any title TextView the toolbar holds is among its
        // children and gets the shared typeface.
        for (int index = 0; index < toolbar.getChildCount(); index++)
        {
            view= toolbar.getChildAt(index);
            if (view instanceof TextView)
            {
                // Load typeface
                loadTypeface();
                ((TextView)view).setTypeface(typeface);
            }
        }
        // shared activity setup
        Tools.styleActivity(this);
    }
}
