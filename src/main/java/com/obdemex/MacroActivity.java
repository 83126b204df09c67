/*
 * Edits one macro bound to a remote's button. onCreate reads the table name and button position
 * from the launching intent and loads six delay values and seven step names from RemoteDB into
 * seek bars and text fields. Seek bar listeners copy each bar's progress into a seekVal field, and
 * saveState writes those values back through UpdateMacro, along with an "isActive" flag kept in a
 * SharedPreferences file keyed by table and button. Each of the seven step buttons saves first,
 * then asks for a manufacturer and hands off to IRUDB0Macro with a step tag, closing this screen.
 * Back saves the same way, and onDestroy closes the database.
 */
package com.obdemex;

import Classes.RemoteDB;
import Classes.TinyDB;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.obdemex.tools.SimpleCache;

public class MacroActivity extends AppCompatActivity {

	/**
	 * Text fields for the seven step names, filled from the "name1" to "name7" macro columns.
	 */
	EditText ed1, ed2, ed3, ed4, ed5, ed6, ed7;
	/**
	 * Working copies of the delay bars. They hold the stored value until the matching bar's
	 * listener overwrites them, and saveState writes them out as strings.
	 */
	int seekVal1, seekVal2, seekVal3, seekVal4, seekVal5;
	
	/**
	 * Stays null if the RemoteDB constructor throws. Every later use is wrapped in a try, so a
	 * missing database only leaves defaults in place.
	 */
	public RemoteDB remoteDB;
	
	TinyDB tinyDB;
	
