/*
 * Lists lessons, each row showing the lesson name and the count of study sessions from
 * calculateCount, with delete and edit icons. Edit taps go straight to the EditLesson listener.
 * Delete taps open a confirmation dialog, and confirming removes the lesson from the database.
 * Reloads rebuild the list from MyDataBase.getAllLessons followed by lessons built by
 * ProductDMLessonFromDMTitles. The listener receives the current list through onLessonsChanged on
 * every bind and after each reload from a deletion.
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
import com.soltezo.amirb938.smartplanning.DataModel.DMLesson;
import com.soltezo.amirb938.smartplanning.DataModel.DMTitle;
import com.soltezo.amirb938.smartplanning.MyUtils.CTypefaceProvider;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;
import com.soltezo.amirb938.smartplanning.ProductDMLessonFromDMTitles;
import com.soltezo.amirb938.smartplanning.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapterLesson extends RecyclerView.Adapter<RecyclerViewAdapterLesson.LessonViewHolder> {
    private List<DMLesson> lessons = new ArrayList<>();
    private Context context;
    /**
     * The dialog widgets are held in fields so that applyTypeface and applyTextSizes can style the
     * dialog currently being built.
     */
    private Button noButton;
    private Button yesButton;
    private TextView alertText;
    public int textSize;
    public int smallTextSize;
    private Typeface typeface;
    private SharedPref sharedPref;
    /**
     * Called during every bind, so it must not be null.
     */
    private EditLesson editListener;

    public RecyclerViewAdapterLesson(Context context, EditLesson editListener) {
        this.context = context;
        this.editListener = editListener;
    }

    /**
     * Appends without clearing or checking for duplicates, so adding the same items twice shows
     * them twice.
     */
    public void addLessons(List<DMLesson> items) {
        lessons.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole list with a fresh read: database lessons first, then the title-built
     * lessons after them.
     */
    public void refreshLessons(DMLesson lesson) {
        lessons = new MyDataBase(context).getAllLessons();
        lessons.addAll(new ProductDMLessonFromDMTitles(context).buildLessons());
        notifyDataSetChanged();
    }

    public void reloadLessons(DMLesson item) {
        lessons = new MyDataBase(context).getAllLessons();
        lessons.addAll(new ProductDMLessonFromDMTitles(context).buildLessons());
        notifyDataSetChanged();

    }

    /**
     * Same rebuild as the reloads above, then also hands the new list to the listener. Each
     * rebuild assigns a new list, so a list the listener kept from an earlier call is not updated.
     */
    public void reloadLessonsAndNotify(DMLesson dmLesson) {
        lessons = new MyDataBase(context).getAllLessons();
        lessons.addAll(new ProductDMLessonFromDMTitles(context).buildLessons());
        notifyDataSetChanged();
        editListener.onLessonsChanged(lessons);
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.recycler_view_lesson_item, parent, false);
        LessonViewHolder viewHolder = new LessonViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(LessonViewHolder holder, int position) {
        final DMLesson item = lessons.get(position);
        holder.nameText.setText(item.getName());
        // The count is recomputed by calculateCount on each bind rather than stored.
        holder.timeText.setText("تعداد جلسات مطالعاتی مورد نیاز : " + item.calculateCount());
        loadTypeface();
        loadTextSizes();
        holder.nameText.setTypeface(typeface);
        holder.timeText.setTypeface(typeface);
        holder.nameText.setTextSize(textSize);
        holder.timeText.setTextSize(textSize);
        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(item);
            }
        });
        holder.editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editListener.onLessonEdited(item);
            }
        });
        // The listener is told about the whole list on every bind, not just when the list changes.
        editListener.onLessonsChanged(lessons);
    }

    private void deleteLesson(DMLesson lesson) {
        // lessons of kind 1 are removed through the title of the same name
        if (lesson.getCategory() == 1) {
            // Only the name is set on this DMTitle, so the category delete matches by name alone.
            DMTitle lessonCategory = new DMTitle();
            lessonCategory.setName(lesson.getName());
            new MyDataBase(context).deleteLessonCategoryByName(lessonCategory);
        } else {
            new MyDataBase(context).deleteLesson(lesson);
        }
        // After either branch, the list is rebuilt from storage so the rows and the listener match
        // the database.
        reloadLessonsAndNotify(lesson);
    }

    @Override
    public int getItemCount() {
        return lessons.size();
    }


    public class LessonViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView timeText;
        private ImageView deleteImage;
        private ImageView editImage;

        public LessonViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.txt_lesson_name);
            timeText = (TextView) itemView.findViewById(R.id.txt_time_need_to_read);
            deleteImage = (ImageView) itemView.findViewById(R.id.img_delete);
            editImage = (ImageView) itemView.findViewById(R.id.img_edit);
        }
    }

    private void showDeleteDialog(final DMLesson lesson) {
        // A new Dialog is built on each delete tap. Its views overwrite the shared fields, so
        // styling always targets the latest dialog.
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_dialog_are_you_sure);
        noButton = (Button) dialog.findViewById(R.id.btn_no);
        yesButton = (Button) dialog.findViewById(R.id.btn_yes);
        alertText = (TextView) dialog.findViewById(R.id.txt_text_alert);
        alertText.setText("آیا می خواهید "+lesson.getName() + " را از لیست حذف کنید ؟");
        // The fields must be assigned before these two calls, since both style alertText, noButton
        // and yesButton.
        applyTypeface();
        applyTextSizes();
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before deleting, so the list reload runs with the dialog
                // already closed.
                dialog.dismiss();
                deleteLesson(lesson);
            }
        });

        dialog.show();
    }

    /**
     * Uses the big font size for the alert text and both buttons.
     */
    private void applyTextSizes() {
        loadTextSizes();
        alertText.setTextSize(textSize);
        noButton.setTextSize(textSize);
        yesButton.setTextSize(textSize);
    }

    private void applyTypeface() {
        loadTypeface();
        alertText.setTypeface(typeface);
        noButton.setTypeface(typeface);
        yesButton.setTypeface(typeface);
    }

    private void loadTextSizes() {
        initSharedPref();
        textSize = (int) sharedPref.getBigFontSize();
        smallTextSize = (int) sharedPref.getSmallFontSize();
    }

    private void initSharedPref() {
        if (sharedPref == null) {
            sharedPref = new SharedPref(context);
        }
    }

    private void loadTypeface() {
        if (typeface == null) {
            typeface = CTypefaceProvider.loadSelectedTypeface(context);
        }
    }

    /**
     * Lets the hosting screen handle edits and react to changes in the list.
     */
    public interface EditLesson {
        /**
         * Receives the tapped row's DMLesson, not a copy.
         */
        void onLessonEdited(DMLesson lesson);

        void onLessonsChanged(List<DMLesson> lessons);


    }

}
