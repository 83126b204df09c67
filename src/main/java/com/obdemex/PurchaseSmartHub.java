/*
 * Acts purely as a redirect. It opens a store listing URL in whatever app handles web links, then
 * finishes at once, so its own layout is shown at most briefly.
 */
package com.obdemex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class PurchaseSmartHub extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_smart_hub);


        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("https://store.example/listing/smart-hub-kit"));startActivity(i);
        finish();


    }

}
