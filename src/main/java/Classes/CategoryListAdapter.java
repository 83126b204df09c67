/*
 * Shows one row per label with a white-tinted icon taken from the image id at the same index. When
 * the adapter is built on a MainRemote or UniversalRemote activity, each row render also sets that
 * activity's prefs_device_icon. A row click sets the activity's CategoryClicked flag and retitles
 * its toolbar. Clicking row 0 then builds a three-column grid of device types backed by
 * DeviceListAdapter and fades it in as the only content of the activity's mainlayout. The label
 * and image id arrays must stay index-aligned.
 */
package Classes;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.obdemex.MainRemote;
import com.obdemex.R;
import com.obdemex.UniversalRemote;

public class CategoryListAdapter extends BaseAdapter {
    /**
     * Later cast to MainRemote, UniversalRemote or Activity, so it must be the activity passed to
     * the constructor, not some other context.
     */
    Context context;
    /**
     * getCount returns this array's length, so imageId needs at least as many entries or getView
     * fails with an index error at the higher positions.
     */
    String[] result;
    int[] imageId;
    /**
     * Fetched once from the activity's system service and reused for every row.
     */
    private LayoutInflater inflater = null;

    public CategoryListAdapter(Activity activity, String[] prgmNameList, int[] prgmImages) {
        result = prgmNameList;
        context = activity;
        imageId = prgmImages;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return result.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the label, so any caller of getItem gets an Integer
        // index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        TextView tv;
        ImageView img;

    }

