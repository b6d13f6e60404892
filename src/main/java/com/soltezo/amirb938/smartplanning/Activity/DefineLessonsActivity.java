/*
 * Shows the user's lessons in a list with totals, and lets them add or edit a lesson in a
 * full-screen dialog that takes either page counts or a numbered list of titles. The list joins
 * lessons stored in MyDataBase with lessons that ProductDMLessonFromDMTitles builds from stored
 * titles, and the summary adds up each lesson's calculateCount. A free account that already has
 * five or more lessons gets a dialog offering a rewarded ad or a premium purchase. The ad result
 * comes back through onProcessFinished and then onAdClosed. The purchase comes back through
 * onActivityResult with request code 101. The dialog's views are fields that are bound again on
 * every opening, and the titles list is shared by the dialog, the description adapter and
 * onRemove.
 */
package com.soltezo.amirb938.smartplanning.Activity;

import android.app.Dialog;
import android.content.Intent;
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.soltezo.amirb938.smartplanning.Adapter.RecyclerViewAdapterDesLesson;
import com.soltezo.amirb938.smartplanning.Adapter.RecyclerViewAdapterLesson;
import com.soltezo.amirb938.smartplanning.Data.MyDataBase;
import com.soltezo.amirb938.smartplanning.DataModel.DMLesson;
import com.soltezo.amirb938.smartplanning.DataModel.DMTitle;
import com.soltezo.amirb938.smartplanning.MyUtils.CTypefaceProvider;
import com.soltezo.amirb938.smartplanning.MyUtils.CheckInstallPatcher;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;
import com.soltezo.amirb938.smartplanning.MyUtils.TapsellManagement;
import com.soltezo.amirb938.smartplanning.MyUtils.Tools;
import com.soltezo.amirb938.smartplanning.ProductDMLessonFromDMTitles;
import com.soltezo.amirb938.smartplanning.R;
import com.soltezo.amirb938.smartplanning.util.IabHelper;
import com.soltezo.amirb938.smartplanning.util.IabResult;
import com.soltezo.amirb938.smartplanning.util.Inventory;
import com.soltezo.amirb938.smartplanning.util.Purchase;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the callbacks of both adapters, the rewarded-ad manager and the inventory query, so
 * this activity receives all of their results.
 */