	private SeekBar seekBar1,seekBar2,seekBar3,seekBar4,seekBar5,seekBar6,seekBar7;
	CheckBox chk;
	/**
	 * Together with buttonPosition, this keys every RemoteDB read and write and names the
	 * preferences file. Both stay empty when the intent carries no extras.
	 */
	String tableName="";
	String buttonPosition="";
	int seekVal6=0;
	/**
	 * Assigned only near the end of onCreate, so saveState depends on onCreate having finished.
	 * Button clicks cannot arrive earlier.
	 */
	SharedPreferences pref;
	SharedPreferences.Editor editor;
	protected SimpleCache mSimpleCache;
	/**
	 * Set from the cached reward flag by validateRewardTimeout and cleared when that reward has
	 * expired.
	 */
	private boolean mIsRewarded = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_macro);

		// The cache must exist before validateRewardTimeout, which reads both reward keys from it.
		mSimpleCache = new SimpleCache(this);
		validateRewardTimeout();

		tinyDB = new TinyDB(this);
		getSupportActionBar().hide();
		
		ed1=(EditText)findViewById(R.id.editText1);
		ed2=(EditText)findViewById(R.id.editText2);
		ed3=(EditText)findViewById(R.id.editText3);
		ed4=(EditText)findViewById(R.id.editText4);
		ed5=(EditText)findViewById(R.id.editText5);
		ed6=(EditText)findViewById(R.id.editText6);
		ed7=(EditText)findViewById(R.id.editText7);
		
		seekBar1=(SeekBar)findViewById(R.id.seekbar1);
		seekBar2=(SeekBar)findViewById(R.id.seekbar2);
		seekBar3=(SeekBar)findViewById(R.id.seekbar3);
		seekBar4=(SeekBar)findViewById(R.id.seekbar4);
		seekBar5=(SeekBar)findViewById(R.id.seekbar5);
		seekBar6=(SeekBar)findViewById(R.id.seekbar6);		
		
		chk=(CheckBox )findViewById(R.id.checkBox);
		
		// Each bar covers 0 to 10. A stored delay above 10 is shown clamped to 10, but its seekVal
		// keeps the stored number until the bar is moved.
		seekBar1.setMax(10);
        seekBar2.setMax(10);
        seekBar3.setMax(10);
        seekBar4.setMax(10);
        seekBar5.setMax(10);
        seekBar6.setMax(10);
       
        // Moves each bar one step from its initial 0. The setProgress calls that follow pin the
        // starting value at 1 either way.
        seekBar1.incrementProgressBy(1);
        seekBar2.incrementProgressBy(1);
        seekBar3.incrementProgressBy(1);
        seekBar4.incrementProgressBy(1);
        seekBar5.incrementProgressBy(1);
        seekBar6.incrementProgressBy(1);
 
        // Default position, kept when the stored delay cannot be read. The stored values are
        // applied further down.
        seekBar1.setProgress(1);
        seekBar2.setProgress(1);
        seekBar3.setProgress(1);
        seekBar4.setProgress(1);
        seekBar5.setProgress(1);
        seekBar6.setProgress(1);
		
		try {
			// Get the data passed from the other activity
			Bundle extras = getIntent().getExtras();
			// With no extras, both keys stay empty. A missing key makes getString return null,
			// which ends up in the preferences file name as the text "null".
			if (extras != null) {
				tableName = extras.getString("remote_name");
				buttonPosition=extras.getString("button_position");
			  }
		} catch (Exception e) {
		}
		
		
		try {
			remoteDB = new RemoteDB(getApplicationContext());
		} catch (Exception e) {
		}
		
		try {
            // Any failure falls back to 1: a null remoteDB, a null value or text that isn't a
            // number. For example, a stored "4" gives 4, while an empty string raises
            // NumberFormatException and gives 1.
            seekVal1=Integer.valueOf(remoteDB.GetMacro(tableName, buttonPosition,"delay1"));
		} catch (Exception e) {
		    seekVal1=1;
		}
		try {
            seekVal2=Integer.valueOf(remoteDB.GetMacro(tableName, buttonPosition,"delay2"));
		} catch (Exception e) {
		    seekVal2=1;
		}
		try {
            seekVal3=Integer.valueOf(remoteDB.GetMacro(tableName, buttonPosition,"delay3"));
		} catch (Exception e) {
		    seekVal3=1;
		}
		try {
            seekVal4=Integer.valueOf(remoteDB.GetMacro(tableName, buttonPosition,"delay4"));
		} catch (Exception e) {
		    seekVal4=1;
		}
		try {
            seekVal5=Integer.valueOf(remoteDB.GetMacro(tableName, buttonPosition,"delay5"));
		} catch (Exception e) {
		    seekVal5=1;
		}
		try {
            seekVal6=Integer.valueOf(remoteDB.GetMacro(tableName, buttonPosition,"delay6"));
		} catch (Exception e) {
		    seekVal6=1;
		}
		try {
		// The listeners are attached later, so this does not fire onProgressChanged and seekVal1
		// keeps its loaded value.
		seekBar1.setProgress(seekVal1);	
		
        } catch (Exception e) {
        }
		try {
		seekBar2.setProgress(seekVal2);	
		
        } catch (Exception e) {
        }
		try {
		seekBar3.setProgress(seekVal3);
		
        } catch (Exception e) {
        }
		try {
		seekBar4.setProgress(seekVal4);
		
        } catch (Exception e) {
        }
		try {
		seekBar5.setProgress(seekVal5);
		
        } catch (Exception e) {
        }
		try {
		seekBar6.setProgress(seekVal6);
		
        } catch (Exception e) {
        }		

		try {
		// If the read fails, the field keeps its layout text. The names are only loaded here;
		// saveState does not write them.
		ed1.setText(remoteDB.GetMacro(tableName, buttonPosition,"name1"));
		
		} catch (Exception e) {
		}
		
		try {
		ed2.setText(remoteDB.GetMacro(tableName, buttonPosition,"name2"));
		
		} catch (Exception e) {
		}
		
		try {
		ed3.setText(remoteDB.GetMacro(tableName, buttonPosition,"name3"));
		
		} catch (Exception e) {
		}
		
		try {
		ed4.setText(remoteDB.GetMacro(tableName, buttonPosition,"name4"));
		
		} catch (Exception e) {
		}
		
		try {
		ed5.setText(remoteDB.GetMacro(tableName, buttonPosition,"name5"));
		
		} catch (Exception e) {
		}
		
		try {
		ed6.setText(remoteDB.GetMacro(tableName, buttonPosition,"name6"));
		
		} catch (Exception e) {
		}
		
		try {
		ed7.setText(remoteDB.GetMacro(tableName, buttonPosition,"name7"));
		
		} catch (Exception e) {
		}
		
		
		((Button)findViewById(R.id.button1)).setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Saves before leaving. The Search path calls finish() directly and bypasses
				// onBackPressed, so unsaved delays and the active flag would otherwise be lost.
				saveState();
				
				// Built fresh for each click and captured by the dialog callback, which reads the
				// manufacturer text from it.
				final EditText IRCode = new EditText(MacroActivity.this);
				AlertDialog.Builder builder = new AlertDialog.Builder(MacroActivity.this, R.style.PurpleDialog);
				builder.setView(IRCode);
				builder.setTitle("Add Macro");
		        builder.setMessage("Enter a manufacturer name and select Search.");
				builder.setCancelable(true);

				// Search sits in the negative-button slot and is the dialog's only action.
				// Cancelling simply closes the dialog.
				builder.setNegativeButton("Search",new DialogInterface.OnClickListener() {
					
						public void onClick(DialogInterface dialog, int id) {
								// Empty input just closes the dialog. Input of only spaces passes
								// this test and is sent as an empty manufacturer once trailing
								// whitespace is stripped.
								if (!IRCode.getText().toString().equals("")&&!IRCode.getText().toString().equals(null)){
									try {
										Intent i=new Intent();
										i.setClass(MacroActivity.this, IRUDB0Macro.class);
										// Only trailing whitespace is removed, so "Sony  " is sent
										// as "Sony" while leading spaces are kept.
										i.putExtra("MANUFACTURER", IRCode.getText().toString().replaceFirst("\\s+$", ""));
										// Tells IRUDB0Macro which of the seven macro steps the
										// chosen code fills.
										i.putExtra("MACRONUMBER","firstCode");
										i.putExtra("BUTTONTOMAP", String.valueOf(buttonPosition));
									    i.putExtra("TABLENAME", tableName);
									    startActivity(i);
									    // Closes this screen so the next activity replaces it
									    // instead of stacking above it.
									    finish();
									} catch (Exception e) {
									}
								}

							
						}
					});

				AlertDialog diag = builder.create();
				diag.show();
			}
		});
		
		
		((Button)findViewById(R.id.button2)).setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same flow as the first button. The delays and flag are saved before the dialog
				// opens.
				saveState();
				
				final EditText IRCode = new EditText(MacroActivity.this);
				AlertDialog.Builder builder = new AlertDialog.Builder(MacroActivity.this, R.style.PurpleDialog);
				builder.setView(IRCode);
				builder.setTitle("Add Macro");
		        builder.setMessage("Enter a manufacturer name and select Search.");
				builder.setCancelable(true);

				builder.setNegativeButton("Search",new DialogInterface.OnClickListener() {
					
						public void onClick(DialogInterface dialog, int id) {
								if (!IRCode.getText().toString().equals("")&&!IRCode.getText().toString().equals(null)){
									try {
										Intent i=new Intent();
										i.setClass(MacroActivity.this, IRUDB0Macro.class);
										i.putExtra("MANUFACTURER", IRCode.getText().toString().replaceFirst("\\s+$", ""));
										// The second step's tag.
										i.putExtra("MACRONUMBER","secondCode");
										i.putExtra("BUTTONTOMAP", String.valueOf(buttonPosition));
									    i.putExtra("TABLENAME", tableName);
									    startActivity(i);
									    finish();
									} catch (Exception e) {
									}
								}

							
						}
					});

				AlertDialog diag = builder.create();
				diag.show();
			}
		});
		
		
		((Button)findViewById(R.id.button3)).setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same flow, for the third step.
				saveState();
				
				final EditText IRCode = new EditText(MacroActivity.this);
				AlertDialog.Builder builder = new AlertDialog.Builder(MacroActivity.this, R.style.PurpleDialog);
				builder.setView(IRCode);
				builder.setTitle("Add Macro");
		        builder.setMessage("Enter a manufacturer name and select Search.");
				builder.setCancelable(true);

				builder.setNegativeButton("Search",new DialogInterface.OnClickListener() {
					
						public void onClick(DialogInterface dialog, int id) {
								if (!IRCode.getText().toString().equals("")&&!IRCode.getText().toString().equals(null)){
									try {
										Intent i=new Intent();
										i.setClass(MacroActivity.this, IRUDB0Macro.class);
										i.putExtra("MANUFACTURER", IRCode.getText().toString().replaceFirst("\\s+$", ""));
										// The third step's tag.
										i.putExtra("MACRONUMBER","thirdCode");
										i.putExtra("BUTTONTOMAP", String.valueOf(buttonPosition));
									    i.putExtra("TABLENAME", tableName);
									    startActivity(i);
									    finish();
									} catch (Exception e) {
									}
								}

							
						}
					});

				AlertDialog diag = builder.create();
				diag.show();
			}
		});
		
		
		((Button)findViewById(R.id.button4)).setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same flow, for the fourth step.
				saveState();
				
				final EditText IRCode = new EditText(MacroActivity.this);
				AlertDialog.Builder builder = new AlertDialog.Builder(MacroActivity.this, R.style.PurpleDialog);
				builder.setView(IRCode);
				builder.setTitle("Add Macro");
		        builder.setMessage("Enter a manufacturer name and select Search.");
				builder.setCancelable(true);

				builder.setNegativeButton("Search",new DialogInterface.OnClickListener() {
					
						public void onClick(DialogInterface dialog, int id) {
								if (!IRCode.getText().toString().equals("")&&!IRCode.getText().toString().equals(null)){
									try {
										Intent i=new Intent();
										i.setClass(MacroActivity.this, IRUDB0Macro.class);
										i.putExtra("MANUFACTURER", IRCode.getText().toString().replaceFirst("\\s+$", ""));
										// The fourth step's tag.
										i.putExtra("MACRONUMBER","fourthCode");
										i.putExtra("BUTTONTOMAP", String.valueOf(buttonPosition));
									    i.putExtra("TABLENAME", tableName);
									    startActivity(i);
									    finish();
									} catch (Exception e) {
									}
								}

							
						}
					});

				AlertDialog diag = builder.create();
				diag.show();
			}
		});
		
		
		((Button)findViewById(R.id.button5)).setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same flow, for the fifth step.
				saveState();
				
				final EditText IRCode = new EditText(MacroActivity.this);
				AlertDialog.Builder builder = new AlertDialog.Builder(MacroActivity.this, R.style.PurpleDialog);
				builder.setView(IRCode);
				builder.setTitle("Add Macro");
		        builder.setMessage("Enter a manufacturer name and select Search.");
				builder.setCancelable(true);

				builder.setNegativeButton("Search",new DialogInterface.OnClickListener() {
					
						public void onClick(DialogInterface dialog, int id) {
								if (!IRCode.getText().toString().equals("")&&!IRCode.getText().toString().equals(null)){
									try {
										Intent i=new Intent();
										i.setClass(MacroActivity.this, IRUDB0Macro.class);
										i.putExtra("MANUFACTURER", IRCode.getText().toString().replaceFirst("\\s+$", ""));
										// The fifth step's tag.
										i.putExtra("MACRONUMBER","fifthCode");
										i.putExtra("BUTTONTOMAP", String.valueOf(buttonPosition));
									    i.putExtra("TABLENAME", tableName);
									    startActivity(i);
									    finish();
									} catch (Exception e) {
									}
								}

							
						}
					});

				AlertDialog diag = builder.create();
				diag.show();
			}
		});
		
		
		((Button)findViewById(R.id.button6)).setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same flow, for the sixth step.
				saveState();
				
				final EditText IRCode = new EditText(MacroActivity.this);
				AlertDialog.Builder builder = new AlertDialog.Builder(MacroActivity.this, R.style.PurpleDialog);
				builder.setView(IRCode);
				builder.setTitle("Add Macro");
		        builder.setMessage("Enter a manufacturer name and select Search.");
				builder.setCancelable(true);

				builder.setNegativeButton("Search",new DialogInterface.OnClickListener() {
					
						public void onClick(DialogInterface dialog, int id) {
								if (!IRCode.getText().toString().equals("")&&!IRCode.getText().toString().equals(null)){
									try {
										Intent i=new Intent();
										i.setClass(MacroActivity.this, IRUDB0Macro.class);
										i.putExtra("MANUFACTURER", IRCode.getText().toString().replaceFirst("\\s+$", ""));
										// The sixth step's tag.
										i.putExtra("MACRONUMBER","sixthCode");
										i.putExtra("BUTTONTOMAP", String.valueOf(buttonPosition));
									    i.putExtra("TABLENAME", tableName);
									    startActivity(i);
									    finish();
									} catch (Exception e) {
									}
								}

							
						}
					});

				AlertDialog diag = builder.create();
				diag.show();
			}
		});
		
		
        ((Button)findViewById(R.id.button7)).setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Same flow, for the seventh step. Only six delay bars exist, so this step's delay
				// is not edited here.
				saveState();
				
				final EditText IRCode = new EditText(MacroActivity.this);
				AlertDialog.Builder builder = new AlertDialog.Builder(MacroActivity.this, R.style.PurpleDialog);
				builder.setView(IRCode);
				builder.setTitle("Add Macro");
		        builder.setMessage("Enter a manufacturer name and select Search.");
				builder.setCancelable(true);

				builder.setNegativeButton("Search",new DialogInterface.OnClickListener() {
					
						public void onClick(DialogInterface dialog, int id) {
								if (!IRCode.getText().toString().equals("")&&!IRCode.getText().toString().equals(null)){
									try {
										Intent i=new Intent();
										i.setClass(MacroActivity.this, IRUDB0Macro.class);
										i.putExtra("MANUFACTURER", IRCode.getText().toString().replaceFirst("\\s+$", ""));
										// The seventh step's tag.
										i.putExtra("MACRONUMBER","seventhCode");
										i.putExtra("BUTTONTOMAP", String.valueOf(buttonPosition));
									    i.putExtra("TABLENAME", tableName);
									    startActivity(i);
									    finish();
									} catch (Exception e) {
									}
								}

							
						}
					});

				AlertDialog diag = builder.create();
				diag.show();
			}
		});
		
		
        // Attached after the stored values were applied, so it sees only later changes.
        seekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            int progress =0;
 
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser)
            {
                 progress = progresValue;
                // fromUser is ignored. Any progress change after this point, by touch or by code,
                // is copied into the field that saveState persists.
                seekVal1 = progresValue;
            }
 
            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }
 
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });
 
        seekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            int progress =0;
 
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser)
            {
                 progress = progresValue;
                // Mirrors the second bar into seekVal2.
                seekVal2 = progresValue;
            }
 
            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }
 
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });
 
        seekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            int progress =0;
 
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser)
            {
                 progress = progresValue;
                // Mirrors the third bar into seekVal3.
                seekVal3 = progresValue;
            }
 
            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }
 
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });
 
        seekBar4.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            int progress =0;
 
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser)
            {
                 progress = progresValue;
                // Mirrors the fourth bar into seekVal4.
                seekVal4 = progresValue;
            }
 
            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }
 
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });
 
        seekBar5.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            int progress =0;
 
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser)
            {
                 progress = progresValue;
                // Mirrors the fifth bar into seekVal5.
                seekVal5 = progresValue;
            }
 
            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }
 
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });
 
        seekBar6.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            int progress =0;
 
            @Override
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser)
            {
                 progress = progresValue;
                // Mirrors the sixth bar into seekVal6.
                seekVal6 = progresValue;
            }
 
            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }
 
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            }
        });
		
		
		 // One private preferences file per table and button. For example, table "TV" and button
		 // "3" use the file "TV3Macro".
		 pref = getApplicationContext().getSharedPreferences (tableName + buttonPosition + "Macro", MODE_PRIVATE);
		 editor = pref.edit();
		
        try {
        	// With no stored flag yet, the macro shows as inactive, as the buttons read it.
        	boolean isCh = pref.getBoolean("isActive",false);
        	chk.setChecked(isCh);
		} catch (Exception e) {
		}		
	}
	/**
	 * Saves, then closes through finish() rather than the default back handling, so the same save
	 * happens as on the step buttons.
	 */
	@Override
	public void onBackPressed() {
	saveState();
	    super.finish();
	}
	/**
	 * Each write has its own try, so one failing column does not skip the ones after it. Only the
	 * six delays and the active flag are written.
	 */
	public void saveState(){
		try {
			// UpdateMacro gets the delay as text, so 7 is stored as "7" and parsed back with
			// Integer.valueOf on the next load.
			remoteDB.UpdateMacro(tableName, String.valueOf(seekVal1), buttonPosition, "delay1");
 		} catch (Exception e) {
 		}	
		try {
			remoteDB.UpdateMacro(tableName, String.valueOf(seekVal2), buttonPosition, "delay2");
 		} catch (Exception e) {
 		}	
		try {
			remoteDB.UpdateMacro(tableName, String.valueOf(seekVal3), buttonPosition, "delay3");
 		} catch (Exception e) {
 		}	
		try {
			remoteDB.UpdateMacro(tableName, String.valueOf(seekVal4), buttonPosition, "delay4");
 		} catch (Exception e) {
 		}
		try {
			remoteDB.UpdateMacro(tableName, String.valueOf(seekVal5), buttonPosition, "delay5");
 		} catch (Exception e) {
 		}
		try {
			remoteDB.UpdateMacro(tableName, String.valueOf(seekVal6), buttonPosition, "delay6");
 		} catch (Exception e) {
 		}
		try {
			// Stores the checkbox state. The missing-flag default of false at load time means a
			// never-saved macro shows unchecked.
			if (chk.isChecked()){
	        	editor.putBoolean("isActive", true);
	        	// commit writes synchronously, so the flag is on disk before startActivity or
	        	// finish runs in the callers.
	        	editor.commit(); 
	        }
	        else{
	        	editor.putBoolean("isActive", false);
	        	editor.commit();
	        }
		} catch (Exception e) {
		}
		
	}
	 /**
	  * These lifecycle callbacks only delegate to the superclass.
	  */
	 @Override
	    public void onStart() {
	        super.onStart();
	    }
	 
	 @Override
	    public void onResume() {
	        super.onResume();
	    }
	 
	 @Override
	    public void onPause() {
	        super.onPause();
	    }
	 
	 @Override
	    public void onStop() {
	        super.onStop();
	    }
	 @Override
	    public void onDestroy() {
	        super.onDestroy();
	        // Wrapped because remoteDB may be null if its construction failed in onCreate.
	        try {
	        	remoteDB.CloseDB();
			} catch (Exception e) {
			}
	
	 }

	/**
	 * A TIME_REWARDED value of -1 means no timestamp was cached. In that case a true IS_REWARDED
	 * flag is trusted with no expiry.
	 */
	private void validateRewardTimeout() {
		long mTimeRewarded = mSimpleCache.getLong("TIME_REWARDED", -1);
		// getBoolean is called without a default here. Only a true result turns the reward on.
		if (mSimpleCache.getBoolean("IS_REWARDED")) {
			mIsRewarded = true;
			if (mTimeRewarded != -1) {
				// reset the reward if 48 hours has elapsed
				long diff = System.currentTimeMillis() - mTimeRewarded;
				// 48 * 3600 * 1000 is 172,800,000 ms, which fits in an int. A reward cached 50
				// hours ago gives a diff of 180,000,000, exceeds the limit and is cleared. At 47
				// hours it is kept.
				if (diff > 48 * 3600 * 1000) {
					// Only the flag is reset. TIME_REWARDED stays cached but is no longer
					// consulted while the flag is false.
					mSimpleCache.putBoolean("IS_REWARDED", false);
					mIsRewarded = false;
				}
			}
		}
	}
}
