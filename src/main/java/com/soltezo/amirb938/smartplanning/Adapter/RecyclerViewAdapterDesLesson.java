/*
 * Lists DMTitle entries, each row showing the entry's description and count next to a delete
 * button. setItems copies the given entries into the adapter's own list, and each bind styles the
 * row with the cached typeface and the size read from SharedPref. A delete tap opens a confirm
 * dialog. Its yes button deletes the entry from MyDataBase through
 * deleteLessonCategoryByDescription, then removeItem updates the local list, tells the
 * OnRemoveDMTitle listener and redraws.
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.soltezo.amirb938.smartplanning.Data.MyDataBase;
import com.soltezo.amirb938.smartplanning.DataModel.DMTitle;
import com.soltezo.amirb938.smartplanning.MyUtils.CTypefaceProvider;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;
import com.soltezo.amirb938.smartplanning.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapterDesLesson extends RecyclerView.Adapter {

    private Context context;
    private TextView dialogText;

    public int textSize;
    public int smallTextSize;

    private Button dialogYesButton;
    private Button dialogNoButton;
    private SharedPref sharedPref;

    /**
     * Called from removeItem once the item is gone from the database and the local list, just
     * before the redraw.
     */
    public interface OnRemoveDMTitle{
        public void onRemove(DMTitle dmTitle);
    }
    /**
     * Owned by the adapter: setItems refills it and removeItem edits it, so the caller's list is
     * not modified here.
     */
    private List<DMTitle> items = new ArrayList<DMTitle>();
    private OnRemoveDMTitle listener;
    private Typeface typeface;

    public RecyclerViewAdapterDesLesson(Context context, OnRemoveDMTitle listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDesLessonViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindDesLessonViewHolder((DesLessonViewHolder) holder, position);
    }

    /**
     * Copies the entries instead of keeping the caller's list, so later edits on either side stay
     * separate. An empty list shows no rows.
     */
    public void setItems(List<DMTitle> objects) {
        items.clear();
        items.addAll(objects);
        notifyDataSetChanged();
    }

    public DesLessonViewHolder createDesLessonViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false so that the RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.recycler_view_lesson_des_item, parent, false);

        DesLessonViewHolder holder = new DesLessonViewHolder(view);
        return holder;
    }

    public void bindDesLessonViewHolder(DesLessonViewHolder holder, int position) {
        final DMTitle item = items.get(position);

        // The row shows getDescription, while the delete dialog names the item with getName.
        holder.titleText.setText(item.getDescription());
        // A space is appended after the count, so a count of 4 shows as "4 ".
        holder.rowText.setText(item.getCount()+" ");

        this.loadTextSizes();
        this.loadTypeface();

        holder.titleText.setTypeface(typeface);
        holder.rowText.setTypeface(typeface);
        holder.titleText.setTextSize(textSize);
        holder.rowText.setTextSize(textSize);

        // The listener captures this position's item and is replaced on every bind, so a recycled
        // row deletes the item it currently shows.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(item);
            }
        });
    }

    /**
     * Matches entries with DMTitle.equals, then notifies the listener and redraws the whole list
     * rather than a single row.
     */
    private void removeItem(DMTitle item) {
        for (int i=0;i<items.size();i++){
            if (items.get(i).equals(item)){
                items. remove(i);
            }
        }
        listener.onRemove(item);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class DesLessonViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView rowText;
        private ImageButton deleteButton;

        public DesLessonViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.txt_item_des);
            rowText = (TextView) itemView.findViewById(R.id.txt_item_des_row);
            deleteButton = (ImageButton) itemView.findViewById(R.id.imgbtn_delete_item_des);

        }
    }

    /**
     * Each tap builds a new Dialog and reassigns the shared dialog fields before they are styled.
     */
    private void showDeleteDialog(final DMTitle item) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_dialog_are_you_sure);

        dialogNoButton = (Button) dialog.findViewById(R.id.btn_no);
        dialogYesButton = (Button) dialog.findViewById(R.id.btn_yes);
        dialogText = (TextView) dialog.findViewById(R.id.txt_text_alert);

        dialogText.setText("\u0622\u06cc\u0627 \u0645\u06cc \u062e\u0648\u0627\u0647\u06cc\u062f " + item.getName() + " \u0631\u0627 \u0627\u0632 \u0644\u06cc\u0633\u062a \u062d\u0630\u0641 \u06a9\u0646\u06cc\u062f \u061f");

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
                dialog.dismiss();
                // The database delete runs before removeItem, so the listener is told only after
                // storage has changed.
                MyDataBase dataBase = new MyDataBase(context);
                dataBase.deleteLessonCategoryByDescription(item);
                removeItem(item);
            }
        });
        dialog.show();
    }

    /**
     * Needs showDeleteDialog to have assigned the dialog fields; only textSize is used here.
     */
    private void applyDialogTextSizes(){
        loadTextSizes();
        dialogText.setTextSize(textSize);
        dialogNoButton.setTextSize(textSize);
        dialogYesButton.setTextSize(textSize);
    }

    /**
     * Applies the cached typeface to the same three dialog views, so the same ordering applies.
     */
    private void applyDialogTypeface() {
        loadTypeface();
        dialogText.setTypeface(typeface);
        dialogNoButton.setTypeface(typeface);
        dialogYesButton.setTypeface(typeface);
    }

    /**
     * Loads the typeface from CTypefaceProvider only once per adapter instance.
     */
    private void loadTypeface() {
        if (typeface == null) {
            typeface = CTypefaceProvider.loadSelectedTypeface(context);
        }
    }

    /**
     * Builds SharedPref on first use, then reads and truncates both font sizes on every call.
     */
    private void loadTextSizes(){
        if (sharedPref == null){
            sharedPref = new SharedPref(context);
        }
        textSize = (int) sharedPref.getBigFontSize();
        smallTextSize = (int) sharedPref.getSmallFontSize();
    }

}
