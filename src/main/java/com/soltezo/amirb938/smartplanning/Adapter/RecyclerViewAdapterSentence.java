/*
 * Shows a list of daily sentences, numbered from 1, each with a favorite toggle and a delete
 * button. setSentences copies the given items into the adapter's own list and redraws. Binding
 * fills each row and styles it with a typeface loaded once and text sizes read from SharedPref on
 * every bind. Tapping the heart flips the sentence's favorite flag, recolors the icon and writes
 * the sentence back through MyDataBase. Tapping delete opens a confirmation dialog whose yes
 * button removes the sentence from the list and then from the database; the database, preferences
 * and typeface are each created on first need and then reused.
 */
package com.soltezo.amirb938.smartplanning.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltezo.amirb938.smartplanning.Data.MyDataBase;
import com.soltezo.amirb938.smartplanning.DataModel.DMDailySentence;
import com.soltezo.amirb938.smartplanning.MyUtils.CTypefaceProvider;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;
import com.soltezo.amirb938.smartplanning.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapterSentence extends RecyclerView.Adapter {

    private List<DMDailySentence> sentences = new ArrayList<>();
    private Context context;

    public RecyclerViewAdapterSentence(Context context) {
        this.context = context;
    }

    /**
     * Clears and refills the adapter's own list instead of keeping the caller's, so later changes
     * to the passed list do not reach the adapter; passing an empty list leaves no rows.
     */
    public void setSentences(List<DMDailySentence> sentences) {
        this.sentences.clear();
        this.sentences.addAll(sentences);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSentenceViewHolder((SentenceViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSentenceViewHolder(parent, viewType);
    }

    public SentenceViewHolder createSentenceViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.recycler_view_sentence_item, parent, false);
        return new SentenceViewHolder(view);
    }

    public void bindSentenceViewHolder(final SentenceViewHolder holder, int position) {
        final DMDailySentence sentence = sentences.get(position);
        holder.sentenceText.setText(sentence.getSentence());
        // Row numbers come from the adapter position, so position 0 shows "1- ", and after a
        // removal the numbers shift once the list is redrawn.
        holder.numberText.setText((position + 1) + "- ");

        ensureTypeface();
        // Sizes are read again on each bind, so a changed preference shows on the next bind, while
        // the typeface stays the one cached on first use.
        loadTextSizes();
        holder.sentenceText.setTypeface(typeface);
        holder.sentenceText.setTextSize(textSize);

        // The tint is set on every bind because a recycled holder would otherwise keep the
        // previous row's color.
        if (sentence.isFavorite()) {
            holder.favIcon.setColorFilter(ContextCompat.getColor(context, R.color.red_A700), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else {
            holder.favIcon.setColorFilter(ContextCompat.getColor(context, R.color.grey_500), android.graphics.PorterDuff.Mode.MULTIPLY);
        }

        holder.favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler works on the captured sentence object, not the position, so it
                // always toggles the item bound here; the icon is recolored and the flag flipped
                // before the updated object is written to the database.
                if (sentence.isFavorite()) {
                    holder.favIcon.setColorFilter(ContextCompat.getColor(context, R.color.grey_500), android.graphics.PorterDuff.Mode.MULTIPLY);
                    sentence.setFavorite(false);
                } else {
                    holder.favIcon.setColorFilter(ContextCompat.getColor(context, R.color.red_A700), android.graphics.PorterDuff.Mode.MULTIPLY);
                    sentence.setFavorite(true);
                }
                ensureDataBase();
                dataBase.updateDailySentence(sentence);
            }
        });

        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The database has to exist before the dialog opens because the yes handler calls
                // dataBase directly, without its own null check.
                ensureDataBase();
                showDeleteDialog(sentence);
            }
        });
    }

    private void ensureDataBase() {
        if (dataBase == null) {
            dataBase = new MyDataBase(context);
        }
    }

    @Override
    public int getItemCount() {
        return sentences.size();
    }

    public class SentenceViewHolder extends RecyclerView.ViewHolder {

        private TextView
                sentenceText,
                numberText;
        private ImageView
                favIcon,
                deleteIcon;

        public SentenceViewHolder(View view) {
            super(view);

            sentenceText = (TextView) view.findViewById(R.id.txt_sentence);
            numberText = (TextView) view.findViewById(R.id.txt_sentence_number);
            favIcon = (ImageView) view.findViewById(R.id.img_fav);
            deleteIcon = (ImageView) view.findViewById(R.id.img_delete_sentence);
        }
    }

    /**
     * Overwritten by loadTextSizes on every call; the int cast drops any fraction of the stored
     * size, so 14.7 becomes 14.
     */
    public int smallTextSize, textSize;
    private Typeface typeface;
    private SharedPref sharedPref;
    private MyDataBase dataBase;

    private void loadTextSizes() {
        ensureSharedPref();
        textSize = (int) sharedPref.getBigFontSize();
        smallTextSize = (int) sharedPref.getSmallFontSize();
    }

    private void ensureSharedPref() {
        if (sharedPref == null) {
            sharedPref = new SharedPref(context);
        }
    }

    private void ensureTypeface() {
        if (typeface == null) {
            typeface = CTypefaceProvider.loadSelectedTypeface(context);
        }
    }

    /**
     * Kept as fields so applyDialogTypeface and applyDialogTextSize can reach them, which is why
     * showDeleteDialog must assign them before calling those two; each new dialog replaces the
     * previous references.
     */
    private Button noButton, yesButton;
    private TextView alertText;

    private void showDeleteDialog(final DMDailySentence sentence) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.custom_dialog_are_you_sure);

        noButton = (Button) dialog.findViewById(R.id.btn_no);
        yesButton = (Button) dialog.findViewById(R.id.btn_yes);
        alertText = (TextView) dialog.findViewById(R.id.txt_text_alert);
        alertText.setText("آیا می خواهید جمله '" + sentence.getSentence() + "' را از لیست حذف کنید ؟");
        applyDialogTypeface();
        applyDialogTextSize();

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The in-memory list changes first so the row disappears, then the stored copy is
                // deleted; List.remove(Object) matches by equals, removes only the first match and
                // leaves the list unchanged if nothing matches.
                removeSentence(sentence);
                dataBase.deleteDailySentence(sentence);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void removeSentence(DMDailySentence sentence) {
        sentences.remove(sentence);
        notifyDataSetChanged();
    }

    private void applyDialogTypeface() {
        ensureTypeface();
        alertText.setTypeface(typeface);
        noButton.setTypeface(typeface);
        yesButton.setTypeface(typeface);
    }

    private void applyDialogTextSize() {
        // Dialog text and both buttons use the big size, the same size as the sentence rows.
        loadTextSizes();
        alertText.setTextSize(textSize);
        noButton.setTextSize(textSize);
        yesButton.setTextSize(textSize);
    }

}
