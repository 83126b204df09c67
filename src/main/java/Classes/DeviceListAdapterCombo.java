/*
 * Shows combo device types as rows with a white-tinted icon and a white label, and on a click
 * passes the chosen type to the hosting remote activity. The activity given to the constructor is
 * the source of the inflater and resources, and also the object the click handler drives. getView
 * builds each row from result[position] and imageId[position]. The row's listener branches first
 * on position, then on the activity's exact class, MainRemote or UniversalRemote. For either host
 * it shows a loading dialog, stores the type string in NewDeviceType and in prefs_device_icon
 * under the tmpdeviceholder key, then calls executeMethod.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdemex.MainRemote;
import com.obdemex.R;
import com.obdemex.UniversalRemote;

/**
 * Every row is built from the three arrays and the activity passed in; the adapter keeps no other
 * state between calls.
 */
public class DeviceListAdapterCombo extends BaseAdapter {

	/**
	 * Row labels, one per row; getCount returns its length, so this array alone decides how many
	 * rows the list shows.
	 */
	String[] result;
	/**
	 * Hosting activity; the click handler compares its exact class and casts it to MainRemote or
	 * UniversalRemote, so a subclass of either one matches neither branch.
	 */
	Activity context;
	/**
	 * Drawable resource ids parallel to result; it needs at least result.length entries, because
	 * getView reads imageId[position] for every row that getCount reports.
	 */
	int[] imageId;
	/**
	 * This adapter's own inflater, tied to the activity passed in.
	 */
	private LayoutInflater inflater = null;

	/**
	 * Keeps references to both arrays as passed, so later changes to their contents show up the
	 * next time rows are rebuilt.
	 */
	public DeviceListAdapterCombo(Activity mainActivity, String[] prgmNameList,
                                  int[] prgmImages) {
		result = prgmNameList;
		context = mainActivity;
		imageId = prgmImages;
		// The inflater is looked up once here and reused by every getView call.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// With six labels, positions 0 to 5 are shown, which are exactly the positions the click
		// switch handles.
		return result.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the label; a caller that needs the
		// text must index result with it.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// The id equals the position, so ids stay meaningful only while the arrays keep their
		// order.
		return position;
	}

