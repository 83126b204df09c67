/*
 * onCreate opens a TinyDB store, finds the list view and shows a blocking, indeterminate progress
 * dialog. The Scan button shows a new progress dialog and empties ipList. intToIp turns a packed
 * integer address into dotted text.
 */
package com.obdemex;

import Classes.TinyDB;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class ScanWiFiDevices extends AppCompatActivity {
    TinyDB tinyDB;
    ListView listView;
    ArrayList<String> ipList = new ArrayList<>();
    ProgressDialog progress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_wi_fi_devices);
        // Get data
        tinyDB = new TinyDB(this);
        // Get List Views
        listView = (ListView)findViewById(R.id.list);
        // Show progress dialog as loading takes some time
        progress = ProgressDialog.show(this, "Initializing", "This will take a minute.", true);
        // Button to scan again
        Button btn = (Button) findViewById(R.id.btn);
        btn.setText("Scan");
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Show progress
                progress = ProgressDialog.show(ScanWiFiDevices.this, "Scanning", "Please wait", true);
                // Clears earlier results so that the new scan starts from an empty list.
                ipList.clear();
            }

        });

    }

    public String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    public String s_dns1;
    public String s_dns2;
    public String s_gateway;
    public String s_ipAddress;
    public String s_leaseDuration;
    public String s_netmask;
    public String s_serverAddress;
}
