/*
 * Lists every stored daily sentence in a vertical RecyclerView and lets the user add new ones
 * through a dialog opened by the floating button. onCreate caches the typeface and font sizes
 * before anything else, so the toolbar and every later dialog use them without reloading. The
 * isFavorite flag is shared state: the floating button resets it to false before each dialog, the
 * heart button toggles it, and the add button copies it into the new record. After a save, the
 * whole list is read again from the database into a fresh adapter.
 */
package com.soltezo.amirb938.smartplanning.Activity;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.soltezo.amirb938.smartplanning.Adapter.RecyclerViewAdapterSentence;
import com.soltezo.amirb938.smartplanning.Data.MyDataBase;
import com.soltezo.amirb938.smartplanning.DataModel.DMDailySentence;
import com.soltezo.amirb938.smartplanning.MyUtils.CTypefaceProvider;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;
import com.soltezo.amirb938.smartplanning.MyUtils.Tools;
import com.soltezo.amirb938.smartplanning.R;
import com.shashank.sony.fancytoastlib.FancyToast;

import java.util.List;

public class DailySentenceActivity extends AppCompatActivity {

    /**
     * Loaded once in onCreate through initTextSizes(); only textSize is applied, to the dialog's
     * views.
     */
    public int textSize, smallTextSize;
    private RecyclerViewAdapterSentence adapter;
    private RecyclerView recyclerView;
    private MyDataBase dataBase;
    private SharedPref sharedPref;
    private Typeface typeface;
    private Toolbar toolbar;
    private FloatingActionButton addFab;
    /**
     * Replaced by each showAddDialog() call; the add button dismisses whichever dialog is current.
     */
    private Dialog dialog;
    private TextView dialogTitleText, sentenceText;
    private Button addButton;
    private ImageButton favButton;
    /**
     * Favorite choice for the sentence being written; it lives in the activity, not the dialog, so
     * it must be reset for each new dialog.
     */
    private boolean isFavorite = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_sentence);

        findViews();
        // Also fills the list at start, so stored sentences show before any add.
        setupAdapter();
        initFonts();
        // Must run before any dialog opens, because the dialog's text sizes read textSize
        // without loading it.
        initTextSizes();
        setupToolbar();

        setupAddFab();

    }

    /**
     * setup fab to show add dialog
     */
    private void setupAddFab() {
        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset here because the field outlives the previous dialog; without it a new
                // sentence would inherit the last favorite choice.
                isFavorite = false;
                showAddDialog();
            }
        });
    }

    /**
     * setup the dialog for add new sentence
     * > bind view to ids
     * > set typeface and text sizes
     */
    private void showAddDialog() {

        dialog = new Dialog(DailySentenceActivity.this);
        dialog.setContentView(R.layout.dialog_add_sentence);
        dialog.setCancelable(true);

        // findDialogViews() must come first: the styling and listener steps all use the view
        // fields it fills from the new dialog.
        findDialogViews();
        applyDialogTypeface();
        applyDialogTextSizes();
        setupDialogButtons();

        loadTypeface();
        dialog.show();
    }

    /**
     * setup the showAddDialog() with its buttons
     */
    private void setupDialogButtons() {

        favButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap flips the flag and tints the icon to match, red when favorite and grey
                // otherwise, through a MULTIPLY color filter. Before the first tap no filter is
                // set, so the icon looks as the layout draws it.
                isFavorite = !isFavorite;
                if (isFavorite)
                    favButton.setColorFilter(ContextCompat.getColor(DailySentenceActivity.this, R.color.red_A700), PorterDuff.Mode.MULTIPLY);
                else
                    favButton.setColorFilter(ContextCompat.getColor(DailySentenceActivity.this, R.color.grey_500), PorterDuff.Mode.MULTIPLY);
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty string is refused, with a toast that leaves the dialog open; text
                // made only of spaces passes and is saved.
                if (sentenceText.getText().toString().isEmpty())
                    FancyToast.makeText(DailySentenceActivity.this, "لطفا چیزی بنویسید", Toast.LENGTH_SHORT, FancyToast.WARNING, false).show();
                else {
                    DMDailySentence dataModel = new DMDailySentence();
                    dataModel.setSentence(sentenceText.getText().toString());
                    dataModel.setFavorite(isFavorite);

                    initDataBase();
                    // The record carries only the text and the favorite flag; no other field is
                    // set here.
                    dataBase.addDailySentence(dataModel);

                    // Rebuilds the adapter from the full table rather than inserting one row, so
                    // the new sentence appears wherever getAllDailySentences() places it.
                    setupAdapter();
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * set text sizes for sentence and add button
     */
    private void applyDialogTextSizes() {
        loadTypeface();
        // textSize comes from initTextSizes() in onCreate. This method does not reload it.
        dialogTitleText.setTextSize(textSize);
        sentenceText.setTextSize(textSize);
        addButton.setTextSize(textSize);

    }

    /**
     * set typeface for sentence and add button
     */
    private void applyDialogTypeface() {
        loadTypeface();
        dialogTitleText.setTypeface(typeface);
        sentenceText.setTypeface(typeface);
        addButton.setTypeface(typeface);
    }

    /**
     * bind addDialog views to their ids
     */
    private void findDialogViews() {
        dialogTitleText = (TextView) dialog.findViewById(R.id.txt_add_sentence_title);
        sentenceText = (TextView) dialog.findViewById(R.id.txt_add_sentence);
        addButton = (Button) dialog.findViewById(R.id.btn_add_sentence);
        favButton = (ImageButton) dialog.findViewById(R.id.imgbtn_fav);
    }

    /**
     * init font
     */
    private void initFonts() {

        // Loads the typeface early so setupToolbar() and the dialogs find it cached.
        loadTypeface();
    }

    /**
     * load user selected typeface
     * if it is not loaded yet
     */
    private void loadTypeface() {
        // Lazy load: the first call reads the user's choice and later calls reuse it, so a font
        // change made while this activity lives is not picked up.
        if (typeface == null)
            typeface = CTypefaceProvider.loadSelectedTypeface(this);

    }

    /**
     * init text sizes
     */
    private void initTextSizes() {
        // Delegates to loadTextSizes(), which reads both sizes from SharedPref.
        loadTextSizes();
    }

    /**
     * init shared preferences
     */
    private void initSharedPref() {
        if (sharedPref == null)
            sharedPref = new SharedPref(this);
    }

    /**
     * setup the recyclerview adapter
     * and set it on the recyclerview
     * with its layout manager
     */
    private void setupAdapter() {

        // A new adapter on each call; the previous adapter and its list are dropped.
        adapter = new RecyclerViewAdapterSentence(this);

        // retrieve all daily sentences
        initDataBase();
        // Set on every call, including the refresh after each add.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        List<DMDailySentence> sentenceList = dataBase.getAllDailySentences();
        adapter.setSentences(sentenceList);

        recyclerView.setAdapter(adapter);

    }

    /**
     * init database if not init
     */
    private void initDataBase() {
        if (dataBase == null)
            dataBase = new MyDataBase(this);
    }

    /**
     * search for views by their ids
     */
    private void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_all_sentence);
        addFab = (FloatingActionButton) findViewById(R.id.fab_add_sentence);
    }

    /**
     * load text sizes from shared preference
     */
    private void loadTextSizes() {
        initSharedPref();
        // The (int) cast drops any fraction of the stored size, e.g. 15.7 becomes 15.
        textSize = (int) sharedPref.getBigFontSize();
        smallTextSize = (int) sharedPref.getSmallFontSize();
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
                DailySentenceActivity.this.finish();
            }
        });
        // Gives the saved typeface to each TextView child of the toolbar, such as the title.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) {
                loadTypeface();
                ((TextView) toolbar.getChildAt(i)).setTypeface(typeface);
            }
        }
        Tools.styleActivity(this);
    }
}
