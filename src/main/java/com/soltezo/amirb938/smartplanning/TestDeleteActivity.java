/*
 * A test screen that shows 100 strings in a horizontal RecyclerView whose adapter reports recycled
 * positions back through the SetRecycled callback. The reported position is shown in a text view.
 * Each tap on that view smooth-scrolls 5 items further along.
 */
package com.soltezo.amirb938.smartplanning;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.soltezo.amirb938.smartplanning.Adapter.RecyclerViewAdapterTest;

import java.util.ArrayList;
import java.util.List;

public class TestDeleteActivity extends AppCompatActivity implements RecyclerViewAdapterTest.SetRecycled{
    private RecyclerView recyclerView;
    /**
     * Filled with "A 0" to "A 99" in onCreate, then handed to the adapter.
     */
    private List<String> items = new ArrayList<>();
    private TextView resultText;
    /**
     * Target of the next tap-driven scroll, increased before each scroll.
     */
    private int scrollPosition = 0 ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_delete);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_test);
        resultText = (TextView) findViewById(R.id.txt_result);
        for (int i = 0; i < 100; i++) {
            items.add("A " + i);
        }
        // The activity is passed twice; it implements SetRecycled, whose onRecycled writes into
        // resultText.
        RecyclerViewAdapterTest recyclerViewAdapterTest = new RecyclerViewAdapterTest(this, this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(recyclerViewAdapterTest);
        recyclerViewAdapterTest.addItems(items);
        // keep at most one recycled view of view type 0
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 1);
        // Both overrides only call super, so the listener has no effect.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        resultText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Successive taps scroll to positions 5, 10, 15 and so on.
                scrollPosition = scrollPosition + 5 ;
                recyclerView.smoothScrollToPosition(scrollPosition);
            }
        });
    }

    @Override
    public void onRecycled(int position) {
        resultText.setText(position + " ");
    }
}
