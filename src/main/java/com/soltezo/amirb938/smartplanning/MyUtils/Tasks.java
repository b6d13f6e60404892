/*
 * Receives a broadcast and shows a short toast, reading nothing from the intent's action or
 * extras.
 */
package com.soltezo.amirb938.smartplanning.MyUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class Tasks extends BroadcastReceiver {

    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        Toast.makeText(context,"زمان شروع مطالعه فرا رسیده است",Toast.LENGTH_SHORT).show();

    }
}
