/*
 * Builds a remote from a bundled code set. The constructor reads the raw resource named after the
 * type and keeps its header and the name and code lists. It then rewrites table main_samsung2 with
 * 69 button rows and points WhatTable at it. The getters return what was read, so they only have
 * values after construction.
 */
package Classes;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obdemex.MainRemote;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * A remote built from a code set shipped in res/raw: "SAMSUNG TV" reads res/raw/samsung_tv.txt
 * (manufacturer, device and code set on the first three lines, then one "NAME,IR code" a line).
 * The set is stored as the wizard's Use stores one: in table main_samsung2, with the default
 * preference WhatTable pointing at it.
 */
public class BuildQuickRemote {
    private static final String TABLENAME = "main_samsung2";
    private String code;
    private String manufacturer;
    private String device;
    private final ArrayList<String> ir = new ArrayList<String>();
    private final ArrayList<String> name = new ArrayList<String>();

    public BuildQuickRemote(String type, MainRemote mainRemote) {
        // Lower-casing and underscores turn the type into a resource name. getIdentifier gives 0
        // when no such raw file exists, and openRawResource then throws.
        String resource = type.toLowerCase().replace(' ', '_');
        int id = mainRemote.getResources().getIdentifier(resource, "raw", mainRemote.getPackageName());
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(mainRemote.getResources().openRawResource(id), "UTF-8"))) {
            manufacturer = reader.readLine();
            device = reader.readLine();
            code = reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                int comma = line.indexOf(',');
                // Splitting at the first comma keeps the whole code, which is itself
                // comma-separated, in ir. Lines with no comma, or with an empty name, are skipped.
                if (comma > 0) {
                    name.add(line.substring(0, comma));
                    ir.add(line.substring(comma + 1));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("quick remote " + type + " could not be read", e);
        }

        // The database is created on MainRemote only when absent, so both use the same RemoteDB.
        if (mainRemote.remoteDB == null) {
            mainRemote.remoteDB = new RemoteDB(mainRemote);
        }
        RemoteDB remoteDB = mainRemote.remoteDB;
        remoteDB.CreteNewRemoteTable(TABLENAME);
        remoteDB.DeleteAllTableContents(TABLENAME);
        // There are always 69 rows. Positions beyond the file's entries get an empty name and code
        // "1", so every button slot has a row.
        for (int a = 0; a < 69; a++) {
            if (a < name.size()) {
                remoteDB.InsertIntoRemoteDB(TABLENAME, name.get(a), ir.get(a), "default", "white", String.valueOf(a), "default", "default");
            } else {
                remoteDB.InsertIntoRemoteDB(TABLENAME, "", "1", "default", "white", String.valueOf(a), "default", "default");
            }
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mainRemote);
        preferences.edit().putString("WhatTable", TABLENAME).apply();
    }

    public String getCode() {
        return code;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getDevice() {
        return device;
    }

    public ArrayList<String> getIr() {
        return ir;
    }

    public ArrayList<String> getName() {
        return name;
    }
}
