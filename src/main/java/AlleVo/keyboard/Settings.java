/*
 * Stores a server IP address and a button radius as strings in the same preference file
 * KeyBoardTheme uses. Each setter commits immediately, and each getter returns null until a value
 * is stored. Which constructor is called decides what gets written: the IP constructor stores the
 * address, the SeekBar constructor stores the bar's current position, and the bare constructor
 * only opens the file for reading.
 */
package AlleVo.keyboard;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.widget.SeekBar;

public class Settings {

	private Activity activity;

	private Editor editor;
	private SharedPreferences pref;
	public Settings(Activity act, String ip)
	{

		setActivity(act);
		setPref(getActivity().getApplicationContext().getSharedPreferences("KEYBORADPREF", Activity.MODE_PRIVATE));
		setEditor(getPref().edit());
		setIP(ip);
	}

	public Settings(Activity act, SeekBar seek)
	{

		setActivity(act);
		setPref(getActivity().getApplicationContext().getSharedPreferences("KEYBORADPREF", Activity.MODE_PRIVATE));
		setEditor(getPref().edit());
		// The radius is kept as decimal text, so a progress of 42 is stored as "42" and readers
		// must parse it.
		setRadius(String.valueOf(seek.getProgress()));
	}

	public Settings (Activity act)
	{
		setActivity(act);
		setPref(getActivity().getApplicationContext().getSharedPreferences("KEYBORADPREF", Activity.MODE_PRIVATE));
		setEditor(getPref().edit());
	}

	public String getIP()
	{
		// Returns null until setIP has run at least once on this device.
		return (pref.getString("SETTINGSIPADDRESS", null));
	}

	public void setIP(String ipaddress)
	{
		editor.putString("SETTINGSIPADDRESS", ipaddress);
		editor.commit();
	}

	public String getRadius()
	{
		return (pref.getString("SETTINGSBUTTONRADIUS", null));
	}

	public void setRadius(String radius)
	{
		editor.putString("SETTINGSBUTTONRADIUS", radius);
		editor.commit();
	}

	public Editor getEditor() {
		return editor;
	}

	public void setEditor(Editor editor) {
		this.editor = editor;
	}

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public SharedPreferences getPref() {
		return pref;
	}

	public void setPref(SharedPreferences pref) {
		this.pref = pref;
	}


}
