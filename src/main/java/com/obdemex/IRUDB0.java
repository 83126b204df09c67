package com.obdemex;

import Classes.IRCodeDatabase;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

/**
 * The database search of edit mode, as MainRemote's LongOperation0, LongOperation and
 * LongOperation2 make it: the manufacturers matching the typed name, then that manufacturer's
 * devices, then the device's code sets, which go on to IRUDB3 to be tried and mapped to the
 * button. No match, or no server, ends in a toast and back in edit mode.
 */
public class IRUDB0 extends AppCompatActivity {
    ListView list;
    String manufacturer;
    String device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ListView(this);
        list.setBackgroundColor(0xFF2E3440);
        setContentView(list);
        setTitle(getResources().getString(R.string.search_results));
        new Search("Level0_2", "Manufacturer", "manufacturer", getIntent().getStringExtra("MANUFACTURER")) {
            @Override
            protected void onValues(List<String> manufacturers) {
                show(manufacturers, picked -> {
                    manufacturer = picked;
                    new Search("Level1_2", "Device", "manufacturer", manufacturer) {
                        @Override
                        protected void onValues(List<String> devices) {
                            show(devices, pickedDevice -> {
                                device = pickedDevice;
                                new Search("Level2_2", "Model", "manufacturer", manufacturer, "device", device) {
                                    @Override
                                    protected void onValues(List<String> codeSets) {
                                        handOn(codeSets);
                                    }
                                }.execute();
                            });
                        }
                    }.execute();
                });
            }
        }.execute();
    }

    /** Starts the screen that tries the code sets, with the first one, and leaves the search. */
    void handOn(List<String> codeSets) {
        Intent i = new Intent(this, IRUDB3.class);
        putSearch(i, codeSets);
        i.putExtra("FragPosition", getIntent().getIntExtra("FragPosition", 0));
        startActivity(i);
        finish();
    }

    void putSearch(Intent i, List<String> codeSets) {
        i.putExtra("CODE", codeSets.get(0));
        i.putExtra("CODEARRAY", TextUtils.join(",", codeSets));
        i.putExtra("DEVICE", device);
        i.putExtra("MANUFACTURER", manufacturer);
        i.putExtra("BUTTONTOMAP", getIntent().getStringExtra("BUTTONTOMAP"));
        i.putExtra("TABLENAME", getIntent().getStringExtra("TABLENAME"));
    }

    interface Pick {
        void picked(String value);
    }

    void show(final List<String> values, final Pick pick) {
        list.setAdapter(new ArrayAdapter<String>(this, R.layout.listview_text, R.id.label, values));
        list.setOnItemClickListener((parent, view, position, id) -> pick.picked(values.get(position)));
    }

    /** One request of the search; no answer ends it in a toast, back in edit mode. */
    abstract class Search extends IRCodeDatabase.Request {
        Search(String endpoint, String key, String... form) {
            super(endpoint, key, form);
        }

        @Override
        protected void onNoResults() {
            Toast.makeText(getBaseContext(), IRCodeDatabase.NO_RESULTS, Toast.LENGTH_LONG).show();
            finish();
        }
    }
}
