/*
 * Shows a study plan one week at a time in a horizontal RecyclerView, after first checking that
 * lessons and free study slots exist and otherwise sending the user to the screen that fills them
 * in. The visible week index is kept in SharedPref, so every navigation step reads it, changes it,
 * writes it back and then rebuilds the adapter data from the database. For non-premium users,
 * moving to the next week or exporting to Excel is gated: the action is recorded in pendingAction,
 * a buy-or-video dialog is shown, and the rewarded-ad callbacks onProcessFinished and then
 * onAdClosed complete the recorded action. Buying goes through IabHelper, whose result comes back
 * through onActivityResult and sets the premium flag in preferences.
 */
package com.soltezo.amirb938.smartplanning.Activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soltezo.amirb938.smartplanning.Adapter.RecyclerViewAdapterSmartPLanV2;
import com.soltezo.amirb938.smartplanning.Data.DataGenerator;
import com.soltezo.amirb938.smartplanning.Data.MyDataBase;
import com.soltezo.amirb938.smartplanning.DataModel.DMFreeTime;
import com.soltezo.amirb938.smartplanning.DataModel.DMLesson;
import com.soltezo.amirb938.smartplanning.DataModel.DMSmartPlaning;
import com.soltezo.amirb938.smartplanning.DataModel.DMSmartPlaningV2;
import com.soltezo.amirb938.smartplanning.ExcelExportManagement;
import com.soltezo.amirb938.smartplanning.MyUtils.CTypefaceProvider;
import com.soltezo.amirb938.smartplanning.MyUtils.CheckInstallPatcher;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;
import com.soltezo.amirb938.smartplanning.MyUtils.TapsellManagement;
import com.soltezo.amirb938.smartplanning.MyUtils.Tools;
import com.soltezo.amirb938.smartplanning.ProductDMLessonFromDMTitles;
import com.soltezo.amirb938.smartplanning.ProductDMSmartProgramV2;
import com.soltezo.amirb938.smartplanning.ProductSmartProgram;
import com.soltezo.amirb938.smartplanning.R;
import com.soltezo.amirb938.smartplanning.util.IabHelper;
import com.soltezo.amirb938.smartplanning.util.IabResult;
import com.soltezo.amirb938.smartplanning.util.Inventory;
import com.soltezo.amirb938.smartplanning.util.Purchase;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.util.ArrayList;
import java.util.List;

// Shows the weekly smart study plan in a RecyclerView
// Supports week navigation, start day selection, Excel export and premium/buy logic

