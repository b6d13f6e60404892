/*
 * Shows the backup screen by inflating its layout; it has no other behavior.
 */
package com.soltezo.amirb938.smartplanning;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BackUpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_back_up );
    }
}
