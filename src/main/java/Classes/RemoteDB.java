/*
 * Stores each IR remote as its own SQLite table in the IRRemoteDB database, one row per button
 * holding its name, IR code, colours and position. A companion table, named after the remote with
 * Macro appended, holds up to seven codes, delays and names per position. Tables are created on
 * demand by the Create methods rather than in onCreate, so a remote's table must exist before
 * anything inserts into, updates or reads it. Caller-supplied table names and the column picked in
 * UpdateMacro go through quoteIdentifier, while caller values are bound as arguments. The getters
 * share Data as their result slot.
 */
package Classes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

public class RemoteDB extends SQLiteOpenHelper{
	
	public Context context;
	/**
	 * Shared handle that most methods fetch again before use, so it is reopened after CloseDB.
	 */
	public SQLiteDatabase myDB;
	public File DatabaseName;
	public String TableName;
	/**
	 * Result slot for the getters; each read overwrites it, and the last value stays visible here
	 * until the next read.
	 */
	public String Data;

	public RemoteDB(Context context) {
		super(context, "IRRemoteDB", null, 1);
		this.context = context;
		// Opens the database as soon as the helper is built, so constructing it touches storage on
		// the calling thread.
		myDB = this.getReadableDatabase();
		TableName = "";
		Data = "";
	}

	@Override
	public void onCreate(SQLiteDatabase arg0) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
	
	
	public void CreteNewRemoteTable(String RemoteName)
	{
		try{
			myDB = this.getReadableDatabase();
			// IF NOT EXISTS makes repeated calls for the same remote harmless; any other SQL error
			// is swallowed. All columns are text, so Position and colours are stored and compared
			// as strings.
			myDB.execSQL("CREATE TABLE IF NOT EXISTS " + quoteIdentifier(RemoteName) +
					" (Name VARCHAR NOT NULL, IR VARCHAR, ButtonBackgroundColor VARCHAR, TextColor VARCHAR, Position VARCHAR, RemoteBackground VARCHAR, " +
					"TextSize VARCHAR);");
		}catch(Exception e)
		{

		}
	}
	
	public void CreateNewRemoteMacroTable(String RemoteMacroTable)
	{
		try{
			myDB = this.getReadableDatabase();
			// The table name gets Macro appended before quoting, so the remote Living Room gets
			// the macro table Living RoomMacro.
			myDB.execSQL("CREATE TABLE IF NOT EXISTS " + quoteIdentifier(RemoteMacroTable + "Macro") +
					" (position VARCHAR, " +
					"firstCode VARCHAR, " +
					"secondCode VARCHAR, " +
					"thirdCode VARCHAR, " +
					"fourthCode VARCHAR, " +
					"fifthCode VARCHAR, " +
					"sixthCode VARCHAR, " +
					"seventhCode VARCHAR," +
					"delay1 VARCHAR, " +
					"delay2 VARCHAR, " +
					"delay3 VARCHAR, " +
					"delay4 VARCHAR, " +
					"delay5 VARCHAR, " +
					"delay6 VARCHAR, " +
					"delay7 VARCHAR, " +
					"name1 VARCHAR, " +
					"name2 VARCHAR, " +
					"name3 VARCHAR, " +
					"name4 VARCHAR, " +
					"name5 VARCHAR, " +
					"name6 VARCHAR, " +
					"name7 VARCHAR);");
		}catch(Exception e)
		{
		}
	}
	
	public void InsertIntoRemoteMacroTable(String remoteName, String position, String firstCode, String secondCode, 
										   String thirdCode, String fourthCode, String fifthCode, String sixthCode, String seventhCode,
										   String delay1, String delay2, String delay3, String delay4, String delay5, String delay6, String delay7,
										   String name1, String name2, String name3, String name4, String name5, String name6, String name7)
	{
		myDB = this.getReadableDatabase();
		// Passes 22 bound values in column order; there is no catch, so a missing macro table
		// raises the SQL exception to the caller.
		myDB.execSQL("INSERT INTO " + quoteIdentifier(remoteName + "Macro") + " (position, " +
				"firstCode, " +
				"secondCode, " +
				"thirdCode, " +
				"fourthCode, " +
				"fifthCode, " +
				"sixthCode, " +
				"seventhCode, " +
				"delay1, " +
				"delay2, " +
				"delay3, " +
				"delay4, " +
				"delay5, " +
				"delay6, " +
				"delay7, " +
				"name1, " +
				"name2, " +
				"name3, " +
				"name4, " +
				"name5, " +
				"name6, " +
				"name7) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);",
				new Object[]{
				position,
				firstCode,
				secondCode,
				thirdCode,
				fourthCode,
				fifthCode,
				sixthCode,
				seventhCode,
				delay1,
				delay2,
				delay3,
				delay4,
				delay5,
				delay6,
				delay7,
				name1,
				name2,
				name3,
				name4,
				name5,
				name6,
				name7});

	}
	
