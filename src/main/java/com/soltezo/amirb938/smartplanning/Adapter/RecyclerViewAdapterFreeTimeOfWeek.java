/*
 * Shows one row per free-time slot, with a title button holding the slot's start and end times and
 * seven day buttons, Saturday through Friday, colored green when that day's flag on the DMFreeTime
 * is set and red when it is not. Tapping a day button flips that flag on the same DMFreeTime
 * object the list holds, swaps the button's background to match, and writes the whole object back
 * through MyDataBase.updateFreeTime. Colors and the database are prepared in the constructor. Text
 * size and typeface are read lazily from SharedPref and CTypefaceProvider during binding and
 * applied only to the title button.
 */
package com.soltezo.amirb938.smartplanning.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.soltezo.amirb938.smartplanning.Data.MyDataBase;
import com.soltezo.amirb938.smartplanning.DataModel.DMFreeTime;
import com.soltezo.amirb938.smartplanning.MyUtils.CTypefaceProvider;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;
import com.soltezo.amirb938.smartplanning.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewAdapterFreeTimeOfWeek extends RecyclerView.Adapter<RecyclerViewAdapterFreeTimeOfWeek.FreeTimeViewHolder> implements View.OnClickListener {
    private Context context;
    /**
     * The adapter's own list. setFreeTimes refills it, so later changes to the caller's list do
     * not alter the rows. The DMFreeTime elements are still the caller's objects, so day toggles
     * are visible through the caller's references too.
     */
    private List<DMFreeTime> freeTimes = new ArrayList<>();
    private List<Boolean> states = new ArrayList<>();
    private List<Button> buttons = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    /**
     * Color values are resolved once in initColors and reused on every bind rather than looked up
     * again.
     */
    private int redColor;
    private int primaryLightColor;
    private int pinkColor;
    /**
     * Created in initColors. saveFreeTime recreates it if it is ever null, so a write never needs
     * a separate setup call.
     */
    private MyDataBase dataBase;
    /**
     * Overwritten from SharedPref on every bind. The (int) cast drops any fractional part of the
     * stored size, so a stored 17.8 becomes 17.
     */
    public int textSize;
    public int smallTextSize;
    private Typeface typeface;
    private SharedPref sharedPref;
    private int deepPurpleColor;
    private String[] dayNames = {
            "جمعه",
            "پنجشنبه",
            "چهارشنبه",
            "سه شنبه",
            "دوشنبه",
            "یکشنبه",
            "شنبه"
    };

    /**
     * Colors and the database are created here, so the context must already be able to supply
     * resources when the adapter is built.
     */
    public RecyclerViewAdapterFreeTimeOfWeek(Context context) {
        this.context = context;
        initColors();
    }

    /**
     * Clears first, then copies, so a call always replaces the rows and never appends. An empty
     * list gives zero rows. A null list throws from addAll after the old rows are already gone.
     */
    public void setFreeTimes(List<DMFreeTime> freeTimes) {
        this.freeTimes.clear();
        this.freeTimes.addAll(freeTimes);
        notifyDataSetChanged();
    }

    /**
     * Besides the four colors, this also opens the MyDataBase instance used by saveFreeTime.
     */
    private void initColors() {
        redColor = context.getResources().getColor(R.color.red_A200);
        primaryLightColor = context.getResources().getColor(R.color.colorPrimaryLight);
        pinkColor = context.getResources().getColor(R.color.pink_A100);
        deepPurpleColor = context.getResources().getColor(R.color.deep_purple_900);
        dataBase = new MyDataBase(context);
    }

    @Override
    public FreeTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the inflated row to RecyclerView, while parent still
        // supplies the layout parameters.
        View v = LayoutInflater.from(context).inflate(R.layout.recycler_view_free_item, parent, false);
        FreeTimeViewHolder viewHolder = new FreeTimeViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final FreeTimeViewHolder holder, int position) {
        // The listeners below capture this exact object, so a tap changes the list entry itself
        // and not a copy.
        final DMFreeTime freeTime = freeTimes.get(position);
        // The two times go on separate lines of the button. For example, a start of 08:00 and an
        // end of 10:00 show as "08:00" above "10:00".
        holder.titleButton.setText(freeTime.getStartTime() + "\n" + freeTime.getEndTime());
        // Above API 16 the title gets the rounded orange outline drawable. On 16 and below it gets
        // a flat pink fill instead. The deep purple text color is set in both cases.
        if (Build.VERSION.SDK_INT > 16) {
            holder.titleButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_rounded_orange_outline));
        } else {
            holder.titleButton.setBackgroundColor(pinkColor);
        }
        holder.titleButton.setTextColor(deepPurpleColor);
        // Every bind sets the background from the flag, so a recycled holder never keeps the color
        // of the row it showed before.
        if (freeTime.getSaturday()) {
            holder.day0Button.setBackground(context.getResources().getDrawable(R.drawable.btn_rounded_green_for_item_recycler_view));
        } else {
            holder.day0Button.setBackground(context.getResources().getDrawable(R.drawable.btn_rounded_red_for_item_recycler_view));
        }
        // A new listener is set on each bind so it captures this row's freeTime and holder. The
        // color is chosen from the flag before it is flipped: a set flag turns the button red and
        // then becomes false, which keeps the color and the value in step.
        holder.day0Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (freeTime.getSaturday()) {
                    holder.day0Button.setBackground(context.getResources().getDrawable(R.drawable.btn_rounded_red_for_item_recycler_view));
                } else {
                    holder.day0Button.setBackground(context.getResources().getDrawable(R.drawable.btn_rounded_green_for_item_recycler_view));
                }
                freeTime.setSaturday(!freeTime.getSaturday());
                // The save happens after the flip, so the stored row holds the new value.
                saveFreeTime(freeTime);
            }
        });

        // day1Button mirrors Sunday, with the same green/red rule and toggle-then-save order as
        // Saturday.
        if (freeTime.getSunday()) {
            holder.day1Button.setBackground(context.getResources().getDrawable(R.drawable.btn_rounded_green_for_item_recycler_view));
        } else {
            holder.day1Button.setBackground(context.getResources().getDrawable(R.drawable.btn_rounded_red_for_item_recycler_view));
        }
        holder.day1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (freeTime.getSunday()) {
                    holder.day1Button.setBackground(context.getResources().getDrawable(R.drawable.btn_rounded_red_for_item_recycler_view));
                } else {
                    holder.day1Button.setBackground(context.getResources().getDrawable(R.drawable.btn_rounded_green_for_item_recycler_view));
                }
                freeTime.setSunday(!freeTime.getSunday());
                saveFreeTime(freeTime);
            }
        });

        // day2Button mirrors Monday, with the same rule.
        if (freeTime.getMonday()) {
            holder.day2Button.setBackground(context.getResources().getDrawable(R.drawable.btn_rounded_green_for_item_recycler_view));
        } else {
            holder.day2Button.setBackground(context.getResources().getDrawable(R.drawable.btn_rounded_red_for_item_recycler_view));
        }
        holder.day2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (freeTime.getMonday()) {
                    holder.day2Button.setBackground(context.getResources().getDrawable(R.drawable.btn_rounded_red_for_item_recycler_view));
                } else {
                    holder.day2Button.setBackground(context.getResources().getDrawable(R.drawable.btn_rounded_green_for_item_recycler_view));
                }
                freeTime.setMonday(!freeTime.getMonday());
                saveFreeTime(freeTime);
            }
        });

        // day3Button mirrors Tuesday.
        if (freeTime.getTuesday()) {
            holder.day3Button.setBackground(context.getResources().getDrawable(R.drawable.btn_rounded_green_for_item_recycler_view));
        } else {
            holder.day3Button.setBackground(context.getResources().getDrawable(R.drawable.btn_rounded_red_for_item_recycler_view));
        }
        holder.day3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (freeTime.getTuesday()) {
                    holder.day3Button.setBackground(context.getResources().getDrawable(R.drawable.btn_rounded_red_for_item_recycler_view));
                } else {
                    holder.day3Button.setBackground(context.getResources().getDrawable(R.drawable.btn_rounded_green_for_item_recycler_view));
                }
                freeTime.setTuesday(!freeTime.getTuesday());
                saveFreeTime(freeTime);
            }
        });

        // day4Button mirrors Wednesday.
        if (freeTime.getWednesday()) {
            holder.day4Button.setBackground(context.getResources().getDrawable(R.drawable.btn_rounded_green_for_item_recycler_view));
        } else {
            holder.day4Button.setBackground(context.getResources().getDrawable(R.drawable.btn_rounded_red_for_item_recycler_view));
        }
        holder.day4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (freeTime.getWednesday()) {
                    holder.day4Button.setBackground(context.getResources().getDrawable(R.drawable.btn_rounded_red_for_item_recycler_view));
                } else {
                    holder.day4Button.setBackground(context.getResources().getDrawable(R.drawable.btn_rounded_green_for_item_recycler_view));
                }
                freeTime.setWednesday(!freeTime.getWednesday());
                saveFreeTime(freeTime);
            }
        });

        // day5Button mirrors Thursday.
        if (freeTime.getThursday()) {
            holder.day5Button.setBackground(context.getResources().getDrawable(R.drawable.btn_rounded_green_for_item_recycler_view));
        } else {
            holder.day5Button.setBackground(context.getResources().getDrawable(R.drawable.btn_rounded_red_for_item_recycler_view));
        }
        holder.day5Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (freeTime.getThursday()) {
                    holder.day5Button.setBackground(context.getResources().getDrawable(R.drawable.btn_rounded_red_for_item_recycler_view));
                } else {
                    holder.day5Button.setBackground(context.getResources().getDrawable(R.drawable.btn_rounded_green_for_item_recycler_view));
                }
                freeTime.setThursday(!freeTime.getThursday());
                saveFreeTime(freeTime);
            }
        });

        // day6Button mirrors Friday, the last of the seven days.
        if (freeTime.getFriday()) {
            holder.day6Button.setBackground(context.getResources().getDrawable(R.drawable.btn_rounded_green_for_item_recycler_view));
        } else {
            holder.day6Button.setBackground(context.getResources().getDrawable(R.drawable.btn_rounded_red_for_item_recycler_view));
        }
        holder.day6Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (freeTime.getFriday()) {
                    holder.day6Button.setBackground(context.getResources().getDrawable(R.drawable.btn_rounded_red_for_item_recycler_view));
                } else {
                    holder.day6Button.setBackground(context.getResources().getDrawable(R.drawable.btn_rounded_green_for_item_recycler_view));
                }
                freeTime.setFriday(!freeTime.getFriday());
                saveFreeTime(freeTime);
            }
        });

        // Sizes are re-read from SharedPref on every bind, while the typeface is loaded only once.
        // Only the title button receives them, so the day buttons keep the sizes and fonts from
        // the layout.
        loadTextSizes();
        loadTypeface();
        holder.titleButton.setTypeface(typeface);
        holder.titleButton.setTextSize(textSize);
    }

    /**
     * The typeface is cached in the field after the first load, so CTypefaceProvider is consulted
     * at most once per adapter unless the field becomes null.
     */
    private void loadTypeface() {
        initSharedPref();
        if (typeface == null) {
            typeface = CTypefaceProvider.loadSelectedTypeface(context);
        }
    }

    /**
     * Sends the whole DMFreeTime, with all seven day flags, on each tap, and closes the database
     * afterward. The same MyDataBase object is reused on the next tap, because closing does not
     * null the field.
     */
    private void saveFreeTime(DMFreeTime freeTime) {
        if (dataBase == null) {
            dataBase = new MyDataBase(context);
        }
        dataBase.updateFreeTime(freeTime);
        dataBase.closeDatabase();
    }

    @Override
    public int getItemCount() {
        // The row count follows freeTimes, so it changes only through setFreeTimes.
        return freeTimes.size();
    }

    /**
     * titleButton shows the start and end time. day0Button through day6Button hold Saturday
     * through Friday.
     */
    public class FreeTimeViewHolder extends RecyclerView.ViewHolder {
        private Button titleButton;
        private Button day0Button;
        private Button day1Button;
        private Button day2Button;
        private Button day3Button;
        private Button day4Button;
        private Button day5Button;
        private Button day6Button;

        public FreeTimeViewHolder(View itemView) {
            super(itemView);
            // Each id must exist in recycler_view_free_item. A missing one leaves its field null,
            // and binding then fails on that button.
            titleButton = (Button) itemView.findViewById(R.id.btn_title_day);
            day0Button = (Button) itemView.findViewById(R.id.btn_day0);
            day1Button = (Button) itemView.findViewById(R.id.btn_day1);
            day2Button = (Button) itemView.findViewById(R.id.btn_day2);
            day3Button = (Button) itemView.findViewById(R.id.btn_day3);
            day4Button = (Button) itemView.findViewById(R.id.btn_day4);
            day5Button = (Button) itemView.findViewById(R.id.btn_day5);
            day6Button = (Button) itemView.findViewById(R.id.btn_day6);

        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Both sizes are read on every call, so a change in SharedPref shows up at the next bind.
     */
    private void loadTextSizes() {
        initSharedPref();
        textSize = (int) sharedPref.getBigFontSize();
        smallTextSize = (int) sharedPref.getSmallFontSize();
    }

    /**
     * Creates the SharedPref wrapper only on first use. Both loadTextSizes and loadTypeface go
     * through here.
     */
    private void initSharedPref() {
        if (sharedPref == null) {
            sharedPref = new SharedPref(context);
        }
    }
}
