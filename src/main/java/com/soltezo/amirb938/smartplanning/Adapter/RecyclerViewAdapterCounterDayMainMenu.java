/*
 * Fills a RecyclerView with counter-day entries for a main-menu row layout. Each row shows the
 * whole-day gap between a date kept in SharedPref and the entry's target date, along with a state
 * label, title, description and show-in-desktop text. Rows come from setItems and are built by
 * onCreateViewHolder and onBindViewHolder. The edit icon hands the entry to the OnCounterDayAction
 * listener. The delete icon opens a confirm dialog, and its yes button removes the entry from
 * MyDataBase before calling onDeleted. A lazily created SharedPref and a cached typeface serve
 * both the rows and the dialog.
 */
package com.soltezo.amirb938.smartplanning.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltezo.amirb938.smartplanning.Data.MyDataBase;
import com.soltezo.amirb938.smartplanning.DataModel.DMCounterDay;
import com.soltezo.amirb938.smartplanning.MyUtils.CTypefaceProvider;
import com.soltezo.amirb938.smartplanning.MyUtils.DateCalculator;
import com.soltezo.amirb938.smartplanning.MyUtils.Roozh;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;
import com.soltezo.amirb938.smartplanning.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public  class RecyclerViewAdapterCounterDayMainMenu extends RecyclerView.Adapter{

    /**
     * Empty until setItems runs, so no rows are shown before then.
     */
    private List<DMCounterDay> items = new ArrayList<DMCounterDay>();
    private Context context;
    private OnCounterDayAction listener;
    private TextView dialogText;

    /**
     * Written by loadTextSizes from SharedPref on each bind and each dialog.
     */
    public int textSize;
    public int smallTextSize;

    private Button dialogYesButton;
    private Button dialogNoButton;
    private SharedPref sharedPref;
    /**
     * Cached on the first loadTypeFace call and never reloaded afterwards.
     */
    private Typeface typeface;



    /**
     * The context serves inflation, dialogs, settings and database access; the listener gets the
     * edit and delete callbacks.
     */
    public RecyclerViewAdapterCounterDayMainMenu(Context context, OnCounterDayAction listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return createCounterDayViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,final int position){
        // Safe to cast because onCreateViewHolder only creates CounterDayViewHolder instances.
        bindCounterDayViewHolder((RecyclerViewAdapterCounterDayMainMenu.CounterDayViewHolder) viewHolder, position);
    }

    /**
     * Stores the given list object directly rather than copying it, then redraws all rows.
     */
    public void setItems(List<DMCounterDay> objects){
        items = objects;
        notifyDataSetChanged();
    }

    /**
     * Removes the entry from the database only; items stays unchanged until the listener's
     * onDeleted leads to new data, for example through setItems.
     */
    public void deleteCounterDay(DMCounterDay counterDay){
        MyDataBase dataBase = new MyDataBase(context);
        dataBase.deleteCounterDay(counterDay);
        listener.onDeleted();
    }

    public CounterDayViewHolder createCounterDayViewHolder(ViewGroup parent, int viewType){
        LayoutInflater inflater = LayoutInflater.from(context);
        // Uses the main-menu row layout. attachToRoot is false because the RecyclerView attaches
        // the row itself.
        View view = inflater.inflate(R.layout.recycler_view_counter_day_main_menu_item, parent, false);
        CounterDayViewHolder holder = new CounterDayViewHolder(view);
        return holder;
    }

    public void bindCounterDayViewHolder(CounterDayViewHolder holder, final int position){
        // position must be within 0..items.size()-1, otherwise get throws.
        final DMCounterDay counterDay = items.get(position);

        // The single Roozh instance is reused, so its year, month and day must be read before the
        // second setFromPersian replaces them.
        Roozh roozh = new Roozh();
        Calendar toDayCalender = Calendar.getInstance();
        if (sharedPref == null){
            sharedPref = new SharedPref(context);
        }
        // The reference day is the date saved in SharedPref, not the device clock. Only the time
        // of day comes from getInstance, since set() keeps those fields.
        roozh.setFromPersian(sharedPref.getDateYear(),sharedPref.getDateMonth(),sharedPref.getDateDay());
        // Calendar counts months from zero, hence the minus one: a roozh month of 12 becomes 11,
        // which is Calendar.DECEMBER.
        toDayCalender.set(roozh.getYear(),roozh.getMonth() - 1,roozh.getDay());

        Calendar calendar = Calendar.getInstance();
        roozh.setFromPersian(counterDay.getTargetYear(),counterDay.getTargetMonth(),counterDay.getTargetDay());
        calendar.set(roozh.getYear(),roozh.getMonth() - 1,roozh.getDay());

        // Both calendars carry roughly the same time of day from getInstance, so the difference
        // comes from the dates.
        float gapDay = DateCalculator.daysBetween(toDayCalender,calendar);

        // The cast drops any fraction toward zero, so 7.0 shows "7" and -1.5 would show "-1".
        holder.calculatedDay.setText((int) gapDay+"");

        String stateString;
        // A gap of 1 or more picks the first prefix, while a gap of 0 or -2 picks the second.
        if (gapDay > 0) {
            stateString = "\u0628\u0627\u0642\u06cc \u0645\u0627\u0646\u062f\u0647 \u062a\u0627 ";
        }else {
            stateString = "\u06af\u0630\u0634\u062a\u0647 \u0627\u0632 ";
        }

        holder.targetDate.setText(stateString + counterDay.formatDate() + " :");

        String showInDesktopAnswer;
        // The flag counts as set only when it equals exactly 1; 0 or any other value gives the
        // second answer.
        if (counterDay.getShowInDesktop() == 1){
            showInDesktopAnswer = "\u0628\u0644\u0647";
        }else {
            showInDesktopAnswer = "\u062e\u06cc\u0631";
        }

        holder.showInDesktop.setText("\u0646\u0645\u0627\u06cc\u0634 \u062f\u0631 \u0635\u0641\u062d\u0647 \u0627\u0635\u0644\u06cc : " + showInDesktopAnswer);

        // isEmpty is called on the title and description, so neither may be null. An empty value
        // is shown as a dash after the label.
        if (counterDay.getTitle().isEmpty()){
            holder.titleText.setText("\u0639\u0646\u0648\u0627\u0646 : ---");
        }else {
            holder.titleText.setText("\u0639\u0646\u0648\u0627\u0646 : " + counterDay.getTitle());
        }

        if (counterDay.getDescription().isEmpty()){
            holder.descriptionText.setText("\u062a\u0648\u0636\u06cc\u062d\u0627\u062a : ---");
        }else {
            holder.descriptionText.setText("\u062a\u0648\u0636\u06cc\u062d\u0627\u062a : " + counterDay.getDescription());
        }

        this.loadTextSizes();
        this.loadTypeFace();


        // The click listeners are reset on each bind and capture the current counterDay, so a
        // reused holder never acts on a previous item.
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(counterDay);
            }
        });

        holder.editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onEdit(counterDay);
            }
        });

        // Only stateDay, titleText, targetDate and calculatedDay are styled here; showInDesktop
        // and descriptionText keep the layout's own font and size. calculatedDay gets
        // smallTextSize and the other three get textSize.
        loadTypeFace();
        holder.stateDay.setTypeface(typeface);
        holder.titleText.setTypeface(typeface);
        holder.targetDate.setTypeface(typeface);
        holder.calculatedDay.setTypeface(typeface);
        this.loadTextSizes();
        holder.stateDay.setTextSize(textSize);
        holder.titleText.setTextSize(textSize);
        holder.targetDate.setTextSize(textSize);
        holder.calculatedDay.setTextSize(smallTextSize);


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds every row view once at creation, so later binds just reuse the references.
     */
    public class CounterDayViewHolder extends RecyclerView.ViewHolder {
        private TextView stateDay;
        private TextView targetDate;
        private TextView calculatedDay;
        private TextView showInDesktop;
        private ImageView deleteImage;
        private ImageView editImage;
        private TextView titleText;
        private TextView descriptionText;

        public CounterDayViewHolder(View itemView) {
            super(itemView);
            stateDay = (TextView) itemView.findViewById(R.id.txt_state1_day);
            targetDate = (TextView) itemView.findViewById(R.id.txt_target_date);
            calculatedDay = (TextView) itemView.findViewById(R.id.txt_state1_day_calculated);
            showInDesktop = (TextView) itemView.findViewById(R.id.txt_show_in_desktop);
            deleteImage = (ImageView) itemView.findViewById(R.id.img_delete);
            editImage = (ImageView) itemView.findViewById(R.id.img_edit);
            titleText = (TextView) itemView.findViewById(R.id.txt_counter_day_titile);
            descriptionText = (TextView) itemView.findViewById(R.id.txt_counter_day_description);
        }
    }

    /**
     * A fresh Dialog is built on every delete tap; the no button only dismisses it.
     */
    private void showDeleteDialog(final DMCounterDay dmCounterDay) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_dialog_are_you_sure);

        // The dialog fields are reassigned for each dialog; applyDialogTypeface and applyDialogTextSizes
        // below rely on these lookups having run first.
        dialogNoButton = (Button) dialog.findViewById(R.id.btn_no);
        dialogYesButton = (Button) dialog.findViewById(R.id.btn_yes);
        dialogText = (TextView) dialog.findViewById(R.id.txt_text_alert);

        // The confirmation text places the entry's title between two fixed text parts.
        dialogText.setText("\u0622\u06cc\u0627 \u0645\u06cc \u062e\u0648\u0627\u0647\u06cc\u062f " + dmCounterDay.getTitle() + " \u0631\u0627 \u0627\u0632 \u0644\u06cc\u0633\u062a \u062d\u0630\u0641 \u06a9\u0646\u06cc\u062f \u061f");
        applyDialogTypeface();
        applyDialogTextSizes();

        dialogNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialogYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the dialog is already closing when deleteCounterDay calls
                // onDeleted.
                dialog.dismiss();
                deleteCounterDay(dmCounterDay);
            }
        });
        dialog.show();

    }

    /**
     * Implemented by the hosting screen: onDeleted runs after the database delete, and onEdit
     * receives the tapped entry.
     */
    public interface  OnCounterDayAction{
        public void onDeleted();
        public void onEdit(DMCounterDay counterDay);
    }

    /**
     * Expects the dialog fields to be assigned already, and re-reads both sizes from SharedPref.
     */
    private void applyDialogTextSizes(){
        loadTextSizes();
        dialogText.setTextSize(textSize);
        dialogNoButton.setTextSize(textSize);
        dialogYesButton.setTextSize(textSize);
    }

    /**
     * Same precondition on the dialog fields; the typeface is loaded only if not yet cached.
     */
    private void applyDialogTypeface(){
        loadTypeFace();
        dialogText.setTypeface(typeface);
        dialogNoButton.setTypeface(typeface);
        dialogYesButton.setTypeface(typeface);

    }

    /**
     * Calls CTypefaceProvider only while the field is still null; afterwards the cached value is
     * returned.
     */
    private void loadTypeFace(){
        if (typeface == null) {
            typeface = CTypefaceProvider.loadSelectedTypeface(context);
        }
    }

    /**
     * Creates SharedPref on first need, then truncates both stored font sizes to int on every
     * call.
     */
    private void loadTextSizes(){
        if (sharedPref == null){
            sharedPref = new SharedPref(context);
        }
        textSize = (int) sharedPref.getBigFontSize();
        smallTextSize = (int) sharedPref.getSmallFontSize();
    }


}