public class DefineLessonsActivity extends AppCompatActivity implements RecyclerViewAdapterDesLesson.OnRemoveDMTitle, RecyclerViewAdapterLesson.EditLesson, TapsellManagement.OnTapsellProccessFinished, IabHelper.QueryInventoryFinishedListener {
    private Toolbar toolbar;
    private SharedPref sharedPref;
    private RecyclerViewAdapterDesLesson desLessonAdapter;
    public int textSizeLarge;
    public int textSizeSmall;
    private TextView txtLessonNumber;
    private TextView txtAllTimeNeedToRead;
    private RecyclerView recyclerViewAllLesson;
    private RecyclerView recyclerViewDes;
    private RecyclerViewAdapterLesson lessonAdapter;
    private MyDataBase dataBase;
    private FloatingActionButton fabAddLesson;
    private Typeface typeface;
    /**
     * Set by onProcessFinished when the ad succeeds; onAdClosed reads it and then resets it.
     */
    private boolean pendingAdd = false;
    /**
     * Pending DMTitle rows for the dialog's non-page mode; the add-row button appends to it,
     * onRemove removes from it, and submit or cancel empties it.
     */
    private List<DMTitle> titles = new ArrayList<>();
    /**
     * Written and read only inside validateInput.
     */
    private boolean valid;
    /**
     * Lesson that a page-mode submit writes into; showAddOrEditDialog sets it on every opening.
     */
    private DMLesson editingLesson;
    private ProgressBar pbAddVideo;
    private ImageView imgNoItem;
    /**
     * Created in startPurchase; onActivityResult relies on it being set before request code 101
     * arrives.
     */
    private IabHelper iabHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_define_lessons);
        // Views must be bound before loadLessons, which sets imgNoItem's visibility and writes the
        // summary into txtLessonNumber and txtAllTimeNeedToRead.
        initMainViews();
        loadLessons();
        setMainTypeface();
        setMainTextSizes();
        setupToolbar();
        showTutorialIfNeeded();
    }

    /**
     * Shows the tutorial on every launch until the first-open flag is cleared by Listener.
     */
    private void showTutorialIfNeeded() {
        ensureSharedPref();
        if (sharedPref.isFristOpenHelpDefineLessonActivity()) {
            showTutorial();
        }
    }

    /**
     * Loads the typeface and text sizes first, because the TapTarget reads the typeface and
     * textSizeLarge/textSizeSmall fields. Since the target is not cancelable, the flag is cleared
     * only through onTargetClick.
     */
    public void showTutorial() {
        ensureTypeface();
        loadTextSizes();
        TapTargetView.showFor(this,
                TapTarget
                        .forView(findViewById(R.id.fab_add_lesson), "افزودن درس", "دروس مورد نظر خود را اضافه کنید")
                        .outerCircleColor(R.color.colorAccent)
                        .outerCircleAlpha(0.96f)
                        .targetCircleColor(R.color.overlay_light_90)
                        .titleTextSize(textSizeLarge)
                        .titleTextColor(R.color.overlay_light_90)
                        .descriptionTextSize(textSizeSmall)
                        .descriptionTextColor(R.color.red_500)
                        .textColor(R.color.blue_500)
                        .textTypeface(typeface)
                        .dimColor(R.color.overlay_dark_90)
                        .drawShadow(true)
                        .cancelable(false)
                        .tintTarget(false)
                        .targetRadius(60),
                new Listener()
        );

    }

    /**
     * Clears the first-open flag when the highlighted add button is tapped, so
     * showTutorialIfNeeded skips the tutorial from then on.
     */
    class Listener extends TapTargetView.Listener {
        @Override
        public void onTargetClick(TapTargetView tapTargetView) {
            super.onTargetClick(tapTargetView);
            ensureSharedPref();
            sharedPref.setFristOpenHelpDefineLessonActivity(false);
        }
    }

    private void setMainTypeface() {
        ensureTypeface();
        txtLessonNumber.setTypeface(typeface);
        txtAllTimeNeedToRead.setTypeface(typeface);
    }

    private void setMainTextSizes() {
        loadTextSizes();
        txtLessonNumber.setTextSize(textSizeLarge);
        txtAllTimeNeedToRead.setTextSize(textSizeLarge);
    }

    /**
     * Builds a new adapter on every call, so the list is rebuilt from scratch: stored lessons
     * first, then lessons built from titles. The submit path in non-page mode calls this as well.
     * An empty result shows imgNoItem.
     */
    private void loadLessons() {
        ensureDataBase();
        recyclerViewAllLesson = (RecyclerView) findViewById(R.id.recyclerview_all_lesson);
        lessonAdapter = new RecyclerViewAdapterLesson(this, this);
        recyclerViewAllLesson.setAdapter(lessonAdapter);
        recyclerViewAllLesson.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        List<DMLesson> lessons = dataBase.getAllLessons();
        ProductDMLessonFromDMTitles productDMLessonFromDMTitles = new ProductDMLessonFromDMTitles(this);
        lessons.addAll(productDMLessonFromDMTitles.buildLessons());
        lessonAdapter.addLessons(lessons);
        if (lessons.size() <= 0) {
            imgNoItem.setVisibility(View.VISIBLE);
        } else {
            imgNoItem.setVisibility(View.GONE);
        }
        updateSummary(lessons);
    }

    /**
     * Sums calculateCount over all lessons; for example, two lessons returning 3 and 4 show a
     * lesson count of 2 and a session total of 7.
     */
    private void updateSummary(List<DMLesson> lessons) {
        int allCount = 0;
        for (int i = 0; i < lessons.size(); i++) {
            DMLesson lesson = lessons.get(i);
            allCount += lesson.calculateCount();
        }
        txtLessonNumber.setText("تعداد کل دروس : " + lessons.size());
        txtAllTimeNeedToRead.setText("تعداد کل جلسات مطالعاتی مورد نیاز : " + allCount + "");
    }

    /**
     * The add button counts lessons the same way loadLessons does, with stored and title-built
     * lessons together, and clears titles first so a new dialog starts with no rows.
     */
    private void initMainViews() {
        pbAddVideo = (ProgressBar) findViewById(R.id.pb_add_video);
        imgNoItem = (ImageView) findViewById(R.id.img_no_item);
        fabAddLesson = (FloatingActionButton) findViewById(R.id.fab_add_lesson);
        txtLessonNumber = (TextView) findViewById(R.id.txt_lesson_number);
        txtAllTimeNeedToRead = (TextView) findViewById(R.id.txt_all_time_need_to_read);
        fabAddLesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                titles.clear();
                ensureDataBase();
                List<DMLesson> lessons = dataBase.getAllLessons();
                ProductDMLessonFromDMTitles productDMLessonFromDMTitles = new ProductDMLessonFromDMTitles(DefineLessonsActivity.this);
                lessons.addAll(productDMLessonFromDMTitles.buildLessons());
                // free accounts are limited to five lessons
                if (!sharedPref.isPremiumAccount()) {
                    // With 5 lessons the buy dialog opens; with 4 the empty lesson dialog opens.
                    if (lessons.size() >= 5) {
                        showBuyDialog();
                    } else {
                        DMLesson lesson = new DMLesson();
                        showLessonDialog(lesson);
                    }
                } else {
                    DMLesson lesson = new DMLesson();
                    showLessonDialog(lesson);
                }
            }
        });
    }

    /**
     * Buy-dialog views, bound again each time showBuyDialog runs.
     */
    private ImageButton imgBtnDialogClose;
    private Button btnShowAddVideo;
    private Button btnUpgrade;
    private TextView txtDialogTitle;

    /**
     * The ad button closes the dialog, shows the progress bar and requests a rewarded ad with this
     * activity as listener. The upgrade button starts a purchase only when MainActivity reports
     * Bazaar installed, and closes the dialog in both cases.
     */
    private void showBuyDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_buy_or_show_video);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());

        imgBtnDialogClose = (ImageButton) dialog.findViewById(R.id.imgbtn_dialog_close);
        btnShowAddVideo = (Button) dialog.findViewById(R.id.btn_dialog_show_add_video);
        btnUpgrade = (Button) dialog.findViewById(R.id.btn_dialog_upgrade);
        txtDialogTitle = (TextView) dialog.findViewById(R.id.txt_title_dialog);
        imgBtnDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnShowAddVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                pbAddVideo.setVisibility(View.VISIBLE);
                TapsellManagement.requestRewardedAd(DefineLessonsActivity.this, DefineLessonsActivity.this);
            }
        });
        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.isBazaarInstalled(DefineLessonsActivity.this)) {
                    startPurchase();
                } else {
                    FancyToast.makeText(DefineLessonsActivity.this, "لطفا ابتدا کافه بازار را نصب کنید", Toast.LENGTH_SHORT, FancyToast.INFO, false).show();
                }
                dialog.dismiss();
            }
        });

        setBuyDialogTypefaces();
        setBuyDialogTextSizes();
        dialog.show();
        // Window attributes copied before show() are applied again after it.
        dialog.getWindow().setAttributes(lp);
    }

    private void setBuyDialogTextSizes() {
        loadTextSizes();
        btnUpgrade.setTextSize(textSizeLarge);
        btnShowAddVideo.setTextSize(textSizeLarge);
        txtDialogTitle.setTextSize(textSizeLarge);
    }

    private void setBuyDialogTypefaces() {
        ensureTypeface();
        btnUpgrade.setTypeface(typeface);
        btnShowAddVideo.setTypeface(typeface);
        txtDialogTitle.setTypeface(typeface);
    }

    /**
     * Lazily creates the single MyDataBase instance; paths that may run first call this before
     * using dataBase.
     */
    private void ensureDataBase() {
        if (dataBase == null) {
            dataBase = new MyDataBase(this);
        }
    }

    /**
     * Lazily loads the user's selected typeface once; later calls reuse the field.
     */
    private void ensureTypeface() {
        if (typeface == null) {
            typeface = CTypefaceProvider.loadSelectedTypeface(this);
        }
    }

    /**
     * Name, page count and pages per meet are required. An empty pages-read field is filled with
     * "0" rather than failing, so the submit handler can parse it. On failure an error toast is
     * shown and false is returned.
     */
    private boolean validateInput() {
        valid = true;
        if (etxtLessonName.getText().toString().equals(""))
            valid = false;
        if (etxtPageCount.getText().toString().equals(""))
            valid = false;
        if (etxtPageCountPerMeet.getText().toString().equals(""))
            valid = false;
        if (etxtPageIsReaded.getText().toString().equals(""))
            etxtPageIsReaded.setText("0");
        if (!valid) {
            FancyToast.makeText(DefineLessonsActivity.this,
                    "لطفا اطلاعات را به صورت کامل وارد نمایید",
                    Toast.LENGTH_SHORT,
                    FancyToast.ERROR, false).show();
        }
        return valid;
    }

    public void showLessonDialog(DMLesson lesson) {
        showAddOrEditDialog(lesson);
    }

    /**
     * Tries an update first; if updateLesson returns false the lesson is treated as new, inserted,
     * and passed to refreshLessons. Otherwise the adapter is told to reloadLessons.
     */
    public void saveLesson(DMLesson lesson) {
        ensureDataBase();
        if (!dataBase.updateLesson(lesson)) {
            dataBase.addLesson(lesson);
            lessonAdapter.refreshLessons(lesson);
        } else {
            lessonAdapter.reloadLessons(lesson);
        }
    }

    /**
     * For category 1 the dialog loads the lesson's titles itself and switches to the non-page
     * mode. For any other category the titles are loaded here before the dialog opens, and the
     * dialog stays in page mode.
     */
    @Override
    public void onLessonEdited(DMLesson lesson) {
        if (lesson.getCategory() == 1) {
            showLessonDialog(lesson);
            editingLesson = lesson;
        } else {
            titles = dataBase.getLessonCategoriesForLesson(lesson);
            showLessonDialog(lesson);
        }
    }

    /**
     * Adapter callback that keeps the empty-list image and the summary in step with the adapter's
     * current lessons.
     */
    @Override
    public void onLessonsChanged(List<DMLesson> lessons) {
        if (lessons.size() <= 0) {
            imgNoItem.setVisibility(View.VISIBLE);
        } else {
            imgNoItem.setVisibility(View.GONE);
        }
        updateSummary(lessons);
    }

    private Dialog addOrEditDialog;

    /**
     * Order matters: findDialogViews binds the fields that setupDialogListeners and
     * setupDesAdapter use, and the listeners must exist before rbCatOther is checked so that its
     * listener swaps the visible layout.
     */
    private void showAddOrEditDialog(final DMLesson lesson) {
        // a page-based submit saves into the lesson this dialog was opened for
        editingLesson = lesson;
        addOrEditDialog = new Dialog(this);
        addOrEditDialog.setContentView(R.layout.add_or_edit_lesson_layout);
        addOrEditDialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(addOrEditDialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        findDialogViews();
        setupDialogListeners();

        // Category 1 opens in the titles mode with the lesson's stored titles loaded into the
        // shared list.
        if (lesson.getCategory() == 1) {
            ensureDataBase();
            titles = dataBase.getLessonCategoriesForLesson(lesson);
            rbCatOther.setChecked(true);
        }
        setupDesAdapter();
        //preSetValues
        etxtLessonName.setText(lesson.getName());
        // Zero values are shown as empty fields, so a new lesson shows blanks; for example, a page
        // count of 0 gives "" and 40 gives "40".
        String pageCount = lesson.getPageCount() == 0 ? "" : lesson.getPageCount() + "";
        String pagesPerMeet = lesson.getPagesPerMeet() == 0 ? "" : lesson.getPagesPerMeet() + "";
        String pagesRead = lesson.getPagesRead() == 0 ? "" : lesson.getPagesRead() + "";

        etxtPageCount.setText(pageCount);
        etxtPageCountPerMeet.setText(pagesPerMeet);
        etxtPageIsReaded.setText(pagesRead);

        // Page mode validates and writes into editingLesson, or into a new lesson if it is null,
        // then saves it. The other mode stores the titles instead.
        btnSubmitLesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rbCatPageNumber.isChecked()) {
                    if (validateInput()) {
                        addOrEditDialog.dismiss();
                        if (editingLesson == null) {
                            editingLesson = new DMLesson();
                        }
                        DMLesson lesson = editingLesson;
                        lesson.setName(etxtLessonName.getText().toString());
                        // Prefixing "0" still parses normally, for example "12" becomes "012" and
                        // parses to 12.
                        lesson.setPageCount(Integer.parseInt("0" + etxtPageCount.getText().toString()));
                        lesson.setPagesPerMeet(Integer.parseInt(etxtPageCountPerMeet.getText().toString()));
                        // validateInput has already replaced an empty field here with "0".
                        lesson.setPagesRead(Integer.parseInt(etxtPageIsReaded.getText().toString()));
                        saveLesson(lesson);
                    }
                } else {
                    // All deletes by name run before any add, so a delete for a shared name cannot
                    // remove a row that was just added in this pass.
                    ensureDataBase();
                    for (int i = 0; i < titles.size(); i++) {
                        dataBase.deleteLessonCategoryByName(titles.get(i));
                    }
                    for (int i = 0; i < titles.size(); i++) {
                        dataBase.addLessonCategory(titles.get(i));
                    }
                    // A fresh list is assigned so the next dialog starts empty, and loadLessons
                    // then rebuilds the whole list, including lessons built from the new titles.
                    titles = new ArrayList<>();
                    loadLessons();
                    addOrEditDialog.dismiss();
                }
            }
        });
        // Cancel writes nothing and drops any rows entered in this dialog.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addOrEditDialog.dismiss();
                titles.clear();
            }
        });
        // typeface is already loaded by setMainTypeface during onCreate; setAddDialogTypefaces
        // reads the field directly.
        setAddDialogTypefaces();
        setAddDialogTextSizes();
        addOrEditDialog.show();
        addOrEditDialog.getWindow().setAttributes(lp);
    }

    /**
     * A new adapter is built for each dialog, with this activity as its remove callback, and
     * filled with the current titles.
     */
    private void setupDesAdapter() {
        desLessonAdapter = new RecyclerViewAdapterDesLesson(this, this);

        refreshDescriptionList();
        recyclerViewDes.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerViewDes.setAdapter(desLessonAdapter);
    }

    /**
     * Each radio listener reacts only when its button becomes checked: it shows its own layout and
     * hides the other, so the two layouts stay mutually exclusive.
     */
    private void setupDialogListeners() {
        rbCatPageNumber.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    lyCatPageNumber.setVisibility(View.VISIBLE);
                    if (lyCatOther.getVisibility() == View.VISIBLE) {
                        lyCatOther.setVisibility(View.GONE);
                    }
                }
            }
        });
        rbCatOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    lyCatOther.setVisibility(View.VISIBLE);
                    if (lyCatPageNumber.getVisibility() == View.VISIBLE) {
                        lyCatPageNumber.setVisibility(View.GONE);
                    }
                }
            }
        });
        btnAddDescription.setOnClickListener(new View.OnClickListener() {
            // Holds the row number between the parse and the increment.
            int num;

            @Override
            public void onClick(View v) {
                // The row number is stored as the title's count and then increased by one to
                // prefill the next row; for example, 3 gives a title with count 3, and the field
                // then shows 4. The description field is cleared for the next row.
                if (validateDescriptionRow()) {
                    DMTitle title = new DMTitle();
                    title.setName(etxtLessonName.getText().toString());
                    title.setDescription(etxtDescriptionRow.getText().toString());
                    num = Integer.parseInt(etxtDescriptionRowNumber.getText().toString());
                    title.setCount(num);
                    num++;
                    etxtDescriptionRowNumber.setText(num + "");
                    etxtDescriptionRow.setText("");
                    titles.add(title);
                    refreshDescriptionList();
                    // Writes the same name back that was just read from the field.
                    etxtLessonName.setText(title.getName());
                } else {
                    FancyToast.makeText(DefineLessonsActivity.this,
                            "لطفا اطلاعات را به صورت کامل وارد نمایید",
                            Toast.LENGTH_SHORT,
                            FancyToast.ERROR, false).show();
                }
            }
        });
    }

    /**
     * Returns false if any of the name, description or row-number fields is empty; the caller
     * shows the toast.
     */
    private boolean validateDescriptionRow() {
        boolean result = true;
        if (etxtLessonName.getText().toString().equals("")) {
            result = false;
        }
        if (etxtDescriptionRow.getText().toString().equals(""))
            result = false;
        if (etxtDescriptionRowNumber.getText().toString().equals(""))
            result = false;
        return result;
    }

    /**
     * Hands the current titles to the description adapter; runs when the adapter is built and
     * after each added row.
     */
    private void refreshDescriptionList() {
        desLessonAdapter.setItems(titles);
    }

    /**
     * Dialog views, bound again by findDialogViews on every opening, so they always refer to the
     * most recent dialog.
     */
    private Button btnSubmitLesson;
    private Button btnCancel;
    private EditText etxtLessonName;
    private EditText etxtPageCount;
    private EditText etxtPageCountPerMeet;
    private EditText etxtPageIsReaded;
    private TextView txtLessonName;
    private TextView txtPageCount;
    private TextView txtPageCountPerMeet;
    private TextView txtPageIsReaded;
    private Button btnAddDescription;
    private EditText etxtDescriptionRowNumber;
    private EditText etxtDescriptionRow;
    private TextView txtNumberRow;
    private TextView txtNumberRowDes;
    private LinearLayout lyCatPageNumber;
    private LinearLayout lyCatOther;
    private RadioButton rbCatPageNumber;
    private RadioButton rbCatOther;

    /**
     * Starts each dialog in page mode, with the page layout visible, the titles layout hidden and
     * the page radio checked. This runs before the new listeners are attached.
     */
    private void findDialogViews() {
        btnSubmitLesson = (Button) addOrEditDialog.findViewById(R.id.btn_submit_lesson);
        btnCancel = (Button) addOrEditDialog.findViewById(R.id.btn_cancell);
        etxtLessonName = (EditText) addOrEditDialog.findViewById(R.id.etxt_lesson_name);
        etxtPageCount = (EditText) addOrEditDialog.findViewById(R.id.etxt_page_count);
        etxtPageCountPerMeet = (EditText) addOrEditDialog.findViewById(R.id.etxt_page_count_per_meet);
        etxtPageIsReaded = (EditText) addOrEditDialog.findViewById(R.id.etxt_page_is_readed);
        txtLessonName = (TextView) addOrEditDialog.findViewById(R.id.txt_lesson_name);
        txtPageCount = (TextView) addOrEditDialog.findViewById(R.id.txt_page_count);
        txtPageCountPerMeet = (TextView) addOrEditDialog.findViewById(R.id.txt_page_count_per_meet);
        txtPageIsReaded = (TextView) addOrEditDialog.findViewById(R.id.txt_page_is_readed);
        btnAddDescription = (Button) addOrEditDialog.findViewById(R.id.btn_add_description);
        etxtDescriptionRowNumber = (EditText) addOrEditDialog.findViewById(R.id.etxt_description_row_number);
        etxtDescriptionRow = (EditText) addOrEditDialog.findViewById(R.id.etxt_description_row);
        txtNumberRow = (TextView) addOrEditDialog.findViewById(R.id.txt_number_row);
        txtNumberRowDes = (TextView) addOrEditDialog.findViewById(R.id.txt_number_row_des);
        lyCatPageNumber = (LinearLayout) addOrEditDialog.findViewById(R.id.ly_cat_page_number);
        lyCatOther = (LinearLayout) addOrEditDialog.findViewById(R.id.ly_cat_other);
        lyCatPageNumber.setVisibility(View.VISIBLE);
        lyCatOther.setVisibility(View.GONE);
        rbCatPageNumber = (RadioButton) addOrEditDialog.findViewById(R.id.rb_cat_page_number);
        rbCatOther = (RadioButton) addOrEditDialog.findViewById(R.id.rb_cat_other);
        rbCatPageNumber.setChecked(true);
        recyclerViewDes = (RecyclerView) addOrEditDialog.findViewById(R.id.recyclerview_des);

    }

    /**
     * Inputs, labels, radios and the main buttons use the large size; the row-entry views and the
     * add-row button use the small size.
     */
    private void setAddDialogTextSizes() {
        loadTextSizes();
        etxtLessonName.setTextSize(textSizeLarge);
        etxtPageCount.setTextSize(textSizeLarge);
        etxtPageCountPerMeet.setTextSize(textSizeLarge);
        etxtPageIsReaded.setTextSize(textSizeLarge);
        txtLessonName.setTextSize(textSizeLarge);
        txtPageCount.setTextSize(textSizeLarge);
        txtPageCountPerMeet.setTextSize(textSizeLarge);
        txtPageIsReaded.setTextSize(textSizeLarge);
        rbCatPageNumber.setTextSize(textSizeLarge);
        rbCatOther.setTextSize(textSizeLarge);
        txtNumberRow.setTextSize(textSizeSmall);
        txtNumberRowDes.setTextSize(textSizeSmall);
        etxtDescriptionRow.setTextSize(textSizeSmall);
        etxtDescriptionRowNumber.setTextSize(textSizeSmall);
        btnSubmitLesson.setTextSize(textSizeLarge);
        btnCancel.setTextSize(textSizeLarge);
        btnAddDescription.setTextSize(textSizeSmall);
    }

    private void setAddDialogTypefaces() {
        etxtLessonName.setTypeface(typeface);
        etxtPageCount.setTypeface(typeface);
        etxtPageCountPerMeet.setTypeface(typeface);
        etxtPageIsReaded.setTypeface(typeface);
        txtLessonName.setTypeface(typeface);
        txtPageCount.setTypeface(typeface);
        txtPageCountPerMeet.setTypeface(typeface);
        txtPageIsReaded.setTypeface(typeface);
        rbCatPageNumber.setTypeface(typeface);
        rbCatOther.setTypeface(typeface);
        txtNumberRow.setTypeface(typeface);
        txtNumberRowDes.setTypeface(typeface);
        etxtDescriptionRow.setTypeface(typeface);
        etxtDescriptionRowNumber.setTypeface(typeface);
        btnSubmitLesson.setTypeface(typeface);
        btnCancel.setTypeface(typeface);
        btnAddDescription.setTypeface(typeface);
    }

    /**
     * Reads both sizes from preferences and casts them to int, so any fractional part is dropped.
     */
    private void loadTextSizes() {
        ensureSharedPref();
        textSizeLarge = (int) sharedPref.getBigFontSize();
        textSizeSmall = (int) sharedPref.getSmallFontSize();
    }

    /**
     * Lazily creates the SharedPref wrapper; every preference read or write here goes through it.
     */
    private void ensureSharedPref() {
        if (sharedPref == null) {
            sharedPref = new SharedPref(this);
        }
    }

    /**
     * Home-up finishes the activity. The loop applies the typeface to every TextView child, which
     * includes the toolbar's title view.
     */
    private void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) {
                ensureTypeface();
                ((TextView) toolbar.getChildAt(i)).setTypeface(typeface);
            }
        }
        Tools.styleActivity(this);
    }

    /**
     * Only records the ad result and hides the progress bar; the dialog opens in onAdClosed.
     */
    @Override
    public void onProcessFinished(boolean wasResultOk) {
        pendingAdd = wasResultOk;
        pbAddVideo.setVisibility(View.GONE);
    }

    /**
     * Opens an empty lesson dialog only after a successful ad, and resets the flag so a later
     * close does not open another one.
     */
    @Override
    public void onAdClosed() {
        if (pendingAdd) {
            showLessonDialog(new DMLesson());
            pendingAdd = false;
        }
        pbAddVideo.setVisibility(View.GONE);
    }

    /**
     * Removes the matching titles from the shared list, matching through DMTitle.equals; the
     * adapter's own display is left to the adapter.
     */
    @Override
    public void onRemove(DMTitle title) {
        for (int i = 0; i < titles.size(); i++) {
            if (titles.get(i).equals(title)) {
                titles.remove(i);
            }
        }
    }

    /**
     * Sets up the billing helper and continues to checkAndPurchase only if setup succeeds; a
     * failed setup ends silently.
     */
    private void startPurchase() {
        String base64Key = "YOUR_BAZAAR_PUBLIC_KEY";
        iabHelper = new IabHelper(this, base64Key);
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    checkAndPurchase();
                }
            }
        });

    }

    /**
     * If CheckInstallPatcher reports any listed package installed, a warning is shown and no
     * purchase starts. Otherwise the premium_account flow is launched with request code 101, the
     * code onActivityResult routes to the helper. A successful result with a Purchase marks the
     * account premium, a successful result without one marks it free, and a failed result changes
     * nothing.
     */
    private void checkAndPurchase() {
        if (CheckInstallPatcher.isAnyPackageInstalled(this)) {
            FancyToast.makeText(this, "قبل از انجام عملیات خرید ، لطفا Lucky Patcher را حذف نمایید", Toast.LENGTH_SHORT, FancyToast.WARNING, false).show();
        } else {
            iabHelper.launchPurchaseFlow(this, "premium_account", 101
                    , new IabHelper.OnIabPurchaseFinishedListener() {
                        @Override
                        public void onIabPurchaseFinished(IabResult result, Purchase info) {
                            if (result.isSuccess()) {
                                if (info != null)
                                    markPremium();
                                else
                                    markNotPremium();
                            }
                        }
                    });
        }
    }

    /**
     * Clears the premium flag that the add button checks against the five-lesson limit.
     */
    private void markNotPremium() {
        ensureSharedPref();
        sharedPref.setPremiumAccount(false);
    }

    /**
     * Sets the premium flag, which lifts the five-lesson limit on the next add, and confirms with
     * a toast.
     */
    private void markPremium() {
        ensureSharedPref();
        sharedPref.setPremiumAccount(true);
        FancyToast.makeText(this, "نسخه طلایی فعال  شد", Toast.LENGTH_SHORT, FancyToast.SUCCESS, false).show();
    }

    /**
     * Request code 101 is passed to iabHelper, which delivers the purchase listener's result; any
     * other code goes to the default handling.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101) {
            iabHelper.handleActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Applies the same premium rule from an inventory query; a failed query leaves the stored flag
     * unchanged.
     */
    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inv) {
        if (result.isSuccess()) {
            if (inv.getPurchase("premium_account") != null) {
                markPremium();
            } else {
                markNotPremium();
            }
        }
    }

}
