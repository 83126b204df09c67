package com.obdemex;

import android.content.Intent;

import java.util.List;

/**
 * IRUDB0's database search for one slot of a button's macro: the code sets go on to IRUDB3Macro
 * with the slot (MACRONUMBER) to fill.
 */
public class IRUDB0Macro extends IRUDB0 {
    @Override
    void handOn(List<String> codeSets) {
        Intent i = new Intent(this, IRUDB3Macro.class);
        putSearch(i, codeSets);
        i.putExtra("MACRONUMBER", getIntent().getStringExtra("MACRONUMBER"));
        startActivity(i);
        finish();
    }
}