	public void UpdateMacro(String tableName, String ir, String position, String which)
	{
		try{
			myDB = this.getReadableDatabase();
			// The which argument names the column to change, for example delay3, and it is quoted
			// like a table name; every row whose position matches gets the new value.
			myDB.execSQL("UPDATE " + quoteIdentifier(tableName + "Macro") + " SET " + quoteIdentifier(which) +" = ? WHERE position = ?", new Object[]{ir, position});
		}catch(Exception e){}
	}
	
	public String GetMacro(String tableName, String position, String which)
	{
		myDB = this.getReadableDatabase();
        // Reads the column named by which; if several rows share the position, the loop leaves the
        // last row's value in Data.
        Cursor c = myDB.rawQuery("SELECT * FROM " + quoteIdentifier(tableName + "Macro") + " WHERE position=?", new String[]{position});
        
        int indexNAME = c.getColumnIndex(which);
        c.moveToFirst();
        if (c != null){
        	do{
        		Data = c.getString(indexNAME);
        	}while(c.moveToNext());
        }
        c.close();    
        
        return Data;
	}
	

	public void UpdateButtonText(String TableName, String ButtonText, String Position)
	{
		try{
			myDB = this.getReadableDatabase();
			// Matches on ROWID, not on the Position column that the getters use, so these only
			// agree while rows keep their insertion order.
			myDB.execSQL("UPDATE " + quoteIdentifier(TableName) + " SET Name = ? WHERE ROWID = ?", new Object[]{ButtonText, Position});
		}catch(Exception e){}
		
	}
	
	public void UpdateButtonIRCODE(String TableName, String IR, String Position)
	{
		try{
			myDB = this.getReadableDatabase();
			myDB.execSQL("UPDATE " + quoteIdentifier(TableName) + " SET IR = ? WHERE ROWID = ?", new Object[]{IR, Position});
		}catch(Exception e){}
	}
	
	public void UpdateButtonColor(String TableName, String Color, String Position)
	{
		try{
			myDB = this.getReadableDatabase();
			myDB.execSQL("UPDATE " + quoteIdentifier(TableName) + " SET ButtonBackgroundColor = ? WHERE ROWID = ?", new Object[]{Color, Position});
		}catch(Exception e){}
	}
	
	public void UpdateActionBarColor(String TableName, String Color)
	{
		// Writes the colour into TextSize, which is where GetActionBarColor reads it. A failing
		// row is skipped and the loop goes on. ROWIDs run from 1 to the row count.
		for(int i = 0; i < getTableSize(TableName); i++)
		{
			try{
				 // The ROWID is built from the loop index, so a table of 3 rows gets updates for
				 // ROWIDs 1, 2 and 3.
				 myDB.execSQL("UPDATE " + quoteIdentifier(TableName) + " SET TextSize = ? WHERE ROWID = '" + (i + 1) + "'", new Object[]{Color});
			}catch(Exception e){}
		}
		
	}
	
	public void UpdateRemoteColor(String TableName, String Color)
	{
		try{
			// The try wraps the whole loop, so unlike UpdateActionBarColor the first failing row
			// stops the updates to later rows.
			for(int i = 0; i < getTableSize(TableName); i++)
			{
				 myDB.execSQL("UPDATE " + quoteIdentifier(TableName) + " SET RemoteBackground = ? WHERE ROWID = '" + (i + 1) + "'", new Object[]{Color});
			}
		}catch(Exception e){}
	}
	
	public void InsertIntoRemoteDB(String remoteName, String buttonName, String IR, String buttonColor, String textColor, String position, String remoteColor, String actionBarColor)
	{
		myDB = this.getReadableDatabase();
		// The action bar colour goes into the TextSize column, and GetActionBarColor reads it back
		// from there; the remote background is repeated on every button row.
		myDB.execSQL("INSERT INTO " + quoteIdentifier(remoteName) + " (Name, IR, ButtonBackgroundColor, TextColor, Position, RemoteBackground, TextSize) " +
				"VALUES (?, ?, ?, ?, ?, ?, ?);", new Object[]{buttonName, IR, buttonColor, textColor, position, remoteColor, actionBarColor});
	}
	
