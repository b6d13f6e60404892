/*
 * Loads every free-time row from the database when constructed, and flattens the rows into one
 * list of per-day slots, each holding only whether that row is enabled on that day. The list runs
 * through the seven days from Saturday, with every row listed within each day, so n rows give 7 ×
 * n slots.
 */
package com.soltezo.amirb938.smartplanning;

import android.content.Context;

import com.soltezo.amirb938.smartplanning.Data.MyDataBase;
import com.soltezo.amirb938.smartplanning.DataModel.DMFreeTime;
import com.soltezo.amirb938.smartplanning.DataModel.DMFreeTimeV2;

import java.util.ArrayList;
import java.util.List;

public class ProductDMFreeTimeV2 {
    /**
     * Filled in the constructor. Its order sets the order of rows inside each day of the built
     * list.
     */
    private List<DMFreeTime> freeTimes = new ArrayList<>();

    private Context context;
    public ProductDMFreeTimeV2(Context context) {
        this.context = context;
        freeTimes = new MyDataBase(context).getAllFreeTimes();
    }

    public List<DMFreeTimeV2> buildFreeTimeV2List() {
        List<DMFreeTimeV2> freeTimeV2List = new ArrayList<>();

        // The outer loop runs over days and the inner loop over rows, so the slot for row j on day
        // d lands at index d × n + j. With 2 rows, index 3 is row 1 on Sunday.
        for (int i = 0; i < 7; i++) {
            for (int j =0 ; j < freeTimes.size(); j++) {
                DMFreeTime tempFreeTime = freeTimes.get(j);
                DMFreeTimeV2 tempFreeTimeV2 = new DMFreeTimeV2();
                // The cases map 0 to Saturday through 6 to Friday, matching the day order used by
                // the smart-program builders.
                switch (i) {
                    case 0:
                        tempFreeTimeV2.setEnabled(tempFreeTime.getSaturday());
                        break;
                    case 1:
                        tempFreeTimeV2.setEnabled(tempFreeTime.getSunday());
                        break;
                    case 2:
                        tempFreeTimeV2.setEnabled(tempFreeTime.getMonday());
                        break;
                    case 3:
                        tempFreeTimeV2.setEnabled(tempFreeTime.getTuesday());
                        break;
                    case 4:
                        tempFreeTimeV2.setEnabled(tempFreeTime.getWednesday());
                        break;
                    case 5:
                        tempFreeTimeV2.setEnabled(tempFreeTime.getThursday());
                        break;
                    case 6:
                        tempFreeTimeV2.setEnabled(tempFreeTime.getFriday());
                        break;
                }
                freeTimeV2List.add(tempFreeTimeV2);
            }
        }
        return freeTimeV2List;
    }
}
