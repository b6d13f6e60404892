package com.soltezo.amirb938.smartplanning.Activity;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.soltezo.amirb938.smartplanning.Adapter.RecyclerViewAdapterCounterDay;
import com.soltezo.amirb938.smartplanning.Data.MyDataBase;
import com.soltezo.amirb938.smartplanning.DataModel.DMCounterDay;
import com.soltezo.amirb938.smartplanning.MyUtils.CTypefaceProvider;
import com.soltezo.amirb938.smartplanning.MyUtils.Roozh;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;
import com.soltezo.amirb938.smartplanning.MyUtils.Tools;
import com.soltezo.amirb938.smartplanning.R;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Lists counter days from the database and adds or edits them through one full-screen dialog.
 * Dates are Jalali. Today's Jalali date is saved to shared preferences so the dialog can use it as
 * the default.
 */
public class CounterDayActivity extends AppCompatActivity {

    public int textSize, smallTextSize;

    /**
     * edit mode = 0 > add
     * edit mode = 1 > edit
     */
    private static int editMode = 0;
    private Toolbar toolbar;
    private MyDataBase dataBase;
    private SharedPref sharedPref;
    private Typeface typeface;
    private RecyclerView recyclerView;
    private FloatingActionButton addFab;
    private RecyclerViewAdapterCounterDay adapter;
    private Dialog dialog;
    private NumberPicker dayPicker, monthPicker, yearPicker;
    private Button submitButton, cancelButton;
    private EditText titleEdit, descriptionEdit;
    private CheckBox showInDesktopCheck;
    private TextView titleText, descriptionText;

    private LinearLayout emptyLayout;

    /**
     * Exactly 12 names for the month picker's range 1–12. setDisplayedValues() needs at least max
     * - min + 1 entries.
     */
    public String[] monthNames = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد",
            "شهریور", "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_counter_day);

        findViews();
        setAddButtonListener();
        setupRecyclerView();
        setupToolbar();