    /**
     * Each call inflates a new row and a new Holder, binds label and icon by position, and
     * attaches a click listener for that position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder = new Holder();
        View rowView;
        // With a null parent, the XML root's layout params are not resolved against the list.
        rowView = inflater.inflate(R.layout.device_selection_list, null);
        holder.tv = (TextView) rowView.findViewById(R.id.textView1);
        holder.img = (ImageView) rowView.findViewById(R.id.imageView1);
        holder.tv.setText(result[position]);
        holder.tv.setPadding(15, 15, 15, 15);
        holder.tv.setTextColor(Color.parseColor("#ffffff"));
        // SRC_ATOP with opaque white paints every opaque pixel of the icon white and keeps its
        // transparency, so a black glyph shows as a white one.
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(
                Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        Drawable dImage = ContextCompat.getDrawable(context, imageId[position]);

        dImage.setColorFilter(colorFilter);
        holder.img.setImageDrawable(dImage);
        try {
            // getClass().equals matches only the exact class, so a subclass of either activity
            // gets no preferences assigned, and any exception from the lookup is dropped.
            if (context.getClass().equals(MainRemote.class)) {
                ((MainRemote) context).prefs_device_icon = context.getSharedPreferences(
                        context.getResources().getString(R.string.remote_icons), Context.MODE_PRIVATE);
            } else if (context.getClass().equals(UniversalRemote.class)) {
                ((UniversalRemote) context).prefs_device_icon = context.getSharedPreferences(
                        context.getResources().getString(R.string.remote_icons), Context.MODE_PRIVATE);
            }
        } catch (Exception ex) {
        }
        rowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The final position parameter is captured, so each listener acts on the index of
                // the row it was attached to; positions other than 0 and 1 do nothing.
                switch (position) {
                    // Position 1 raises the flag, retitles the toolbar, hides textView3 in
                    // MainRemote and builds a two-column grid with eight device names.
                    case 1:
                        try {
                            if (context.getClass().equals(MainRemote.class)) {
                                ((MainRemote) context).CategoryClicked = true;
                            } else if (context.getClass().equals(UniversalRemote.class)) {
                                ((UniversalRemote) context).CategoryClicked = true;
                            }
                        } catch (Exception ex) {
                        }

                        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context, R.style.PurpleDialog);
                        builderSingle.setTitle(context.getResources().getString(R.string.choose_device));
                        builderSingle.setCancelable(false);
                        try {
                            if (context.getClass().equals(MainRemote.class)) {

                                ((MainRemote) context).toolbar.setTitle(context.getResources().getString(R.string.choose_device));
                            } else if (context.getClass().equals(UniversalRemote.class)) {
                                ((UniversalRemote) context).toolbar.setTitle(context.getResources().getString(R.string.choose_device));

                            }
                        } catch (Exception e) {
                        }
                        GridView gridview = new GridView(context);
                        gridview.setNumColumns(2);
                        // textView3 is looked up and hidden only when the context is exactly
                        // MainRemote.
                        try {
                            if (context.getClass().equals(MainRemote.class)) {
                                ((TextView) ((Activity) context).findViewById(R.id.textView3)).setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }
                        String deviceList[] = {
                                context.getResources().getString(R.string.android_tv),
                                context.getResources().getString(R.string.chromecast),
                                context.getResources().getString(R.string.fire_tv),
                                context.getResources().getString(R.string.lg_smart_tv),
                                context.getResources().getString(R.string.pc_mouse),
                                context.getResources().getString(R.string.roku_tv),
                                context.getResources().getString(R.string.samsung_smart_tv),
                                context.getResources().getString(R.string.xbox_one)
                        };
                        break;
                    // Position 0 runs the same flag and title steps, then swaps the activity's
                    // content for a grid of device types.
                    case 0:
                        try {
                            if (context.getClass().equals(MainRemote.class)) {
                                ((MainRemote) context).CategoryClicked = true;
                            } else if (context.getClass().equals(UniversalRemote.class)) {
                                ((UniversalRemote) context).CategoryClicked = true;
                            }
                        } catch (Exception ex) {
                        }

                        AlertDialog.Builder builderSingle1 = new AlertDialog.Builder(context, R.style.PurpleDialog);
                        builderSingle1.setTitle(context.getResources().getString(R.string.choose_device));
                        builderSingle1.setCancelable(false);
                        GridView gridview1 = new GridView(context);
                        // Three columns across the 17 entries below give five full rows and a
                        // sixth with two cells.
                        gridview1.setNumColumns(3);

                        try {
                            if (context.getClass().equals(MainRemote.class)) {
                                ((MainRemote) context).toolbar.setTitle(context.getResources().getString(R.string.choose_device));
                                // Both activity branches add 30 pixels of bottom padding; any
                                // other context gets none.
                                gridview1.setPadding(0, 0, 0, 30);
                            } else if (context.getClass().equals(UniversalRemote.class)) {
                                ((UniversalRemote) context).toolbar.setTitle(context.getResources().getString(R.string.choose_device));
                                gridview1.setPadding(0, 0, 0, 30);
                            }
                        } catch (Exception e) {
                        }
                        try {
                            if (context.getClass().equals(MainRemote.class)) {
                                ((TextView) ((Activity) context).findViewById(R.id.textView3)).setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                        }

                        // The 17 names pair by index with the 17 drawables in deviceImage1, for
                        // example index 0 television with ic_tv and index 16 device_combos with
                        // combo_device_image.
                        String deviceList1[] = {
                                context.getResources().getString(R.string.television),
                                context.getResources().getString(R.string.cable_box),
                                context.getResources().getString(R.string.satellite_receiver),
                                context.getResources().getString(R.string.bluray),
                                context.getResources().getString(R.string.dvd),
                                context.getResources().getString(R.string.vcr),
                                context.getResources().getString(R.string.sound_bar),
                                context.getResources().getString(R.string.cd),
                                context.getResources().getString(R.string.audio_amp),
                                context.getResources().getString(R.string.av_receiver),
                                context.getResources().getString(R.string.video_accessory),
                                context.getResources().getString(R.string.game_console),
                                context.getResources().getString(R.string.home_control),
                                context.getResources().getString(R.string.air_conditioner),
                                context.getResources().getString(R.string.sound_card),
                                context.getResources().getString(R.string.laser_disc),
                                context.getResources().getString(R.string.device_combos)
                        };
                        int deviceImage1[] = {
                                R.drawable.ic_tv_black_48dp,
                                R.drawable.ic_settings_input_hdmi_black_48dp,
                                R.drawable.ic_settings_input_hdmi_black_48dp,
                                R.drawable.ic_movie_black_48dp,
                                R.drawable.ic_movie_black_48dp,
                                R.drawable.ic_settings_input_composite_black_48dp,
                                R.drawable.ic_speaker_black_48dp,
                                R.drawable.ic_radio_black_48dp,
                                R.drawable.ic_speaker_black_48dp,
                                R.drawable.ic_settings_input_hdmi_black_48dp,
                                R.drawable.ic_settings_input_hdmi_black_48dp,
                                R.drawable.ic_videogame_asset_black_48dp,
                                R.drawable.ic_lightbulb_outline_black_48dp,
                                R.drawable.ic_ac_unit_black_48dp,
                                R.drawable.ic_speaker_black_48dp,
                                R.drawable.ic_settings_input_composite_black_48dp,
                                R.drawable.combo_device_image
                        };
                        // The cast is safe only because the constructor received an Activity.
                        gridview1.setAdapter(new DeviceListAdapter((Activity) context, deviceList1, deviceImage1));

                        Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out_new);
                        fadeOut.setStartOffset(0);

                        // Replace the main layout content with the device grid
                        RelativeLayout mainLayout = (RelativeLayout) ((Activity) context).findViewById(R.id.mainlayout);
                        // Clearing mainlayout removes the current list, including this row, so the
                        // grid becomes its only child instead of being stacked over the old views.
                        mainLayout.removeAllViews();
                        mainLayout.addView(gridview1);

                        Animation fadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in_new);
                        fadeIn.setStartOffset(0);
                        // The grid is added before animating, so the fade-in starts once it is in
                        // the layout.
                        gridview1.startAnimation(fadeIn);
                        break;
                }
            }
        });
        // Returned with its listener set, so the click behavior applies to every row the list
        // shows.
        return rowView;
    }
}
