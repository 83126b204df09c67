/*
 * Opens a SQLite database holding one table of auto-numbered rows, each with a required subject
 * and an optional description.
 */
package Classes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String TABLE_NAME = "IRRemoteDB";
    public static final String SUBJECT = "subject";
    public static final String DESC = "description";
    public static final String _ID = "_id";

    static final String DB_NAME = "JOURNALDEV_COUNTRIES.DB";

    static final int DB_VERSION = 1;

    /**
     * AUTOINCREMENT means ids of deleted rows are not reused.
     */
    private static final String CREATE_TABLE = "create table " + TABLE_NAME + "("
            + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + SUBJECT + " TEXT NOT NULL, " + DESC + " TEXT);";

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Raising DB_VERSION drops the table with all its rows before onCreate recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }
}