        // Runs on every start, so the dialog's default date follows the current day. The dialog
        // reads it only on a click, after this has finished.
        saveTodayDate();

    }

    /**
     * calc today date
     * and save it to the shared preference
     */
    private void saveTodayDate() {
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat sdfD = new SimpleDateFormat("dd");
        SimpleDateFormat sdfM = new SimpleDateFormat("MM");
        SimpleDateFormat sdfY = new SimpleDateFormat("yyyy");
        // Gregorian parts are parsed from separate formatted fields, then converted. For example,
        // 21 March 2019 becomes day 1, month 1, year 1398.
        int day = Integer.parseInt(sdfD.format(currentTime));
        int month = Integer.parseInt(sdfM.format(currentTime));
        int year = Integer.parseInt(sdfY.format(currentTime));

        // convert to jalali
        Roozh roozh = new Roozh();
        roozh.gregorianToPersian(year, month, day);

        // get the roozh data [jalali]
        int jDay = roozh.getDay();
        int jMonth = roozh.getMonth();
        int jYear = roozh.getYear();

        initSharedPref();
        sharedPref.setDateDay(jDay);
        sharedPref.setDateMonth(jMonth);
        sharedPref.setDateYear(jYear);
    }

    /**
     * set click listener on add button
     */
    private void setAddButtonListener() {
        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DMCounterDay dmCounterDay = new DMCounterDay();
                showCounterDialog(dmCounterDay);
            }
        });
    }

    /**
     * show the dialog to user for adding new counter day
     * !!! if the dataModel was set then it will modify it
     *
     * @param dmCounterDay
     */
    private void showCounterDialog(final DMCounterDay dmCounterDay) {
        // editMode is static, so it persists across dialogs and activity instances. It is reset
        // here and set to 1 below only for an existing model.
        editMode = 0;

        dialog = new Dialog(CounterDayActivity.this);
        dialog.setContentView(R.layout.add_counter_day_layout);
        dialog.setCancelable(true);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // These sizes are applied to the window after show(), at the end of this method.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        //find views manually--------------------------
        titleText = (TextView) dialog.findViewById(R.id.txt_title_counter_day);
        descriptionText = (TextView) dialog.findViewById(R.id.txt_description_counter_day);
        cancelButton = (Button) dialog.findViewById(R.id.btn_cancell);
        submitButton = (Button) dialog.findViewById(R.id.btn_submit);
        descriptionEdit = (EditText) dialog.findViewById(R.id.etxt_description_counter_day);
        titleEdit = (EditText) dialog.findViewById(R.id.etxt_title_counter_day);
        showInDesktopCheck = (CheckBox) dialog.findViewById(R.id.ch_show_in_desktop);
        dayPicker = (NumberPicker) dialog.findViewById(R.id.np_day_date);
        monthPicker = (NumberPicker) dialog.findViewById(R.id.np_month_date);
        yearPicker = (NumberPicker) dialog.findViewById(R.id.np_year_date);

        //day period
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(31);

        //month period
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);

        // year period
        yearPicker.setMinValue(1390);
        yearPicker.setMaxValue(1500);

        //on month value change for update day range
        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                // Jalali month lengths: months 1–6 get 31 days, 7–11 get 30, and month 12 gets 29.
                // Only user scrolling fires this listener, not setValue(), so the default month's
                // range is also set separately below.
                if (newVal <= 6)
                    dayPicker.setMaxValue(31);
                else if (newVal > 6 && newVal < 12)
                    dayPicker.setMaxValue(30);
                else
                    dayPicker.setMaxValue(29);
            }
        });

        // set today date as default
        initSharedPref();
        int tDay = sharedPref.getDateDay();
        int tMonth = sharedPref.getDateMonth();
        int tYear = sharedPref.getDateYear();

        // Same ranges as the listener, for the edited record's month or else today's. They are
        // set before the values because NumberPicker does not keep a value outside its min–max.
        if (dmCounterDay.getTargetDay() != 0)
            tMonth = dmCounterDay.getTargetMonth();
        if (tMonth <= 6)
            dayPicker.setMaxValue(31);
        else if (tMonth > 6 && tMonth < 12)
            dayPicker.setMaxValue(30);
        else
            dayPicker.setMaxValue(29);

        dayPicker.setValue(tDay);
        monthPicker.setValue(tMonth);
        // A stored year outside 1390–1500 cannot be shown as it is.
        yearPicker.setValue(tYear);

        //set month
        monthPicker.setDisplayedValues(monthNames);

        // if the dataModel is set then it means
        // it is edit mode instead of add mode
        if (dmCounterDay.getTargetDay() != 0) {
            // A model whose day is 0 counts as new. The add button passes a freshly built model,
            // while the adapter's onEdit passes a saved row.
            editMode = 1;
            titleEdit.setText(dmCounterDay.getTitle());
            descriptionEdit.setText(dmCounterDay.getDescription());
            dayPicker.setValue(dmCounterDay.getTargetDay());
            monthPicker.setValue(dmCounterDay.getTargetMonth());
            yearPicker.setValue(dmCounterDay.getTargetYear());
            if (dmCounterDay.getShowInDesktop() == 1)
                showInDesktopCheck.setChecked(true);
            else
                showInDesktopCheck.setChecked(false);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Read once, before any submit's setTitle() below changes the model, so every submit
        // compares with, and an update finds, the row by the title the dialog was opened with.
        final String oldTitle = dmCounterDay.getTitle();
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A title made only of spaces is not empty, so it is accepted.
                if (!titleEdit.getText().toString().isEmpty() && !titleEdit.getText().equals("")) {

                    dmCounterDay.setTitle(titleEdit.getText().toString());
                    // The duplicate check runs on the passed model after its title is replaced by
                    // the typed one; an edit that keeps its own title is no duplicate. In add
                    // mode, a match shows a toast and keeps the dialog open.
                    if (!dmCounterDay.getTitle().equals(oldTitle) && dataBase.counterDayExists(dmCounterDay)) {

                        if (editMode == 0)
                            FancyToast.makeText(CounterDayActivity.this, "عنوان روز شمار تکراری می باشد", Toast.LENGTH_LONG, FancyToast.WARNING, false).show();

                    } else {
                        dialog.dismiss();
                        // The record is saved from a new model built from the dialog fields, not
                        // from the one passed in.
                        DMCounterDay tempDMCounterDay = new DMCounterDay();
                        if (showInDesktopCheck.isChecked())
                            tempDMCounterDay.setShowInDesktop(1);
                        else
                            tempDMCounterDay.setShowInDesktop(0);

                        tempDMCounterDay.setTitle(titleEdit.getText().toString());
                        tempDMCounterDay.setDescription(descriptionEdit.getText().toString());
                        tempDMCounterDay.setTargetDay(dayPicker.getValue());
                        tempDMCounterDay.setTargetMonth(monthPicker.getValue());
                        tempDMCounterDay.setTargetYear(yearPicker.getValue());

                        initDataBase();
                        if (editMode == 1)
                            dataBase.updateCounterDay(tempDMCounterDay, oldTitle);
                        else
                            dataBase.addCounterDay(tempDMCounterDay);

                        refreshCounterList();
                    }
                } else
                    FancyToast.makeText(CounterDayActivity.this, "لطفا عنوان را وارد نمایید", Toast.LENGTH_LONG, FancyToast.WARNING, false).show();
            }
        });

        // set fonts and text size
        loadTypeface();
        titleText.setTypeface(typeface);
        titleEdit.setTypeface(typeface);
        descriptionText.setTypeface(typeface);
        descriptionEdit.setTypeface(typeface);
        showInDesktopCheck.setTypeface(typeface);
        submitButton.setTypeface(typeface);
        cancelButton.setTypeface(typeface);

        initTextSizes();
        titleText.setTextSize(textSize);
        titleEdit.setTextSize(textSize);
        descriptionText.setTextSize(textSize);
        descriptionEdit.setTextSize(textSize);
        showInDesktopCheck.setTextSize(textSize);
        submitButton.setTextSize(textSize);
        cancelButton.setTextSize(textSize);

        // Shown first, then the copied window attributes are set, so the dialog fills the screen
        // in both directions.
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * initialize recyclerview and its elements
     */
    private void setupRecyclerView() {
        adapter = new RecyclerViewAdapterCounterDay(this, new RecyclerViewAdapterCounterDay.OnCounterDayAction() {
            @Override
            public void onDeleted() {
                refreshCounterList();
            }

            @Override
            public void onEdit(DMCounterDay dmCounterDay) {
                showCounterDialog(dmCounterDay);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        initDataBase();
        refreshCounterList();
    }

    /**
     * this function is for refreshing the counter day list
     */
    private void refreshCounterList() {
        // Assumes dataBase is already set. setupRecyclerView() sets it during onCreate, before any
        // delete or submit can call this.
        List<DMCounterDay> counterDays = dataBase.getAllCounterDays();
        adapter.setItems(counterDays);
        // The empty placeholder is visible only when the list has no rows.
        if (counterDays.size() > 0)
            emptyLayout.setVisibility(View.GONE);
        else
            emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * find all required views using their ids
     */
    private void findViews() {

        emptyLayout = (LinearLayout) findViewById(R.id.ly_no_item);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_counter_day);
        addFab = (FloatingActionButton) findViewById(R.id.fab_add_counter_day);
    }

    /**
     * setup the toolbar (back button, title font and ...)
     */
    private void setupToolbar() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CounterDayActivity.this.finish();
            }
        });
        // Toolbar has no getter for its title view, so every child TextView gets the user font.
        // This runs after setSupportActionBar() has added the title.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) {
                loadTypeface();
                ((TextView) toolbar.getChildAt(i)).setTypeface(typeface);
            }
        }
        Tools.styleActivity(this);
    }

    /**
     * load user selected typeface
     * if this selected typeface is empty then it will be initialized
     */
    private void loadTypeface() {
        if (typeface == null)
            typeface = CTypefaceProvider.loadSelectedTypeface(this);
    }

    /**
     * init text sizes of views
     */
    private void initTextSizes() {
        initSharedPref();
        textSize = (int) sharedPref.getBigFontSize();
        smallTextSize = (int) sharedPref.getSmallFontSize();
    }

    /**
     * if sharedPref is empty then it will be initialized
     */
    private void initSharedPref() {
        if (sharedPref == null)
            sharedPref = new SharedPref(this);
    }

    /**
     * if database is empty then it will be initialized
     */
    private void initDataBase() {
        if (dataBase == null)
            dataBase = new MyDataBase(this);
    }
}