	/**
	 * Returns 0 when the table is missing or the query fails, which makes the row-by-row colour
	 * updates do nothing.
	 */
	public int getTableSize(String tableName)
	{
		int count;
		try{
			myDB = this.getReadableDatabase();
	        Cursor mCount = myDB.rawQuery("SELECT COUNT(*) FROM " + quoteIdentifier(tableName), null);
	        mCount.moveToFirst();
	        count = mCount.getInt(0);
	        mCount.close();
		}catch(Exception e)
		{
			count = 0;
		}
        
        return count;
	}
	
	public void CopyRemoteTable(String newName, String currentRemote)
	{
		myDB = this.getReadableDatabase();
		// Appends every row of the table named newName to the table named currentRemote; SELECT *
		// relies on both tables having the same column order.
		myDB.execSQL("INSERT INTO " + quoteIdentifier(currentRemote) + " SELECT * FROM " + quoteIdentifier(newName));
		
	}
	
	public ArrayList<String> listTables() 
	{
	    ArrayList<String> tmpArrayList = new ArrayList<String>();
	    
	    myDB = this.getReadableDatabase();
	    // Lists tables of every kind, including the Macro companions, sorted by name.
	    Cursor c = myDB.rawQuery("SELECT name FROM sqlite_master WHERE type='table' " + "ORDER BY name", null);
	    c.moveToFirst();
	    if (!c.isAfterLast()) {
	    do {
	    	// Skips the platform metadata table and main_samsung2, checked in both underscore and
	    	// spaced forms.
	    	if(!c.getString(0).replaceAll("_", " ").equals("main_samsung2") && !c.getString(0).replaceAll("_", " ").equals("android metadata")
	    			&& !c.getString(0).replaceAll("_", " ").equals("main samsung2") && !c.getString(0).replaceAll("_", " ").equals("android_metadata"))
	    	{
	    		// Underscores are shown as spaces, so Living_Room is returned as Living Room.
	    		tmpArrayList.add(c.getString(0).replaceAll("_", " "));
	    	}
	    	
	    } while (c.moveToNext());
	    }
	    c.close();
	    
	    return tmpArrayList;
	}
	
	public String GetButtonName(String tableName, String position)
	{
		myDB = this.getReadableDatabase();
        // Matches the text Position column; if several rows match, the last row's Name is the one
        // returned.
        Cursor c = myDB.rawQuery("SELECT * FROM " + quoteIdentifier(tableName) + " WHERE Position=?", new String[]{position});
        
        int indexNAME = c.getColumnIndex("Name");
        c.moveToFirst();
        if (c != null){
        	do{
        		Data = c.getString(indexNAME);
        	}while(c.moveToNext());
        }
        c.close();    
        
        return Data;
	}
	
	public String GetRemoteBackground(String tableName)
	{
		myDB = this.getReadableDatabase();
        // Reads the background from the row at Position 1, since InsertIntoRemoteDB stores the
        // same background on each button row.
        Cursor c = myDB.rawQuery("SELECT * FROM " + quoteIdentifier(tableName) + " WHERE Position=1", null);
        
        int indexNAME = c.getColumnIndex("RemoteBackground");
        c.moveToFirst();
        if (c != null){
        	do{
        		Data = c.getString(indexNAME);
        	}while(c.moveToNext());
        }
        c.close();    
        
        return Data;
	}
	
	public String GetButtonTextSize(String tableName, String position)
	{
		try
		{
			myDB = this.getReadableDatabase();
	        Cursor c = myDB.rawQuery("SELECT * FROM " + quoteIdentifier(tableName) + " WHERE Position=?", new String[]{position});
	        
	        // Reads TextSize, the column InsertIntoRemoteDB fills with the action bar colour; any
	        // failure returns the colour string #ff0000 instead.
	        int indexNAME = c.getColumnIndex("TextSize");
	        c.moveToFirst();
	        if (c != null){
	        	do{
	        		Data = c.getString(indexNAME);
	        	}while(c.moveToNext());
	        }
	        c.close();   
	        
	        return Data;
		}catch(Exception e)
		{
			return "#ff0000";
		} 
	}
	
	public String GetButtonIR(String tableName, String position)
	{
		try
		{
			myDB = this.getReadableDatabase();
	        Cursor c = myDB.rawQuery("SELECT * FROM " + quoteIdentifier(tableName) + " WHERE Position=?", new String[]{position});
	        
	        // On any failure the result is an empty string rather than an exception.
	        int indexNAME = c.getColumnIndex("IR");
	        c.moveToFirst();
	        if (c != null){
	        	do{
	        		Data = c.getString(indexNAME);
	        	}while(c.moveToNext());
	        }
	        c.close();    
	        
	        return Data;
		}catch(Exception e) {return "";}
	}