	/**
	 * Builds a brand new row on every call and does not reuse convertView, so each scroll
	 * re-inflates and reloads the icon.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The holder is filled only for use inside this call; it is never attached to the row as a
		// tag.
		Holder holder = new Holder();
		View rowView;
		// Inflated with a null parent, so the row's root layout attributes are not resolved
		// against the list.
		rowView = inflater.inflate(R.layout.device_selection_list, null);
		holder.tv = (TextView) rowView.findViewById(R.id.textView1);
		holder.img = (ImageView) rowView.findViewById(R.id.imageView1);

		// The label and the click action share the same position, so result[3] is the text of the
		// row whose click runs case 3.
		holder.tv.setText(result[position]);
		holder.tv.setTextColor(Color.parseColor("#ffffff"));

		// SRC_ATOP with opaque white paints every non-transparent pixel white and leaves
		// transparent pixels untouched, so any icon shape becomes a white silhouette that matches
		// the white text.
		PorterDuffColorFilter  filter =
				new PorterDuffColorFilter (Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
		// Loads the icon for this row through ContextCompat, which resolves the id against the
		// activity's theme.
		Drawable tmp = ContextCompat.getDrawable(context, imageId[position]);
		 tmp.setColorFilter(filter);
		 holder.img.setImageDrawable(tmp);

		// The anonymous listener captures the final position argument, so each row knows its own
		// index without storing it on the view.
		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each entry picks a combo device type and starts loading it in the hosting remote
				switch (position) {
				// Row order is fixed by this switch: 0 tvdvd, 1 tvvcr, 2 cdaux, 3 cddvd, 4 dvdaux,
				// 5 vcrdvr. result and imageId must list the entries in the same order. A position
				// above 5 matches no case, so its click does nothing.
				case 0:
					// Each branch checks the host's class with equals, not instanceof, and then
					// does four steps in order. It replaces the host's progress field with a new
					// themed dialog and shows it. It sets NewDeviceType, writes the same string to
					// prefs_device_icon under tmpdeviceholder, and only then calls executeMethod,
					// so both values are already in place when that call starts. apply() updates
					// the preferences in memory at once and writes them to disk in the background.
					// If the host is neither class, the click does nothing.
					if (context.getClass().equals(com.obdemex.MainRemote.class)) {
						((MainRemote) context).progress = new ProgressDialog(
								context, R.style.ProgressTheme);
						((MainRemote) context)
								.progress
								.setMessage(context
										.getResources()
										.getString(R.string.loading_please_wait));

						((MainRemote) context).progress.show();
						((MainRemote) context).NewDeviceType = context
								.getResources().getString(R.string.tvdvd);
						((MainRemote) context).prefs_device_icon.edit()
								.putString(
										context.getResources().getString(
												R.string.tmpdeviceholder),
										context.getResources().getString(
												R.string.tvdvd)).apply();
						((MainRemote)context).executeMethod();
					}
					else if (context.getClass().equals(UniversalRemote.class)) {
						((UniversalRemote) context).progress = new ProgressDialog(
								context, R.style.ProgressTheme);
						((UniversalRemote) context)
								.progress
								.setMessage(context
										.getResources()
										.getString(R.string.loading_please_wait));
						((UniversalRemote) context).progress.show();

						((UniversalRemote) context).NewDeviceType = context
								.getResources().getString(R.string.tvdvd);
						((UniversalRemote) context).prefs_device_icon.edit()
								.putString(
										context.getResources().getString(
												R.string.tmpdeviceholder),
										context.getResources().getString(
												R.string.tvdvd)).apply();

						((UniversalRemote)context).executeMethod();

					}

					// Without this break, a click on row 0 would fall through and overwrite the
					// type with tvvcr, and so on down the cases.
					break;
				// Same steps as row 0, with the tvvcr string used for both NewDeviceType and the
				// stored preference.
				case 1:
					if (context.getClass().equals(com.obdemex.MainRemote.class)) {
						((MainRemote) context).progress = new ProgressDialog(
								context, R.style.ProgressTheme);
						((MainRemote) context)
								.progress
								.setMessage(context
										.getResources()
										.getString(R.string.loading_please_wait));

						((MainRemote) context).progress.show();
						((MainRemote) context).NewDeviceType = context
								.getResources().getString(R.string.tvvcr);
						((MainRemote) context).prefs_device_icon.edit()
								.putString(
										context.getResources().getString(
												R.string.tmpdeviceholder),
										context.getResources().getString(
												R.string.tvvcr)).apply();
						((MainRemote)context).executeMethod();

					}
					else if (context.getClass().equals(UniversalRemote.class)) {
						((UniversalRemote) context).progress = new ProgressDialog(
								context, R.style.ProgressTheme);
						((UniversalRemote) context)
								.progress
								.setMessage(context
										.getResources()
										.getString(R.string.loading_please_wait));
						((UniversalRemote) context).progress.show();

						((UniversalRemote) context).NewDeviceType = context
								.getResources().getString(R.string.tvvcr);
						((UniversalRemote) context).prefs_device_icon.edit()
								.putString(
										context.getResources().getString(
												R.string.tmpdeviceholder),
										context.getResources().getString(
												R.string.tvvcr)).apply();
						((UniversalRemote)context).executeMethod();

					}

					break;
				// Same steps, with the cdaux string stored.
				case 2:
					if (context.getClass().equals(com.obdemex.MainRemote.class)) {
						((MainRemote) context).progress = new ProgressDialog(
								context, R.style.ProgressTheme);
						((MainRemote) context)
								.progress
								.setMessage(context
										.getResources()
										.getString(R.string.loading_please_wait));

						((MainRemote) context).progress.show();
						((MainRemote) context).NewDeviceType = context
								.getResources().getString(R.string.cdaux);
						((MainRemote) context).prefs_device_icon.edit()
								.putString(
										context.getResources().getString(
												R.string.tmpdeviceholder),
										context.getResources().getString(
												R.string.cdaux)).apply();
						((MainRemote)context).executeMethod();

					}
					else if (context.getClass().equals(UniversalRemote.class)) {
						((UniversalRemote) context).progress = new ProgressDialog(
								context, R.style.ProgressTheme);
						((UniversalRemote) context)
								.progress
								.setMessage(context
										.getResources()
										.getString(R.string.loading_please_wait));
						((UniversalRemote) context).progress.show();

						((UniversalRemote) context).NewDeviceType = context
								.getResources().getString(R.string.cdaux);
						((UniversalRemote) context).prefs_device_icon.edit()
								.putString(
										context.getResources().getString(
												R.string.tmpdeviceholder),
										context.getResources().getString(
												R.string.cdaux)).apply();
						((UniversalRemote)context).executeMethod();

					}

					break;
				// Same steps, with the cddvd string stored.
				case 3:
					if (context.getClass().equals(com.obdemex.MainRemote.class)) {
						((MainRemote) context).progress = new ProgressDialog(
								context, R.style.ProgressTheme);
						((MainRemote) context)
								.progress
								.setMessage(context
										.getResources()
										.getString(R.string.loading_please_wait));

						((MainRemote) context).progress.show();
						((MainRemote) context).NewDeviceType = context
								.getResources().getString(R.string.cddvd);
						((MainRemote) context).prefs_device_icon.edit()
								.putString(
										context.getResources().getString(
												R.string.tmpdeviceholder),
										context.getResources().getString(
												R.string.cddvd)).apply();
						((MainRemote)context).executeMethod();

					}
					else if (context.getClass().equals(UniversalRemote.class)) {
						((UniversalRemote) context).progress = new ProgressDialog(
								context, R.style.ProgressTheme);
						((UniversalRemote) context)
								.progress
								.setMessage(context
										.getResources()
										.getString(R.string.loading_please_wait));
						((UniversalRemote) context).progress.show();

						((UniversalRemote) context).NewDeviceType = context
								.getResources().getString(R.string.cddvd);
						((UniversalRemote) context).prefs_device_icon.edit()
								.putString(
										context.getResources().getString(
												R.string.tmpdeviceholder),
										context.getResources().getString(
												R.string.cddvd)).apply();
						((UniversalRemote)context).executeMethod();

					}

					break;
				// Same steps, with the dvdaux string stored.
				case 4:
					if (context.getClass().equals(com.obdemex.MainRemote.class)) {
						((MainRemote) context).progress = new ProgressDialog(
								context, R.style.ProgressTheme);
						((MainRemote) context)
								.progress
								.setMessage(context
										.getResources()
										.getString(R.string.loading_please_wait));

						((MainRemote) context).progress.show();
						((MainRemote) context).NewDeviceType = context
								.getResources().getString(R.string.dvdaux);
						((MainRemote) context).prefs_device_icon.edit()
								.putString(
										context.getResources().getString(
												R.string.tmpdeviceholder),
										context.getResources().getString(
												R.string.dvdaux)).apply();
						((MainRemote)context).executeMethod();

					}
					else if (context.getClass().equals(UniversalRemote.class)) {
						((UniversalRemote) context).progress = new ProgressDialog(
								context, R.style.ProgressTheme);
						((UniversalRemote) context)
								.progress
								.setMessage(context
										.getResources()
										.getString(R.string.loading_please_wait));
						((UniversalRemote) context).progress.show();

						((UniversalRemote) context).NewDeviceType = context
								.getResources().getString(R.string.dvdaux);
						((UniversalRemote) context).prefs_device_icon.edit()
								.putString(
										context.getResources().getString(
												R.string.tmpdeviceholder),
										context.getResources().getString(
												R.string.dvdaux)).apply();
						((UniversalRemote)context).executeMethod();

					}

					break;
				// Same steps, with the vcrdvr string stored; this is the last handled position.
				case 5:
					if (context.getClass().equals(com.obdemex.MainRemote.class)) {
						((MainRemote) context).progress = new ProgressDialog(
								context, R.style.ProgressTheme);
						((MainRemote) context)
								.progress
								.setMessage(context
										.getResources()
										.getString(R.string.loading_please_wait));
						((MainRemote) context).progress.show();
						((MainRemote) context).NewDeviceType = context
								.getResources().getString(R.string.vcrdvr);
						((MainRemote) context).prefs_device_icon.edit()
								.putString(
										context.getResources().getString(
												R.string.tmpdeviceholder),
										context.getResources().getString(
												R.string.vcrdvr)).apply();
						((MainRemote)context).executeMethod();

					}
					else if (context.getClass().equals(UniversalRemote.class)) {
						((UniversalRemote) context).progress = new ProgressDialog(
								context, R.style.ProgressTheme);
						((UniversalRemote) context)
								.progress
								.setMessage(context
										.getResources()
										.getString(R.string.loading_please_wait));
						((UniversalRemote) context).progress.show();

						((UniversalRemote) context).NewDeviceType = context
								.getResources().getString(R.string.vcrdvr);
						((UniversalRemote) context).prefs_device_icon.edit()
								.putString(
										context.getResources().getString(
												R.string.tmpdeviceholder),
										context.getResources().getString(
												R.string.vcrdvr)).apply();
						((UniversalRemote)context).executeMethod();

					}

					break;
				}
			}
		});
		// The click listener is attached to the whole row, not only the label or icon, so a tap
		// anywhere on the row triggers it.
		return rowView;
	}

	/**
	 * Groups the label and icon views of one row while getView fills them in.
	 */
	public class Holder {
		TextView tv;
		ImageView img;
	}


}
