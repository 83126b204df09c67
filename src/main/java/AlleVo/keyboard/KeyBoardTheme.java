/*
 * Keeps keyboard appearance values (key, action bar, mouse button and text colors, text style, key
 * roundness, board background) in a private SharedPreferences file and reads them back. Each
 * setter writes one key and commits it at once, and each getter reads that key again, so values
 * persist across instances and launches. The seven-value constructor stores every value
 * immediately; the one-argument constructor only opens the file. Both set `pref` and `editor`
 * first, because every getter and setter uses them. Settings uses the same file under different
 * keys.
 */
package AlleVo.keyboard;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class KeyBoardTheme {

	private Activity activity;
	private Editor editor;
	private SharedPreferences pref;

	public KeyBoardTheme(Activity act, String keysColor, String actionbarcolor, String mousebuttoncolors, String textcolor, String textstyle, int keyroundness, String boardbackground)
	{
		setActivity(act);
		// This is the same preference file Settings opens, so the two classes share one store and
		// must keep their key names distinct.
		setPref(getActivity().getApplicationContext().getSharedPreferences("KEYBORADPREF", Activity.MODE_PRIVATE));
		// The editor must exist before the setters below run, because each setter writes through
		// it.
		setEditor(getPref().edit());
		// Each setter commits on its own, so this constructor performs seven separate synchronous
		// writes.
		setKeysColor(keysColor);
		setActionbarcolor(actionbarcolor);
		setMousebuttoncolors(mousebuttoncolors);
		setTextcolor(textcolor);
		setTextstyle(textstyle);
		setKeyroundness(keyroundness);
		setBoardBackgroundColor(boardbackground);

	}

	public KeyBoardTheme(Activity act)
	{
		setActivity(act);
		setPref(getActivity().getApplicationContext().getSharedPreferences("KEYBORADPREF", Activity.MODE_PRIVATE));
		setEditor(getPref().edit());
	}

	public String getBoardBackgroundColor()
	{
		// Returns null when no board color has been stored yet, so callers need their own
		// fallback.
		return (pref.getString("BOARDCOLOR", null));
	}

	public void setBoardBackgroundColor(String boardColor)
	{
		editor.putString("BOARDCOLOR", boardColor);
		// The commit writes to disk before returning and blocks the calling thread; its success
		// flag is ignored.
		editor.commit();
	}


	public String getKeysColor()
	{
		return (pref.getString("KEYCOLOR", null));
	}

	public void setKeysColor(String keysColor)
	{
		editor.putString("KEYCOLOR", keysColor);
		editor.commit();
	}

	public String getActionbarcolor()
	{
		return (pref.getString("ACTIONBARCOLOR", null));
	}

	public void setActionbarcolor(String actionbarcolor)
	{
		editor.putString("ACTIONBARCOLOR", actionbarcolor);
		editor.commit();
	}

	public String getMousebuttoncolors()
	{
		return (pref.getString("MOUSEBUTTONCOLOR", null));
	}

	public void setMousebuttoncolors(String mousebuttoncolors)
	{
		editor.putString("MOUSEBUTTONCOLOR", mousebuttoncolors);
		editor.commit();
	}

	public String getTextcolor()
	{
		return (pref.getString("TEXTCOLOR", null));
	}

	public void setTextcolor(String textcolor)
	{
		editor.putString("TEXTCOLOR", textcolor);
		editor.commit();
	}

	public String getTextstyle()
	{
		return (pref.getString("TEXTSTYLE", null));
	}

	public void setTextstyle(String textstyle)
	{
		editor.putString("TEXTSTYLE", textstyle);
		editor.commit();
	}

	public int getKeyroundness()
	{
		// An unset roundness reads as 0, which cannot be told apart from an explicitly stored 0.
		return (pref.getInt("KEYROUNDNESS", 0));
	}

	public void setKeyroundness(int keyroundness)
	{
		editor.putInt("KEYROUNDNESS", keyroundness);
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
