/*
 * Feeds a grid of device-type choices, each a label with a white-tinted icon, to an Android
 * adapter view, and turns a tap on a choice into work on the host activity. The labels and icon
 * resource ids come in as two parallel arrays indexed by position, and the host activity is kept
 * so that both getView and the click handler can reach its fields. getView binds the row and
 * points the host's prefs_device_icon at the remote_icons preferences. A later tap on positions 0
 * to 15 then records the chosen type on the host (NewDeviceType and the tmpdeviceholder
 * preference), shows a progress dialog and calls executeMethod. Position 16 instead replaces the
 * host's main layout with a second grid of combo devices backed by DeviceListAdapterCombo, and the
 * host is told apart by exact class, MainRemote or UniversalRemote.
 */
package Classes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdemex.MainRemote;
import com.obdemex.R;
import com.obdemex.UniversalRemote;

/**
 * Extends BaseAdapter, so the grid drives it through getCount, getItem, getItemId and getView,
 * while the per-row click listener built in getView does the rest of the work.
 */
public class DeviceListAdapter extends BaseAdapter
{

    /**
     * Row labels, one per position; its length is the adapter's count, so it decides how many rows
     * the grid asks for. A local of the same name inside the position-16 branch shadows it there.
     */
    String[] result;
    /**
     * Host activity, used as a Context for resources, drawables and dialogs, and cast to
     * MainRemote or UniversalRemote when its class is exactly one of those. Any other activity
     * still gets rows and icons, but taps on positions 0 to 15 do nothing for it.
     */
    Activity context;
    /**
     * Drawable resource ids parallel to result: imageId[i] is the icon for result[i]. It must hold
     * at least result.length entries, because getView indexes it with every position up to
     * getCount() minus one; with 17 labels and 16 ids, the last row throws
     * ArrayIndexOutOfBoundsException.
     */
    int[] imageId;
    /**
     * This adapter's own inflater, from the activity it was built on.
     */
    private LayoutInflater inflater = null;
    /**
     * Keeps references to the two caller arrays rather than copies, so later changes the caller
     * makes to their elements show up in rows drawn after that.
     */
    public DeviceListAdapter(Activity mainActivity, String[] prgmNameList, int[] prgmImages)
    {
        result = prgmNameList;
        context = mainActivity;
        imageId = prgmImages;
        // Fetched once from the activity's system services and reused for every row that getView
        // inflates.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * The count follows the label array only; an empty array gives a grid with no rows and so no
     * clickable choices.
     */
    @Override
    public int getCount()
    {
        return result.length;
    }
    /**
     * Returns the position itself, boxed as an Integer, not the label; a caller that wants the
     * text must index result itself.
     */
    @Override
    public Object getItem(int position)
    {
        return position;
    }
    /**
     * Ids are plain positions, so they stay tied to a row only while the arrays keep their order.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }
    /**
     * Pairs the two child views of one row. getView makes a fresh Holder on every call and never
     * stores it on the row, so it only saves repeated casts within that one call.
     */
    public class Holder
    {
        TextView tv;
        ImageView img;
    }
    /**
     * Builds the row for one position, ties the host's prefs_device_icon to the icon preferences
     * and attaches the click listener for that position. convertView is never reused: every call
     * inflates a new row, so scrolling back to a row creates a new view and a new listener each
     * time.
     */
    @Override
    public View getView(int position,View convertView, ViewGroup parent)
    {
        // Copied into a final local so the anonymous listener can capture it; each row's listener
        // therefore keeps the position it was built for.
        final int pos = position;

        Holder holder=new Holder();
        View rowView;
        // Inflated with no parent, so the root's own layout_ attributes from the XML are not
        // applied here and the containing grid decides the row's size.
        rowView = inflater.inflate(R.layout.device_selection_list, null);
        // textView1 and imageView1 must exist in device_selection_list; if either id is missing,
        // findViewById returns null and the setter that follows throws.
        holder.tv=(TextView) rowView.findViewById(R.id.textView1);
        holder.img=(ImageView) rowView.findViewById(R.id.imageView1);
        // The label at index 0 pairs with case 0 of the click switch, index 1 with case 1 and so
        // on, so the order of result must match the case numbers below.
        holder.tv.setText(result[position]);
        // Opaque white label text: parseColor reads #ffffff as 0xFFFFFFFF, full alpha.
        holder.tv.setTextColor(Color.parseColor("#ffffff"));

        // tint the device icon white
        int color = Color.parseColor("#ffffff");
        // SRC_ATOP keeps the icon's own alpha and replaces its colour with white. A pixel of any
        // hue at half alpha becomes white at half alpha, and fully transparent pixels stay
        // transparent, so the icon survives as a white silhouette.
        PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        // Looks up this position's icon from the parallel id array, resolved through the activity
        // so its theme and screen density apply.
        Drawable drawable = ContextCompat.getDrawable(context, imageId[position]);
        // Applied before the drawable is handed to the ImageView, so it is drawn tinted from the
        // first frame.
        drawable.setColorFilter(filter);
        holder.img.setImageDrawable(drawable);


        // Points the host's prefs_device_icon at the remote_icons preference file each time a row
        // is built. The field is therefore set before any tap reaches the click handler, which
        // writes through it. Any exception here is swallowed and the row is still returned.
        try {
            // Exact class comparison: a subclass of MainRemote or UniversalRemote matches neither
            // branch, and its field is left as it was.
            if (context.getClass().equals(MainRemote.class)) {
                ((MainRemote) context).prefs_device_icon = ((MainRemote) context).getSharedPreferences(context.getResources().getString(R.string.remote_icons), Context.MODE_PRIVATE);
            } else if (context.getClass().equals(UniversalRemote.class)) {
                ((UniversalRemote) context).prefs_device_icon = context.getSharedPreferences(context.getResources().getString(R.string.remote_icons), Context.MODE_PRIVATE);
            }
        } catch (Exception e) {}

        // One listener per row; it switches on the captured position rather than asking the grid
        // which row was hit.
        rowView.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {

                // Only positions 0 to 16 have branches; any other position leaves the switch with
                // no effect, since there is no default.
                switch(pos)
                {
                    // Position 0, the TV type. For either host the steps run in this order: a new
                    // ProgressDialog in ProgressTheme goes into the host's progress field, gets
                    // the loading message and is shown. Next, NewDeviceType is set to the _tv
                    // string and the same string is saved under the tmpdeviceholder key. Only then
                    // is executeMethod called, with the dialog object and both values already in
                    // place.
                    case 0:
                        // The MainRemote and UniversalRemote branches match apart from the cast;
                        // the host's class decides whose fields are written.
                        if (context.getClass().equals(MainRemote.class)){
                            ((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                            ((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                            ((MainRemote)context).progress.show();
                            ((MainRemote)context).NewDeviceType = context.getResources().getString(R.string._tv);                     //TV
                            ((MainRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._tv)).apply();
                            ((MainRemote)context).executeMethod();
                        }
                        else if (context.getClass().equals(UniversalRemote.class)){
                            ((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                            ((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                            ((UniversalRemote)context).progress.show();
                            ((UniversalRemote)context).NewDeviceType = context.getResources().getString(R.string._tv);                     //TV
                            ((UniversalRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._tv)).apply();
                            ((UniversalRemote)context).executeMethod();
                        }
                        // Without this break the next case would also run, showing a second dialog
                        // and overwriting NewDeviceType with the cable value.
                        break;
                    // Position 1, cable. The preference write uses apply(), which updates the
                    // in-memory preferences at once and writes to disk in the background, so the
                    // new tmpdeviceholder value is readable from these preferences by the time
                    // executeMethod runs.
                    case 1:
                        // A host that is neither class skips both branches, so the tap shows no
                        // dialog and records nothing.
                        if (context.getClass().equals(MainRemote.class)){
                            ((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                            ((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                            ((MainRemote)context).progress.show();
                            ((MainRemote)context).NewDeviceType = context.getResources().getString(R.string._cable);                             //CABLE
                            ((MainRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._cable)).apply();
                            ((MainRemote)context).executeMethod();
                        }
                        else if (context.getClass().equals(UniversalRemote.class)){
                            ((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                            ((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                            ((UniversalRemote)context).progress.show();
                            ((UniversalRemote)context).NewDeviceType = context.getResources().getString(R.string._cable);                             //CABLE
                            ((UniversalRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._cable)).apply();
                            ((UniversalRemote)context).executeMethod();
                        }
                        break;
                    // Position 2, satellite. NewDeviceType and the tmpdeviceholder preference both
                    // get their value from the same string resource, so the two always agree;
                    // whatever _satellite resolves to in the current locale is what both receive.
                    case 2:
                        if (context.getClass().equals(MainRemote.class)){
                            ((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                            ((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                            ((MainRemote)context).progress.show();
                            ((MainRemote)context).NewDeviceType = context.getResources().getString(R.string._satellite);                       //SATELLITE
                            ((MainRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._satellite)).apply();
                            ((MainRemote)context).executeMethod();
                        }
                        else if (context.getClass().equals(UniversalRemote.class)){
                            ((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                            ((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                            ((UniversalRemote)context).progress.show();
                            ((UniversalRemote)context).NewDeviceType = context.getResources().getString(R.string._satellite);                       //SATELLITE
                            ((UniversalRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._satellite)).apply();
                            ((UniversalRemote)context).executeMethod();
                        }
                        break;
                    // Position 3, Blu-ray. The type is looked up by resource id at tap time, so
                    // the stored value follows the resources in effect when the user taps, not
                    // those in effect when the row was drawn.
                    case 3:
                        if (context.getClass().equals(MainRemote.class)){
                            ((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                            ((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                            ((MainRemote)context).progress.show();
                            ((MainRemote)context).NewDeviceType = context.getResources().getString(R.string._bluray);                      ///BLURAY
                            ((MainRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._bluray)).apply();
                            ((MainRemote)context).executeMethod();
                        }
                        else if (context.getClass().equals(UniversalRemote.class)){
                            ((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                            ((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                            ((UniversalRemote)context).progress.show();
                            ((UniversalRemote)context).NewDeviceType = context.getResources().getString(R.string._bluray);                      ///BLURAY
                            ((UniversalRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._bluray)).apply();
                            ((UniversalRemote)context).executeMethod();
                        }
                        break;
                    // Position 4, DVD. A new dialog object is made on every tap, so the host's
                    // progress field always refers to the one shown for the latest choice.
                    case 4:
                        if (context.getClass().equals(MainRemote.class)){
                            ((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                            ((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                            ((MainRemote)context).progress.show();
                            ((MainRemote)context).NewDeviceType = context.getResources().getString(R.string._dvd);                          //DVD
                            ((MainRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._dvd)).apply();
                            ((MainRemote)context).executeMethod();
                        }
                        else if (context.getClass().equals(UniversalRemote.class)){
                            ((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                            ((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                            ((UniversalRemote)context).progress.show();
                            ((UniversalRemote)context).NewDeviceType = context.getResources().getString(R.string._dvd);                          //DVD
                            ((UniversalRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._dvd)).apply();
                            ((UniversalRemote)context).executeMethod();
                        }
                        break;
                    // Position 5, VCR, following the same steps as position 0 with the _vcr
                    // string.
                    case 5:
                        if (context.getClass().equals(MainRemote.class)){
                            ((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                            ((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                            ((MainRemote)context).progress.show();
                            ((MainRemote)context).NewDeviceType = context.getResources().getString(R.string._vcr);                          //VCR
                            ((MainRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._vcr)).apply();
                            ((MainRemote)context).executeMethod();
                        }
                        else if (context.getClass().equals(UniversalRemote.class)){
                            ((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                            ((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                            ((UniversalRemote)context).progress.show();
                            ((UniversalRemote)context).NewDeviceType = context.getResources().getString(R.string._vcr);                          //VCR
                            ((UniversalRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._vcr)).apply();
                            ((UniversalRemote)context).executeMethod();
                        }
                        break;
                    // Position 6, sound bar. As in each device case, the progress message comes
                    // from loading_please_wait and the dialog style from ProgressTheme.
                    case 6:
                        if (context.getClass().equals(MainRemote.class)){
                            ((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                            ((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                            ((MainRemote)context).progress.show();
                            ((MainRemote)context).NewDeviceType = context.getResources().getString(R.string._sound_bar);               //SOUND BAR
                            ((MainRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._sound_bar)).apply();
                            ((MainRemote)context).executeMethod();
                        }
                        else if (context.getClass().equals(UniversalRemote.class)){
                            ((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                            ((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                            ((UniversalRemote)context).progress.show();
                            ((UniversalRemote)context).NewDeviceType = context.getResources().getString(R.string._sound_bar);               //SOUND BAR
                            ((UniversalRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._sound_bar)).apply();
                            ((UniversalRemote)context).executeMethod();
                        }
                        break;
                    // Position 7, CD. Only the resource id of the type string differs from the
                    // neighbouring cases, so adding a device type means adding a case here at the
                    // same index as its label and icon in the arrays given to the constructor.
                    case 7:
                        if (context.getClass().equals(MainRemote.class)) {
                            ((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                            ((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                            ((MainRemote)context).progress.show();
                            ((MainRemote)context).NewDeviceType = context.getResources().getString(R.string._cd);                     //CD
                            ((MainRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._cd)).apply();
                            ((MainRemote)context).executeMethod();
                        }
                        else if (context.getClass().equals(UniversalRemote.class)) {
                            ((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                            ((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                            ((UniversalRemote)context).progress.show();
                            ((UniversalRemote)context).NewDeviceType = context.getResources().getString(R.string._cd);                     //CD
                            ((UniversalRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._cd)).apply();
                            ((UniversalRemote)context).executeMethod();
                        }
                        break;
                    // Position 8, audio amplifier. The tmpdeviceholder key is itself a string
                    // resource, so code reading the saved type must look up the key through the
                    // same resource.
                    case 8:
                        if (context.getClass().equals(MainRemote.class)){
                            ((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                            ((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                            ((MainRemote)context).progress.show();
                            ((MainRemote)context).NewDeviceType = context.getResources().getString(R.string._audio_amplifier);                      //AUDIO AMPLIFIER
                            ((MainRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._audio_amplifier)).apply();
                            ((MainRemote)context).executeMethod();
                        }
                        else if (context.getClass().equals(UniversalRemote.class)){
                            ((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                            ((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                            ((UniversalRemote)context).progress.show();
                            ((UniversalRemote)context).NewDeviceType = context.getResources().getString(R.string._audio_amplifier);                      //AUDIO AMPLIFIER
                            ((UniversalRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._audio_amplifier)).apply();
                            ((UniversalRemote)context).executeMethod();
                        }
                        break;
                    // Position 9, AV receiver. The dialog is created and stored in the host's
                    // progress field before executeMethod is called, so executeMethod can already
                    // reach it through that field.
                    case 9:
                        if (context.getClass().equals(MainRemote.class)){
                            ((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                            ((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                            ((MainRemote)context).progress.show();
                            ((MainRemote)context).NewDeviceType = context.getResources().getString(R.string._av_receiver);                        //AV RECEIVER
                            ((MainRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._av_receiver)).apply();
                            ((MainRemote)context).executeMethod();
                        }
                        else if (context.getClass().equals(UniversalRemote.class)){
                            ((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                            ((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                            ((UniversalRemote)context).progress.show();
                            ((UniversalRemote)context).NewDeviceType = context.getResources().getString(R.string._av_receiver);                        //AV RECEIVER
                            ((UniversalRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._av_receiver)).apply();
                            ((UniversalRemote)context).executeMethod();
                        }
                        break;
                    // Position 10, video accessory. Like each device case, it leaves the current
                    // layout in place and hands control to the host through executeMethod, unlike
                    // position 16, which replaces the layout itself.
                    case 10:
                        if (context.getClass().equals(MainRemote.class)){
                            ((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                            ((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                            ((MainRemote)context).progress.show();
                            ((MainRemote)context).NewDeviceType = context.getResources().getString(R.string._video_accessory);                         //VIDEO ACCESSORY
                            ((MainRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._video_accessory)).apply();
                            ((MainRemote)context).executeMethod();
                        }
                        else if (context.getClass().equals(UniversalRemote.class)){
                            ((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                            ((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                            ((UniversalRemote)context).progress.show();
                            ((UniversalRemote)context).NewDeviceType = context.getResources().getString(R.string._video_accessory);                         //VIDEO ACCESSORY
                            ((UniversalRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._video_accessory)).apply();
                            ((UniversalRemote)context).executeMethod();
                        }
                        break;
                    // Position 11, game console. NewDeviceType is written before executeMethod
                    // runs, so the host sees the new type rather than the one from an earlier tap.
                    case 11:
                        if (context.getClass().equals(MainRemote.class)){
                            ((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                            ((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                            ((MainRemote)context).progress.show();
                            ((MainRemote)context).NewDeviceType = context.getResources().getString(R.string._game_console);                           //GAME CONSOLE
                            ((MainRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._game_console)).apply();
                            ((MainRemote)context).executeMethod();
                        }
                        else if (context.getClass().equals(UniversalRemote.class)){
                            ((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                            ((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                            ((UniversalRemote)context).progress.show();
                            ((UniversalRemote)context).NewDeviceType = context.getResources().getString(R.string._game_console);                           //GAME CONSOLE
                            ((UniversalRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._game_console)).apply();
                            ((UniversalRemote)context).executeMethod();
                        }
                        break;
                    // Position 12, home control. A second tap on the same row repeats the whole
                    // sequence, creating and showing another dialog and calling executeMethod
                    // again.
                    case 12:
                        if (context.getClass().equals(MainRemote.class)){
                            ((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                            ((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                            ((MainRemote)context).progress.show();
                            ((MainRemote)context).NewDeviceType = context.getResources().getString(R.string._home_control);                    //HOME CONTROL
                            ((MainRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._home_control)).apply();
                            ((MainRemote)context).executeMethod();
                        }
                        else if (context.getClass().equals(UniversalRemote.class)){
                            ((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                            ((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                            ((UniversalRemote)context).progress.show();
                            ((UniversalRemote)context).NewDeviceType = context.getResources().getString(R.string._home_control);                    //HOME CONTROL
                            ((UniversalRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._home_control)).apply();
                            ((UniversalRemote)context).executeMethod();
                        }
                        break;
                    // Position 13, air conditioner, stored as the _ac string both in NewDeviceType
                    // and under the tmpdeviceholder preference.
                    case 13:
                        if (context.getClass().equals(MainRemote.class)){
                            ((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                            ((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                            ((MainRemote)context).progress.show();
                            ((MainRemote)context).NewDeviceType = context.getResources().getString(R.string._ac);                 //AIR CONDITIONER
                            ((MainRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._ac)).apply();
                            ((MainRemote)context).executeMethod();
                        }
                        else if (context.getClass().equals(UniversalRemote.class)){
                            ((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                            ((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                            ((UniversalRemote)context).progress.show();
                            ((UniversalRemote)context).NewDeviceType = context.getResources().getString(R.string._ac);                 //AIR CONDITIONER
                            ((UniversalRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._ac)).apply();
                            ((UniversalRemote)context).executeMethod();
                        }
                        break;
                    // Position 14, sound card. The preference edit ends in apply(), which does not
                    // wait for the disk write, so executeMethod is reached without blocking on
                    // storage.
                    case 14:
                        if (context.getClass().equals(MainRemote.class)){
                            ((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                            ((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                            ((MainRemote)context).progress.show();
                            ((MainRemote)context).NewDeviceType = context.getResources().getString(R.string._sound_card);                          //SOUND CARD
                            ((MainRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._sound_card)).apply();
                            ((MainRemote)context).executeMethod();
                        }
                        else if (context.getClass().equals(UniversalRemote.class)){
                            ((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                            ((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                            ((UniversalRemote)context).progress.show();
                            ((UniversalRemote)context).NewDeviceType = context.getResources().getString(R.string._sound_card);                          //SOUND CARD
                            ((UniversalRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._sound_card)).apply();
                            ((UniversalRemote)context).executeMethod();
                        }
                        break;
                    // Position 15, laser disc, the last single-device choice; every position from
                    // 0 through 15 ends by calling executeMethod on a recognised host.
                    case 15:
                        if (context.getClass().equals(MainRemote.class)){
                            ((MainRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                            ((MainRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                            ((MainRemote)context).progress.show();
                            ((MainRemote)context).NewDeviceType = context.getResources().getString(R.string._laser_disc);                          //LASER DISC
                            ((MainRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._laser_disc)).apply();
                            ((MainRemote)context).executeMethod();
                        }
                        else if (context.getClass().equals(UniversalRemote.class)){
                            ((UniversalRemote)context).progress = new ProgressDialog(context, R.style.ProgressTheme);
                            ((UniversalRemote)context).progress.setMessage(context.getResources().getString(R.string.loading_please_wait));
                            ((UniversalRemote)context).progress.show();
                            ((UniversalRemote)context).NewDeviceType = context.getResources().getString(R.string._laser_disc);                          //LASER DISC
                            ((UniversalRemote)context).prefs_device_icon.edit().putString(context.getResources().getString(R.string.tmpdeviceholder), context.getResources().getString(R.string._laser_disc)).apply();
                            ((UniversalRemote)context).executeMethod();
                        }
                        break;
                    // Position 16 opens the combo-device choices in place instead of handing a
                    // type to executeMethod. It flags the host, builds a three-column grid with
                    // its own adapter and makes that grid the only child of the host's main
                    // layout.
                    case 16:

                        // The flag is set on the host before the layout is swapped; a host of any
                        // other class skips it but still gets the new grid below.
                        if(context.getClass().equals(MainRemote.class))
                        {
                            ((MainRemote)context).comboClicked = true;
                        }
                        else if(context.getClass().equals(UniversalRemote.class))
                        {
                            ((UniversalRemote)context).comboClicked = true;
                        }

                        GridView new_gridview;

                        // Built in code with the activity as its context rather than inflated from
                        // a layout, so it has only the settings made below.
                        new_gridview = new GridView(context);

                        // Three columns for the six combo entries below give two full rows: 6 / 3
                        // = 2.
                        new_gridview.setNumColumns(3);

                        // Only MainRemote hides its textView3 header. UniversalRemote keeps its
                        // own views here, though the layout swap below still clears mainlayout for
                        // both.
                        if(context.getClass().equals(MainRemote.class)){
                            // Looked up by id across the whole activity, so MainRemote's layout
                            // must contain textView3 or the next line throws on null.
                            TextView Logo_Header = (TextView) context.findViewById(R.id.textView3);
                            Logo_Header.setVisibility(View.GONE);

                        }

                        // A local label array that shadows the result field; it feeds only the
                        // combo adapter and leaves this adapter's own labels unchanged.
                        String[] result =
                                {
                                        context.getResources().getString(R.string.tvdvd),
                                        context.getResources().getString(R.string.tvvcr),
                                        context.getResources().getString(R.string.cdaux),
                                        context.getResources().getString(R.string.cddvd),
                                        context.getResources().getString(R.string.dvdaux),
                                        context.getResources().getString(R.string.vcrdvr),
                                };


                        // Icon ids parallel to the local labels, six of each, so the combo adapter
                        // gets arrays of matching length; the first two entries share one
                        // drawable.
                        int[] imageId =
                                {
                                        R.drawable.combo_device_image,          //tv_dvd
                                        R.drawable.combo_device_image,          //tv_vcr
                                        R.drawable.combo_device_cdaux_image,    //cd_aux
                                        R.drawable.combo_device_cddvd_image,    //cd_dvd
                                        R.drawable.combo_device_dvdaux_image,   //dvd_aux
                                        R.drawable.combo_device_vcrdvr_image    //vcr_dvr
                                };

                        // Built from the host activity and the two local arrays, in the same
                        // argument order this adapter's own constructor takes.
                        DeviceListAdapterCombo adapter = new DeviceListAdapterCombo
                                (context, result, imageId);

                        // Setting the adapter is what lets the grid ask for its count and rows
                        // once it is attached and laid out.
                        new_gridview.setAdapter(adapter);
                        // Made visible explicitly before it is attached to the layout.
                        new_gridview.setVisibility(View.VISIBLE);

                        // mainlayout must be a RelativeLayout in the host's content: a different
                        // view type fails the cast with ClassCastException, and a missing id
                        // yields null and fails at removeAllViews.
                        RelativeLayout mainlayout = (RelativeLayout) context.findViewById(R.id.mainlayout);

                        // RelativeLayout params with no positioning rules, so the grid sits at the
                        // layout's top-left and sizes to its content.
                        ViewGroup.LayoutParams new_layout_params = new RelativeLayout.LayoutParams
                                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        new_gridview.setLayoutParams(new_layout_params);

                        // Clears every existing child of mainlayout first, so the combo grid
                        // becomes its only child instead of being drawn over the earlier content.
                        mainlayout.removeAllViews();
                        mainlayout.addView(new_gridview);

                        // Ends the combo branch; unlike the device cases, it shows no dialog and
                        // does not call executeMethod.
                        break;

                }



            }
        });
        // The new row goes back to the grid with its listener attached; the Holder is dropped here
        // because it is not stored as the row's tag.
        return rowView;
    }

}
