package com.soltezo.amirb938.smartplanning;

import android.content.Context;

import com.soltezo.amirb938.smartplanning.Data.MyDataBase;
import com.soltezo.amirb938.smartplanning.DataModel.DMFreeTime;
import com.soltezo.amirb938.smartplanning.DataModel.DMFreeTimeV2;
import com.soltezo.amirb938.smartplanning.DataModel.DMLesson;
import com.soltezo.amirb938.smartplanning.DataModel.DMSmartPlaning;
import com.soltezo.amirb938.smartplanning.DataModel.DMTitle;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the full multi-week sequence of entries, day-major like the free-time slots.
 */
public class ProductSmartProgram {
    private List<DMTitle> titles;
    private List<DMLesson> lessons;
    private List<DMFreeTimeV2> freeTimeSlots;
    private List<DMFreeTime> freeTimes;
    private Context context;
    private MyDataBase database;
    private SharedPref sharedPref;
    private String[] weekDayNames = { "شنبه", "یک شنبه", "دو شنبه", "سه شنبه", "چهار شنبه", "پنج شنبه", "جمعه" };
    public ProductSmartProgram(Context context) {
        this.context = context;
        titles = new ProductDMTitles(context).getTitles();
        lessons = new MyDataBase(context).getAllLessons();
        freeTimeSlots = new ProductDMFreeTimeV2(context).buildFreeTimeV2List();
        initDatabase();
        freeTimes = database.getAllFreeTimes();
    }

    public List<DMSmartPlaning> buildSmartProgram() {
        int titleNumber = 0;
        List<DMSmartPlaning> planings = new ArrayList<>();
        int total = titles.size();
        boolean building = true;
        initSharedPref();
        // starts at the start day's first slot, so each entry is built from the slot it is shown in
        int i = sharedPref.getStartDayForSmartProgram() * freeTimes.size();

        // Cycles through the 7 × n slots. Each enabled slot gets the next title and each other
        // slot, or every slot once no title is left, gets "----", wrapping into later weeks until
        // every title is placed. It needs at least one slot, and at least one enabled slot
        // whenever titles exist, or it never stops.
        while (building) {
            DMSmartPlaning planing = new DMSmartPlaning();
            if (freeTimeSlots.get(i).getEnabled() && titleNumber < total) {  //if isFreeTime
                planing.setTitle(titles.get(titleNumber).getName());
                planing.setContent(titles.get(titleNumber).getDescription());
                titleNumber++;
            } else {
                planing.setTitle("----");
                planing.setContent("");
            }
            i++;
            if (i >= freeTimeSlots.size())
                i = 0;
            planings.add(planing);
            if (total == titleNumber) //last built
                building = false;
        }
        List<DMSmartPlaning> planingsSorted = new ArrayList<>();
        // Each start day shifts the program by n entries, which is one day of rows. With 3 rows
        // and start day 2, six "----" placeholders come first.
        for (int p=0; p < sharedPref.getStartDayForSmartProgram() * freeTimes.size() ; p++){
            planingsSorted.add(new DMSmartPlaning());
            planingsSorted.get(p).setTitle("----");
        }
        planingsSorted.addAll(planings);
        //built planingList complete
        //fill empty Lines(other planings) up to a whole number of weeks, after the start-day offset

        int weekSize = freeTimes.size() * 7;
        // Pads to whole weeks. With zero free-time rows the modulo throws.
        int remainder = planingsSorted.size() % weekSize;
        if (remainder > 0)
            for (int m = 0; m < weekSize - remainder; m++)
                planingsSorted.add(new DMSmartPlaning());

        return planingsSorted;
    }

    private void initSharedPref() {
        if (sharedPref == null)
            sharedPref = new SharedPref(context);
    }

    private void initDatabase() {
        if (database == null)
            database = new MyDataBase(context);
    }



}