public class SmartPlanningActivity extends AppCompatActivity implements
        PopupMenu.OnMenuItemClickListener,
        TapsellManagement.OnTapsellProccessFinished,
        IabHelper.QueryInventoryFinishedListener
{
   //---- Variables ----//
   //-- Views --//
    //- RecyclerView -//
    private RecyclerView planRecyclerView;
    /**
     * Filled by setupRecyclerView; refreshSmartPlan writes into it, so refreshSmartPlan can only
     * run after setupRecyclerView has created it.
     */
    private RecyclerViewAdapterSmartPLanV2 planAdapter;

    //-- ImageButtons --//
    private ImageButton nextButton;
    private ImageButton excelButton;
    private ImageButton previousButton;
    private ImageButton shareButton;
    private ImageButton savePdfButton;
    private ImageButton printButton;
    private ImageButton startDayButton;

    //-- RelativeLayouts --//
    private RelativeLayout contentLayout;
    private RelativeLayout recyclerViewsLayout;

    //-- TextViews --//
    private TextView weekNumberText;
    private TextView allWeeksText;
    private TextView dayTimeText;
    /**
     * The seven day labels and seven descriptions are also collected into dayLabels and
     * dayDescriptions by bindViews, and loops use the same index for both lists.
     */
    private TextView dayLabel0;
    private TextView dayLabel1;
    private TextView dayLabel2;
    private TextView dayLabel3;
    private TextView dayLabel4;
    private TextView dayLabel5;
    private TextView dayLabel6;
    private TextView dayDescription0;
    private TextView dayDescription1;
    private TextView dayDescription2;
    private TextView dayDescription3;
    private TextView dayDescription4;
    private TextView dayDescription5;
    private TextView dayDescription6;

    //- Dialog -//
    private TextView alertText;
    private Button okButton;
    private Button cancelButton;
    private NumberPicker dayPicker;
    private TextView dialogTitle;
    private ImageButton dialogCloseButton;
    private Button showVideoButton;
    private Button upgradeButton;

    //- Progress Bar -//
    private ProgressBar videoProgressBar;

    //- Toolbar -//
    private Toolbar toolbar;

    //-- Data Lists --//
    private List<DMLesson> lessonList;
    private List<DMSmartPlaning> smartPlanList;
    private List<DMSmartPlaningV2> smartPlanV2List;
    private List<DMFreeTime> freeTimeList;
    /**
     * Filled from DataGenerator.getDayNames in bindViews; its index i gives the text of dayLabels
     * at index i.
     */
    private List<String> dayNames = new ArrayList<>();
    private List<TextView> dayLabels = new ArrayList<>();
    private List<TextView> dayDescriptions = new ArrayList<>();

    //-- Database & Preferences --//
    private MyDataBase database;
    private SharedPref prefs;

    //-- Typeface --//
    private Typeface typeface;

    //-- Month and Weekday Names --//
    public String[] monthNames = {
            "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
            "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"
    };
    private String[] weekDayNames = {
            "جمعه", "پنجشنبه", "چهارشنبه", "سه شنبه", "دوشنبه", "یکشنبه", "شنبه", "روز/ساعت"
    };

    //-- Text Sizes --//
    public int titleTextSize;
    public int bodyTextSize;

    //-- Week Logic --//
    private float weekIndex;
    /**
     * True only when checkRequiredData found at least one lesson and at least one studyable slot;
     * onCreate shows the plan and builds the adapter only in that case.
     */
    private boolean dataReady = false;

    //-- Premium Logic --//
    private boolean permissionGranted;
    /**
     * Set just before showBuyOrVideoDialog, then read by updateVideoButtonText and by both ad
     * callbacks to decide which action a watched ad unlocks.
     */
    private int pendingAction; // 1: next week, 2: current week export, 3: all weeks export
    /**
     * Each flag records whether the ad for its action succeeded; onProcessFinished sets it and
     * onAdClosed reads it, acts and clears it.
     */
    private boolean nextWeekPending = false;
    private boolean currentWeekPending = false;
    private boolean allWeekPending = false;
    /**
     * Created in startBilling; onActivityResult forwards request code 101 to it, so a purchase
     * result reaching this activity before billing starts would find it still null.
     */
    private IabHelper billingHelper;

    //-- Menu --//
    private MenuItem selectedMenuItem;

   //---- Lifecycle Methods ----//
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: checkRequiredData decides dataReady, bindViews must run before any
        // listener, label or adapter code touches the views, and the plan is built only when the
        // data checks passed.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_planning);
        checkRequiredData();
        bindViews();
        setupClickListeners();
        if (dataReady) {
            contentLayout.setVisibility(View.VISIBLE);
            // Reads the stored week into weekIndex before setupRecyclerView builds the plan for
            // that week.
            updateWeekLabels();
            ensurePrefs();
            if (prefs.isFirstOpenSmartProgram()) {
                firstRun = true;
                setupRecyclerView();
                prefs.setFirstOpenSmartProgram(false);
            } else {
                setupRecyclerView();
            }
        }
        applyTypefaces();
        applyTextSizes();
        setDayNameColors();
        setupToolbar();
    }
    /**
     * Set in onCreate the first time the plan screen opens with usable data; the preference flag
     * is cleared right after, so later launches leave it false.
     */
    private boolean firstRun = false;//Set when the smart program is opened for the first time

   //---- Dialog Methods ----//
    private void showStartDayDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_start_day);
        okButton = (Button) dialog.findViewById(R.id.btn_ok);
        cancelButton = (Button) dialog.findViewById(R.id.btn_cansel);
        alertText = (TextView) dialog.findViewById(R.id.txt_text_alert);
        dayPicker = (NumberPicker) dialog.findViewById(R.id.np_day_name);
        // The dialog views are looked up again on each call, so these helpers style the views of
        // the dialog now being built.
        applyStartDialogTypeface();
        applyStartDialogTextSize();
        // The picker range 0..6 matches the seven names from DataGenerator.getDayNames, so the
        // stored start day is the index of the chosen name in that list.
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(6);
        List<String> dayNames = DataGenerator.getDayNames(this);
        String[] displayedNames = new String[dayNames.size()];
        for (int i = 0; i < dayNames.size(); i++) {
            displayedNames[i] = dayNames.get(i);
        }
        dayPicker.setDisplayedValues(displayedNames);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ensurePrefs();
                prefs.setStartDayForSmartProgram(dayPicker.getValue());
                // the rebuilt plan may be shorter than the week shown, so go back to the first week
                prefs.setCurrentWeekShowSmartProgram(0);
                updateWeekLabels();
                refreshSmartPlan();
            }
        });
        // Preselects the start day saved earlier, so reopening the dialog shows the current
        // choice.
        dayPicker.setValue(prefs.getStartDayForSmartProgram());
        dialog.show();
        ensurePrefs();
    }

    private void applyStartDialogTypeface() {
        ensureTypeface();
        alertText.setTypeface(typeface);
        okButton.setTypeface(typeface);
        cancelButton.setTypeface(typeface);
    }
    private void applyStartDialogTextSize() {
        // Reloads sizes from preferences each time, so a font size changed elsewhere is applied
        // when the dialog opens.
        loadTextSizes();
        alertText.setTextSize(titleTextSize);
        okButton.setTextSize(titleTextSize);
        cancelButton.setTextSize(titleTextSize);
    }

    private void setDayNameColors() {
        dayTimeText.setTextColor(getResources().getColor(R.color.colorAccentDark));
        dayLabel0.setTextColor(getResources().getColor(R.color.colorAccentDark));
        dayLabel1.setTextColor(getResources().getColor(R.color.colorAccentDark));
        dayLabel2.setTextColor(getResources().getColor(R.color.colorAccentDark));
        dayLabel3.setTextColor(getResources().getColor(R.color.colorAccentDark));
        dayLabel4.setTextColor(getResources().getColor(R.color.colorAccentDark));
        dayLabel5.setTextColor(getResources().getColor(R.color.colorAccentDark));
        dayLabel6.setTextColor(getResources().getColor(R.color.colorAccentDark));
    }
   //---- UI Setup ----//
    private void applyTextSizes() {
        loadTextSizes();
        weekNumberText.setTextSize(bodyTextSize);
        allWeeksText.setTextSize(bodyTextSize);
        dayTimeText.setTextSize(titleTextSize);
        // Both lists hold seven views after bindViews, so the shared index stays in range; this
        // must run after bindViews.
        for (int i = 0; i < dayLabels.size(); i++) {
            dayLabels.get(i).setTextSize(titleTextSize);
            dayDescriptions.get(i).setTextSize(bodyTextSize);
        }
    }
    private void applyTypefaces() {
        ensureTypeface();
        weekNumberText.setTypeface(typeface);
        allWeeksText.setTypeface(typeface);
        dayTimeText.setTypeface(typeface);
        for (int i = 0; i < dayLabels.size(); i++) {
            dayLabels.get(i).setTypeface(typeface);
            dayDescriptions.get(i).setTypeface(typeface);
        }
    }
    private void ensureTypeface() {
        // Loaded once and reused by all later calls, including the dialog and toolbar styling.
        if (typeface == null) typeface = CTypefaceProvider.loadSelectedTypeface(this);
    }
    private void setupClickListeners() {
        startDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStartDayDialog();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens on the last week; otherwise free users past their allowed week
                // are sent to the buy-or-video dialog. Example: with an allowance of 1, a free
                // user on week 0 moves to week 1 directly, while on week 1 the dialog appears.
                if (hasNextWeek()) {
                    ensurePrefs();
                    if (prefs.isPremiumAccount()) {
                        shiftWeek(1f);
                    } else if (weekIndex >= prefs.getAllowShowProgramWeek()) {
                        pendingAction = 1;
                        showBuyOrVideoDialog();
                    } else {
                        shiftWeek(1f);
                    }
                }
            }
        });
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No check here; shiftWeek clamps the index so going back from week 0 stays on
                // week 0.
                shiftWeek(-1f);
            }
        });
        excelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExcelMenu(v);
            }
        });
    }

   //---- Menu Methods ----//
    private void showExcelMenu(View anchor) {
        PopupMenu popupMenu = new PopupMenu(this, anchor);
        popupMenu.setOnMenuItemClickListener(this);
        popupMenu.getMenuInflater().inflate(R.menu.excell_menu, popupMenu.getMenu());
        popupMenu.show();
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Kept so handleExcelMenuItem knows which entry was chosen once the storage permission
        // result arrives.
        selectedMenuItem = item;
        requestStoragePermission();
        return true;
    }

    private void handleExcelMenuItem() {
        // Runs only after the storage permission step, either straight from
        // requestStoragePermission or from onRequestPermissionsResult.
        switch (selectedMenuItem.getItemId()) {
            case R.id.menu_item_all_week:
                if (prefs.isPremiumAccount()) {
                    exportAllWeeks();
                } else {
                    ensurePrefs();
                    // The all-weeks export for free users needs one watched ad per plan week; the
                    // counter persists in preferences across sessions. Example: a 4-week plan and
                    // a stored counter of 4 resets the counter to 0 and exports at once, while a
                    // counter of 1 opens the dialog.
                    if (prefs.getPermisionNumberToUpdateSmartProgram() >= computeTotalWeeks()) {
                        prefs.setPermisionNumberToUpdateSmartProgram(0);
                        exportAllWeeks();
                    } else {
                        pendingAction = 3;
                        showBuyOrVideoDialog();
                    }
                }
                break;
            case R.id.menu_item_current_week:
                // Free users must watch an ad for every current-week export; no counter is kept
                // for this case.
                if (prefs.isPremiumAccount()) {
                    exportCurrentWeek();
                } else {
                    pendingAction = 2;
                    showBuyOrVideoDialog();
                }
                break;
        }
    }
    private void exportAllWeeks() {
        ensurePrefs();
        // The current week is written back to preferences after the export returns, so the stored
        // week matches the week on screen afterwards.
        float originalWeek = weekIndex;
        ExcelExportManagement.exportWeeklyPlans(this, weekIndex);
        prefs.setCurrentWeekShowSmartProgram(originalWeek);
    }
    private void exportCurrentWeek() {
        List<String> weekTitles = DataGenerator.getWeekTitles(this);
        // Uses the data last loaded by refreshSmartPlan, so the export shows the same rows as the
        // adapter.
        String weekTitle = "هفته " + weekTitles.get((int) weekIndex);
        ExcelExportManagement.exportSmartPlanning(this, weekTitle, smartPlanV2List, freeTimeList);
    }

   //---- Week Navigation ----//
    private boolean hasNextWeek() {
        ensureDatabase();
        // Reloads free times and rebuilds the full program on every call, and overwrites the
        // freeTimeList field that refreshSmartPlan also fills.
        freeTimeList = database.getAllFreeTimes();
        smartPlanList = new ProductSmartProgram(this).buildSmartProgram();
        // A next week exists when the program has more entries than the slots of all weeks up to
        // the current one. Example: 3 free-time rows give 21 entries per week; with 42 entries,
        // week 0 needs more than 21 and passes, week 1 needs more than 42 and fails.
        return smartPlanList.size() > (int) (freeTimeList.size() * 7 * (weekIndex + 1));
    }
    private void updateWeekLabels() {
        playFadeInAnimation();
        ensurePrefs();
        // Preferences are the source of the week index; the field is refreshed from them on every
        // label update.
        weekIndex = prefs.getCurrentWeekShowSmartProgram();
        List<String> weekTitles = DataGenerator.getWeekTitles(this);
        weekNumberText.setText("هفته " + weekTitles.get((int) weekIndex));
        // The total week count is recomputed from the database each time the labels change, so it
        // follows changes to the free-time table or start day.
        allWeeksText.setText("کل برنامه : " + computeTotalWeeks() + " هفته");
    }
    private void shiftWeek(float offset) {
        ensurePrefs();
        // Reads the stored week rather than trusting the field, then clamps only the lower end;
        // the upper end is guarded by hasNextWeek before a forward shift.
        weekIndex = prefs.getCurrentWeekShowSmartProgram();
        weekIndex += offset;
        if (weekIndex < 0) weekIndex = 0;
        // Written before updateWeekLabels, which reads the week back from preferences.
        prefs.setCurrentWeekShowSmartProgram(weekIndex);
        updateWeekLabels();
        refreshSmartPlan();
    }

   //---- Data & Validation ----//
    private void checkRequiredData() {
        ensureDatabase();
        int studyableCells = database.countStudyableSlots();
        lessonList = database.getAllLessons();
        // Lessons from the database and lessons built from titles are counted together, so either
        // source is enough to pass the first check.
        lessonList.addAll(new ProductDMLessonFromDMTitles(this).buildLessons());
        // Lessons are checked before study slots, so with neither present the user is sent to the
        // lesson screen first.
        if (lessonList.size() == 0) {
            dataReady = false;
            FancyToast.makeText(this, "لطفا ابتدا لیست دروس را کامل نمایید", Toast.LENGTH_LONG, FancyToast.ERROR, false).show();
            startActivityDelayed(DefineLessonsActivity.class);
        } else if (studyableCells == 0) {
            dataReady = false;
            FancyToast.makeText(this, "لطفا ابتدا جدول ساعات خالی مطالعه را کامل نمایید", Toast.LENGTH_LONG, FancyToast.ERROR, false).show();
            startActivityDelayed(GetFreeTimePlainActivity.class);
        } else {
            dataReady = true;
        }
    }
    private void startActivityDelayed(final Class<?> targetActivity) {
        // The two second delay leaves the error toast visible before the other screen opens;
        // finish then removes this screen, so going back does not return to a plan with no data.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SmartPlanningActivity.this, targetActivity);
                startActivity(intent);
                finish();
            }
        }, 2000);
    }

   //---- RecyclerView Setup ----//
    private void setupRecyclerView() {
        ensureDatabase();
        planAdapter = new RecyclerViewAdapterSmartPLanV2(this);
        // Horizontal layout so the plan columns scroll sideways next to the day labels.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        planRecyclerView.setLayoutManager(layoutManager);
        planRecyclerView.setAdapter(planAdapter);
        refreshSmartPlan();
    }
    private void refreshSmartPlan() {
        ensureDatabase();
        ensurePrefs();
        // Rebuilds the plan rows from scratch using the current start day and week stored in
        // preferences, then hands both lists to the adapter together.
        smartPlanV2List = new ProductDMSmartProgramV2(this).buildPlanningV2List();
        freeTimeList = new MyDataBase(this).getAllFreeTimes();
        planAdapter.setData(smartPlanV2List, freeTimeList);
        // Clears the update flag after the rebuild, so the plan is marked as current.
        prefs.setNeedToUpdate(false);

    }

   //---- LAZY INITIALIZATION HELPERS ----//
    private void ensureDatabase() {
        // Created on first use and kept for the activity's lifetime; every data method calls this
        // before using the database.
        if (database == null) database = new MyDataBase(this);
    }
   //---- ViewInitializer & text ----//
    private void bindViews() {
        //RecyclerView/layout/progress
        recyclerViewsLayout = (RelativeLayout) findViewById(R.id.rl_recycler_views);//Main body Of RecyclerViews
        videoProgressBar = (ProgressBar) findViewById(R.id.pb_add_video_smart_plan);//Progress bar when add video reward.
        planRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_smart_plan);//Recycler view
        //TextViews(dayNames, descriptions)
        dayTimeText = (TextView) findViewById(R.id.txt_day_time);
        dayLabel0 = (TextView) findViewById(R.id.txt_day0);
        dayLabel1 = (TextView) findViewById(R.id.txt_day1);
        dayLabel2 = (TextView) findViewById(R.id.txt_day2);
        dayLabel3 = (TextView) findViewById(R.id.txt_day3);
        dayLabel4 = (TextView) findViewById(R.id.txt_day4);
        dayLabel5 = (TextView) findViewById(R.id.txt_day5);
        dayLabel6 = (TextView) findViewById(R.id.txt_day6);
        dayDescription0 = (TextView) findViewById(R.id.txt_day_description0);
        dayDescription1 = (TextView) findViewById(R.id.txt_day_description1);
        dayDescription2 = (TextView) findViewById(R.id.txt_day_description2);
        dayDescription3 = (TextView) findViewById(R.id.txt_day_description3);
        dayDescription4 = (TextView) findViewById(R.id.txt_day_description4);
        dayDescription5 = (TextView) findViewById(R.id.txt_day_description5);
        dayDescription6 = (TextView) findViewById(R.id.txt_day_description6);
        // Layouts & buttons
        contentLayout = (RelativeLayout) findViewById(R.id.my_view);
        nextButton = (ImageButton) findViewById(R.id.imgbtn_next);
        previousButton = (ImageButton) findViewById(R.id.imgbtn_previous);
        shareButton = (ImageButton) findViewById(R.id.imgbtn_share);
        savePdfButton = (ImageButton) findViewById(R.id.imgbtn_save_pdf);
        printButton = (ImageButton) findViewById(R.id.imgbtn_print);
        startDayButton = (ImageButton) findViewById(R.id.imgbtn_setting_start_day);
        weekNumberText = (TextView) findViewById(R.id.txt_what_week_number);
        allWeeksText = (TextView) findViewById(R.id.txt_all_week_count);
        excelButton = (ImageButton) findViewById(R.id.imgbtn_excel);
        // Hidden until onCreate confirms the data exists; with missing data it stays hidden while
        // the redirect runs.
        contentLayout.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        savePdfButton.setVisibility(View.GONE);
        printButton.setVisibility(View.GONE);
        dayLabels.add(dayLabel0);
        dayLabels.add(dayLabel1);
        dayLabels.add(dayLabel2);
        dayLabels.add(dayLabel3);
        dayLabels.add(dayLabel4);
        dayLabels.add(dayLabel5);
        dayLabels.add(dayLabel6);
        dayDescriptions.add(dayDescription0);
        dayDescriptions.add(dayDescription1);
        dayDescriptions.add(dayDescription2);
        dayDescriptions.add(dayDescription3);
        dayDescriptions.add(dayDescription4);
        dayDescriptions.add(dayDescription5);
        dayDescriptions.add(dayDescription6);
        List<String> weekDayOrder = DataGenerator.getDayNames(this);
        dayNames.addAll(weekDayOrder);
        // Fills each label with the day name at the same position, using the order DataGenerator
        // returns.
        for (int i = 0; i < dayLabels.size(); i++) {
            dayLabels.get(i).setText(dayNames.get(i));
        }
        // Descriptions start empty and hidden.
        for (int i = 0; i < dayDescriptions.size(); i++) {
            dayDescriptions.get(i).setText("");
            dayDescriptions.get(i).setVisibility(View.GONE);
        }
    }

   //---- Preferences & Text Sizes ----//
    private void ensurePrefs() {
        if (prefs == null) prefs = new SharedPref(this);
    }
    private void loadTextSizes() {
        ensurePrefs();
        // Preference sizes are cast to int, so a fractional size drops its decimals, for example
        // 16.5 becomes 16.
        titleTextSize = (int) prefs.getBigFontSize();
        bodyTextSize = (int) prefs.getSmallFontSize();
    }

   //---- BuyDialog & InAppBilling  ----//
    private void showBuyOrVideoDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_buy_or_show_video);
        dialog.setCancelable(true);
        // The window attributes are copied before show and applied again after show, so the dialog
        // window keeps the same layout settings once displayed.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        dialogCloseButton = (ImageButton) dialog.findViewById(R.id.imgbtn_dialog_close);
        showVideoButton = (Button) dialog.findViewById(R.id.btn_dialog_show_add_video);
        upgradeButton = (Button) dialog.findViewById(R.id.btn_dialog_upgrade);
        dialogTitle = (TextView) dialog.findViewById(R.id.txt_title_dialog);
        dialogCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { dialog.dismiss(); }
        });
        showVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress bar stays visible until onProcessFinished reports the ad result;
                // this activity receives both ad callbacks.
                dialog.dismiss();
                videoProgressBar.setVisibility(View.VISIBLE);
                TapsellManagement.requestRewardedAd(SmartPlanningActivity.this, SmartPlanningActivity.this);
            }
        });
        upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Purchase starts only when MainActivity.isBazaarInstalled is true; otherwise an
                // info toast is shown, and the dialog closes either way.
                if (MainActivity.isBazaarInstalled(SmartPlanningActivity.this)) {
                    startBilling();
                } else {
                    FancyToast.makeText(SmartPlanningActivity.this, "لطفا ابتدا کافه بازار را نصب کنید", Toast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }
                dialog.dismiss();
            }
        });
        applyBuyDialogTypeface();
        applyBuyDialogTextSize();
        updateVideoButtonText();
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
    }

    private void updateVideoButtonText() {
        ensurePrefs();
        // Remaining videos are the total weeks minus the ads already counted. Example: 5 weeks
        // with 2 counted shows 3 on the button. Only the all-weeks action changes the text; the
        // other actions keep the layout text.
        int remaining = computeTotalWeeks() - prefs.getPermisionNumberToUpdateSmartProgram();
        if (pendingAction == 3) {
            showVideoButton.setText("مشاهده " + remaining + " ویدیو");
        }
    }
    private void applyBuyDialogTextSize() {
        loadTextSizes();
        upgradeButton.setTextSize(titleTextSize);
        showVideoButton.setTextSize(titleTextSize);
        dialogTitle.setTextSize(titleTextSize);
    }

    private void applyBuyDialogTypeface() {
        ensureTypeface();
        upgradeButton.setTypeface(typeface);
        showVideoButton.setTypeface(typeface);
        dialogTitle.setTypeface(typeface);
    }

   //---- Toolbar ----//
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) { finish(); }
        });

        // The toolbar's title view is created inside the toolbar, so its children are scanned to
        // give any TextView the selected typeface.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                ensureTypeface();
                ((TextView) child).setTypeface(typeface);
            }
        }
        Tools.styleActivity(this);
    }

   //---- Listener methods ----//
    @Override
    public void onProcessFinished(boolean success) {
        // Only records success for the pending action; the action itself waits until onAdClosed,
        // so the flag must be set before the ad closes.
        videoProgressBar.setVisibility(View.GONE);
        // An unknown pendingAction matches no case and records nothing.
        switch (pendingAction) {
            case 1: nextWeekPending = success; break;
            case 2: currentWeekPending = success; break;
            case 3: allWeekPending = success; break;
        }
    }
    @Override
    public void onAdClosed() {
        switch (pendingAction) {
            case 1:
                if (nextWeekPending) {
                    // A watched ad moves one week forward and raises the allowed week by one, so
                    // the user can later come back to this week without another ad.
                    shiftWeek(1f);
                    ensurePrefs();
                    prefs.setAllowShowProgramWeek(prefs.getAllowShowProgramWeek() + 1);
                    nextWeekPending = false;
                }
                break;
            case 2:
                if (currentWeekPending) {
                    exportCurrentWeek();
                    currentWeekPending = false;
                }
                break;
            case 3:
                if (allWeekPending) {
                    ensurePrefs();
                    // Each watched ad adds one to the stored counter; the export runs and the
                    // counter resets only when it reaches the total week count, otherwise the user
                    // must watch more.
                    prefs.setPermisionNumberToUpdateSmartProgram(prefs.getPermisionNumberToUpdateSmartProgram() + 1);
                    if (prefs.getPermisionNumberToUpdateSmartProgram() >= computeTotalWeeks()) {
                        prefs.setPermisionNumberToUpdateSmartProgram(0);
                        exportAllWeeks();
                    }
                    allWeekPending = false;
                }
                break;
        }
    }

   //---- Permission ----//
    private void requestStoragePermission() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The result of the request is delivered to onRequestPermissionsResult with request code
        // 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestPermissions(permissions, 1);
        else
            handleExcelMenuItem(); // below Android 6 the permission is granted at install time
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty result array counts as denied and only shows the warning toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    permissionGranted = true;
                    handleExcelMenuItem();
                } else {
                    FancyToast.makeText(this, "جهت ذخیره فایل اکسل نیاز به دسترسی به کارت حاظفه می باشد", FancyToast.WARNING, FancyToast.ERROR, false).show();
                }
        }
    }

   //---- Billing ----//
    private void startBilling() {
        String publicKey = "YOUR_BAZAAR_RSA_PUBLIC_KEY";
        billingHelper = new IabHelper(this, publicKey);
        // Setup finishes asynchronously; the purchase flow starts only when setup succeeds, and a
        // failed setup ends without a message.
        billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) launchPurchase();
            }
        });
    }
    private void launchPurchase() {
        // The purchase is refused with a warning when CheckInstallPatcher reports a matching
        // installed package.
        if (CheckInstallPatcher.isAnyPackageInstalled(this)) {
            FancyToast.makeText(this, "قبل از انجام عملیات خرید ، لطفا Lucky Patcher را حذف نمایید", Toast.LENGTH_SHORT, FancyToast.WARNING, false).show();
        } else {
            // Request code 101 must match the check in onActivityResult, which forwards the result
            // so this listener runs.
            billingHelper.launchPurchaseFlow(this, "premium_account", 101, new IabHelper.OnIabPurchaseFinishedListener() {
                @Override
                public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                    // A failed purchase result leaves the premium flag as it was; only a
                    // successful result sets or clears it.
                    if (result.isSuccess()) {
                        if (purchase != null) grantPremium(); else clearPremium();
                    }
                }
            });
        }
    }
    private void clearPremium() {
        ensurePrefs();
        prefs.setPremiumAccount(false);
    }
    private void grantPremium() {
        ensurePrefs();
        prefs.setPremiumAccount(true);
        FancyToast.makeText(this, "نسخه طلایی فعال  شد", Toast.LENGTH_SHORT, FancyToast.SUCCESS, false).show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes go to the default handling.
        if (requestCode == 101) billingHelper.handleActivityResult(requestCode, resultCode, data);
        else super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        // A failed inventory query leaves the stored premium flag unchanged; a successful one sets
        // it from whether the premium purchase is present.
        if (result.isSuccess()) {
            if (inventory.getPurchase("premium_account") != null) grantPremium();
            else clearPremium();
        }
    }

   //---- Helper Methods ----//
    private int computeTotalWeeks() {
        ensureDatabase();
        List<DMFreeTime> freeTimes = database.getAllFreeTimes();
        List<DMSmartPlaning> plans = new ProductSmartProgram(this).buildSmartProgram();
        // Integer division drops partial weeks. Example: 45 entries with 3 free-time rows gives 45
        // / 7 = 6, then 6 / 3 = 2 weeks.
        return plans.size() / 7 / freeTimes.size();
    }
    public void playFadeInAnimation() {
        // Played on every week label update, so each week change fades the plan area in again.
        Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade);
        recyclerViewsLayout.startAnimation(fadeIn);
    }
}
