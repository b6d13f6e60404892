/*
 * Shows counter-day entries in a RecyclerView. Each row gives the whole-day gap between a date
 * stored in SharedPref and the entry's target date, plus its title, description and
 * show-in-desktop flag. setItems supplies the rows, onCreateViewHolder inflates each row into a
 * CounterDayViewHolder, and onBindViewHolder fills and styles it. Edit taps go straight to the
 * OnCounterDayAction listener. Delete taps open a confirm dialog whose yes button deletes the
 * entry from MyDataBase and then calls onDeleted. Row binding and the dialog share one lazily made
 * SharedPref and one cached typeface.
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

public  class RecyclerViewAdapterCounterDay extends RecyclerView.Adapter{

    /**
     * Starts empty, so getItemCount returns 0 until setItems is called.
     */
    private List<DMCounterDay> items = new ArrayList<DMCounterDay>();
    private Context context;
    private OnCounterDayAction listener;
    private TextView dialogText;

    /**
     * Filled by loadTextSizes from SharedPref. They are re-read on every bind and every dialog, so
     * a changed size setting appears on the next bind.
     */
    public int textSize;
    public int smallTextSize;

    private Button dialogYesButton;
    private Button dialogNoButton;
    private SharedPref sharedPref;
    /**
     * Loaded once by loadTypeFace and then reused, so a later change of the selected typeface does
     * not reach this adapter instance.
     */
    private Typeface typeface;



    /**
     * The context serves inflation, database access, dialogs and settings for the adapter's
     * lifetime. The listener receives the edit and delete callbacks.
     */
    public RecyclerViewAdapterCounterDay(Context context, OnCounterDayAction listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return createCounterDayViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,final int position){
        // The cast holds because onCreateViewHolder only ever returns CounterDayViewHolder.
        bindCounterDayViewHolder((RecyclerViewAdapterCounterDay.CounterDayViewHolder) viewHolder, position);
    }

    /**
     * Keeps the caller's list object itself, not a copy, then redraws every row.
     */
    public void setItems(List<DMCounterDay> objects){
        items = objects;
        notifyDataSetChanged();
    }

    /**
     * Only the database row is deleted, and items is left as it is. The visible rows change only
     * if the listener's onDeleted supplies a new list, for example through setItems.
     */
    public void deleteCounterDay(DMCounterDay counterDay){
        MyDataBase dataBase = new MyDataBase(context);
        dataBase.deleteCounterDay(counterDay);
        listener.onDeleted();
    }

    public CounterDayViewHolder createCounterDayViewHolder(ViewGroup parent, int viewType){
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false so that the RecyclerView, not the inflater, adds the row to
        // parent, while parent still supplies the layout params.
        View view = inflater.inflate(R.layout.recycler_view_counter_day_item, parent, false);
        CounterDayViewHolder holder = new CounterDayViewHolder(view);
        return holder;
    }

    public void bindCounterDayViewHolder(CounterDayViewHolder holder, final int position){
        // position must lie in 0..items.size()-1, or get throws.
        final DMCounterDay counterDay = items.get(position);

        // One Roozh converter serves both dates, so each Gregorian result must be read before the
        // next setFromPersian call overwrites it.
        Roozh roozh = new Roozh();
        Calendar toDayCalender = Calendar.getInstance();
        if (sharedPref == null){
            sharedPref = new SharedPref(context);
        }
        // "Today" comes from the date stored in SharedPref, not the device clock. getInstance only
        // contributes the time-of-day fields, which set() leaves untouched.
        roozh.setFromPersian(sharedPref.getDateYear(),sharedPref.getDateMonth(),sharedPref.getDateDay());
        // Calendar months are zero-based, so roozh's month is lowered by one: a month of 3 becomes
        // 2, which is Calendar.MARCH.
        toDayCalender.set(roozh.getYear(),roozh.getMonth() - 1,roozh.getDay());

        Calendar calendar = Calendar.getInstance();
        roozh.setFromPersian(counterDay.getTargetYear(),counterDay.getTargetMonth(),counterDay.getTargetDay());
        calendar.set(roozh.getYear(),roozh.getMonth() - 1,roozh.getDay());

        // Both calendars keep the time of day from their own getInstance call, so the gap is
        // measured between almost equal times of day.
        float gapDay = DateCalculator.daysBetween(toDayCalender,calendar);

        // The int cast truncates toward zero, so 12.0 shows as "12" and 2.9 would show as "2".
        // Concatenating with "" turns the number into text.
        holder.calculatedDay.setText((int) gapDay+"");

        String stateString;
        // Only a positive gap picks the first prefix: gapDay 5 selects it, while 0 and -3 both
        // select the second.
        if (gapDay > 0) {
            stateString = "\u0628\u0627\u0642\u06cc \u0645\u0627\u0646\u062f\u0647 \u062a\u0627 ";
        }else {
            stateString = "\u06af\u0630\u0634\u062a\u0647 \u0627\u0632 ";
        }

        // The label joins the chosen prefix, the entry's own formatted date and a trailing colon.
        holder.targetDate.setText(stateString + counterDay.formatDate() + " :");

        String showInDesktopAnswer;
        // getShowInDesktop acts as a flag here: exactly 1 selects the first label, any other value
        // selects the second.
        if (counterDay.getShowInDesktop() == 1){
            showInDesktopAnswer = "\u0628\u0644\u0647";
        }else {
            showInDesktopAnswer = "\u062e\u06cc\u0631";
        }

        holder.showInDesktop.setText("\u0646\u0645\u0627\u06cc\u0634 \u062f\u0631 \u0635\u0641\u062d\u0647 \u0627\u0635\u0644\u06cc : " + showInDesktopAnswer);

        // getTitle and getDescription must not return null, since isEmpty is called on them. An
        // empty value shows a dash placeholder after the label.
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


        // Listeners are replaced on every bind and capture this position's counterDay, so a
        // recycled holder always acts on the item it currently shows.
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(counterDay);
            }
        });

        holder.editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing is left to the listener; the adapter does not change items itself.
                listener.onEdit(counterDay);
            }
        });

        // All six text views get the same cached typeface. stateDay and calculatedDay use
        // smallTextSize, and the other four use textSize.
        loadTypeFace();
        holder.stateDay.setTypeface(typeface);
        holder.titleText.setTypeface(typeface);
        holder.targetDate.setTypeface(typeface);
        holder.calculatedDay.setTypeface(typeface);
        holder.showInDesktop.setTypeface(typeface);
        holder.descriptionText.setTypeface(typeface);
        this.loadTextSizes();
        holder.stateDay.setTextSize(smallTextSize);
        holder.titleText.setTextSize(textSize);
        holder.targetDate.setTextSize(textSize);
        holder.calculatedDay.setTextSize(smallTextSize);
        holder.showInDesktop.setTextSize(textSize);
        holder.descriptionText.setTextSize(textSize);


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up each row view once when the holder is made, so binding never searches the view
     * tree.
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
     * Builds a new Dialog on each call. Only the yes button removes the entry; the no button just
     * closes the dialog.
     */
    private void showDeleteDialog(final DMCounterDay dmCounterDay) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_dialog_are_you_sure);

        dialogNoButton = (Button) dialog.findViewById(R.id.btn_no);
        dialogYesButton = (Button) dialog.findViewById(R.id.btn_yes);
        dialogText = (TextView) dialog.findViewById(R.id.txt_text_alert);

        // The question embeds the entry's title between two fixed text parts.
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
                // The dialog is dismissed before the delete, so it is already closing when
                // onDeleted runs.
                dialog.dismiss();
                deleteCounterDay(dmCounterDay);
            }
        });
        dialog.show();

    }

    /**
     * Callbacks to the hosting screen: onDeleted follows a database delete, and onEdit receives
     * the tapped entry.
     */
    public interface  OnCounterDayAction{
        public void onDeleted();
        public void onEdit(DMCounterDay counterDay);
    }

    /**
     * Runs only after showDeleteDialog has assigned the three dialog fields, or they are null.
     * Sizes are read fresh from SharedPref.
     */
    private void applyDialogTextSizes(){
        loadTextSizes();
        dialogText.setTextSize(textSize);
        dialogNoButton.setTextSize(textSize);
        dialogYesButton.setTextSize(textSize);
    }

    /**
     * Also depends on the dialog fields being assigned first; the typeface comes from the cache.
     */
    private void applyDialogTypeface(){
        loadTypeFace();
        dialogText.setTypeface(typeface);
        dialogNoButton.setTypeface(typeface);
        dialogYesButton.setTypeface(typeface);

    }

    /**
     * Asks CTypefaceProvider only while the cached field is still null.
     */
    private void loadTypeFace(){
        if (typeface == null) {
            typeface = CTypefaceProvider.loadSelectedTypeface(context);
        }
    }

    /**
     * SharedPref is created lazily and shared with bindCounterDayViewHolder. Both sizes are truncated to
     * int.
     */
    private void loadTextSizes(){
        if (sharedPref == null){
            sharedPref = new SharedPref(context);
        }
        textSize = (int) sharedPref.getBigFontSize();
        smallTextSize = (int) sharedPref.getSmallFontSize();
    }


}
