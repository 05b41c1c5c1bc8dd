package com.talnevia.MetroEnergySavers;

import android.os.Bundle;

/**
 * The children of an information entry: Information listing by the parent id PARENT_ID, titled
 * CheckTitle.
 */
public class ChildActivity extends Information {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("parent_id", getIntent().getStringExtra("PARENT_ID"))
                .putExtra("label", getIntent().getStringExtra("CheckTitle"));
        super.onCreate(savedInstanceState);
    }
}