	public String GetButtonBackgroundColor(String tableName, String position)
	{
		myDB = this.getReadableDatabase();
        Cursor c = myDB.rawQuery("SELECT * FROM " + quoteIdentifier(tableName) + " WHERE Position=?", new String[]{position});
        
        int indexBackground = c.getColumnIndex("ButtonBackgroundColor");
        c.moveToFirst();
        if (c != null){
        	do{
        		Data = c.getString(indexBackground);
        	}while(c.moveToNext());
        }
        c.close();    
        
        return Data;
	}
	
	public String GetActionBarColor(String tableName, String position)
	{
		myDB = this.getReadableDatabase();
        Cursor c = myDB.rawQuery("SELECT * FROM " + quoteIdentifier(tableName) + " WHERE Position=?", new String[]{position});
        
        // Reads TextSize, where InsertIntoRemoteDB and UpdateActionBarColor keep the action bar
        // colour.
        int indexColor = c.getColumnIndex("TextSize");
        c.moveToFirst();
        if (c != null){
        	do{
        		Data = c.getString(indexColor);
        	}while(c.moveToNext());
        }
        c.close();    
        
        return Data;
	}

	public String GetButtonTextColor(String tableName, String position)
	{
		myDB = this.getReadableDatabase();
        Cursor c = myDB.rawQuery("SELECT * FROM " + quoteIdentifier(tableName) + " WHERE Position=?", new String[]{position});
        
        int indexTxtColor = c.getColumnIndex("TextColor");
        c.moveToFirst();
        if (c != null){
        	do{
        		Data = c.getString(indexTxtColor);
        	}while(c.moveToNext());
        }
        c.close();    
        
        return Data;
	}
	
	public String GetButton(String tableName, String position)
	{
		myDB = this.getReadableDatabase();
        Cursor c = myDB.rawQuery("SELECT * FROM " + quoteIdentifier(tableName) + " WHERE Position=?", new String[]{position});
        
        int indexNAME = c.getColumnIndex("Name");
        int indexIR = c.getColumnIndex("IR");
        // Cleared first, so the result holds only the rows of this call.
        Data = "";
    
        c.moveToFirst();
        if (c != null){
        	do{
        		String Name = c.getString(indexNAME);
        		String IR = c.getString(indexIR);
        		// Each matching row adds one line to an emptied Data, e.g. Power and X give
        		// "Power/X\n".
        		Data += Name + "/" + IR + "\n";
        	}while(c.moveToNext());
        }
        c.close();    
        
        return Data;
	}

	public String GetTableExists(String tableName)
	{
		try{
			myDB = this.getReadableDatabase();
			// The outcome is signalled by the returned string: the query succeeding gives Table
			// Exists, and an exception, such as a missing table, gives No Table.
			Cursor c = myDB.rawQuery("SELECT * FROM " + quoteIdentifier(tableName), null);	
	    
    	    if (c != null)
    	    {
	        c.close();
	        return "Table Exists";
    	    }
    	    else
    	    {
    	    	c.close();
    	    	return "Don't Know";
    	    }
		}catch(Exception e)
		{
			return "No Table";
		}
	    
	}
	public void DeleteTable(String tableName)
	{
		Log.d("inside delete", "here2");
		myDB = this.getReadableDatabase();
		// IF EXISTS means dropping an absent table does not raise an error.
		myDB.execSQL("DROP TABLE IF EXISTS " + quoteIdentifier(tableName));
	}
	
	public void DeleteAllTableContents(String tableName)		
	{
		try{
			myDB = this.getReadableDatabase();
			// Null selection arguments delete every row but keep the table; a failure shows a
			// short Toast, which needs the stored context.
			myDB.delete(quoteIdentifier(tableName), null, null);
		}catch(Exception e)
		{
			Toast.makeText(context, "Something went wrong with your request. Please try again later.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Wraps the name in double quotes and doubles any inner quote, so my"remote becomes
	 * "my""remote" and names with spaces work; a null name turns into the text null.
	 */
	private static String quoteIdentifier(String name)
	{
		return "\"" + String.valueOf(name).replace("\"", "\"\"") + "\"";
	}
	
	public void CloseDB()
	{
		// Only closes the shared handle; later calls reopen it because they fetch the database
		// again.
		if (myDB != null)
			myDB.close();
		
	}
	
}
