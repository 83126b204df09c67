/*
 * Lists saved remotes by name and icon, and on a click opens the chosen remote in UniversalRemote.
 * A click turns the row name into a table name by replacing spaces with underscores. It then opens
 * a RemoteDB on the activity, calls GetButtonIR with that name and "0", and logs the result. Next
 * it closes the host's own remoteDB, records the name through SaveRemoteNametoFile, starts
 * UniversalRemote with FragPosition 0 and TABLENAME, and finishes the current activity. If
 * starting from the application context throws, the catch repeats these steps and calls
 * startActivity on the activity itself.
 */
package Classes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;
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

import java.io.File;

public class DeviceListAdapterSavedRemotes extends BaseAdapter {

	String[] result;
	Activity context;
	int[] imageId;
	private LayoutInflater inflater = null;
	/**
	 * Set on each click to a new RemoteDB for the activity; if construction throws, it keeps its
	 * previous value.
	 */
	public RemoteDB remoteDB;

	public DeviceListAdapterSavedRemotes(Activity mainActivity, String[] prgmNameList,
			int[] prgmImages) {
		result = prgmNameList;
		context = mainActivity;
		imageId = prgmImages;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return result.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		View rowView;
		rowView = inflater.inflate(R.layout.device_selection_list, null);
		holder.tv = (TextView) rowView.findViewById(R.id.textView1);
		holder.img = (ImageView) rowView.findViewById(R.id.imageView1);

		// Any exception while filling the row, for example imageId being shorter than result, is
		// swallowed, and the row keeps its layout defaults.
		try{

			holder.tv.setText(result[position]);
			holder.tv.setTextColor(Color.parseColor("#ffffff"));

			PorterDuffColorFilter  filter =
					new PorterDuffColorFilter (Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
			Drawable tmp = ContextCompat.getDrawable(context, imageId[position]);
			tmp.setColorFilter(filter);
			holder.img.setImageDrawable(tmp);

		}catch (Exception e){}

		rowView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String name2 = result[position];
				// The table name is derived from the label, for example "Living Room TV" becomes
				// "Living_Room_TV".
				name2 = name2.replaceAll(" ", "_");

				Log.d("nameclickis ", name2);
				File tablesdb = new File(
						Environment.getExternalStorageDirectory(), "IRRemoteDB");

				try {
					remoteDB = new RemoteDB(context);
				} catch (Exception e) {
				}

				String IRtest = remoteDB.GetButtonIR(name2, "0");
				Log.d("inputDB ", IRtest);

				try {

					Log.d("nameclickis1", name2);

					try{
						// The host's database is closed before the next activity opens, and any
						// failure in closing is ignored so the switch still goes ahead.
						if (context.getClass().equals(com.obdemex.MainRemote.class)) {
							((MainRemote) context).remoteDB.CloseDB();
						}
						else if (context.getClass().equals(UniversalRemote.class)) {
							((UniversalRemote) context).remoteDB.CloseDB();
						}
					}catch (Exception e){}

					// UniversalRemote is started with fragment position 0 and the underscored name
					// in the TABLENAME extra.
					Intent intent = new Intent();
					intent.setClass(context.getApplicationContext(),
					UniversalRemote.class);
					intent.putExtra("FragPosition", 0);
					intent.putExtra("TABLENAME", name2.replace(" ", "_"));

					try{
						if (context.getClass().equals(com.obdemex.MainRemote.class)) {
							((MainRemote) context).SaveRemoteNametoFile(name2.replace(" ", "_"));
						}
						else if (context.getClass().equals(UniversalRemote.class)) {
							((UniversalRemote) context).SaveRemoteNametoFile(name2.replace(" ", "_"));
						}
					}catch (Exception e){}

					// Starting an activity from a non-activity context without
					// FLAG_ACTIVITY_NEW_TASK throws on many Android versions, and that exception
					// sends control to the catch below.
					context.getApplicationContext().startActivity(intent);
					context.finish();


				} catch (Exception e) {
					// Starting from the application context failed; retry from the hosting activity

					try{
						if (context.getClass().equals(com.obdemex.MainRemote.class)) {
							((MainRemote) context).remoteDB.CloseDB();
						}
						else if (context.getClass().equals(UniversalRemote.class)) {
							((UniversalRemote) context).remoteDB.CloseDB();
						}
					}catch (Exception ex){}
					Intent intent = new Intent();
					intent.setClass(context.getApplicationContext(),
							UniversalRemote.class);
					intent.putExtra("FragPosition", 0);
					intent.putExtra("TABLENAME", name2.replace(" ", "_"));

					try{
						// The retry starts from the activity, which needs no new-task flag, then
						// finishes it; the exact class check means other hosts get no retry.
						if (context.getClass().equals(com.obdemex.MainRemote.class)) {
							((MainRemote) context).SaveRemoteNametoFile(name2.replace(" ", "_"));
							((MainRemote) context).startActivity(intent);
							((MainRemote) context).finish();
						}
						else if (context.getClass().equals(UniversalRemote.class)) {
							((UniversalRemote) context).SaveRemoteNametoFile(name2.replace(" ", "_"));
							((UniversalRemote) context).startActivity(intent);
							((UniversalRemote) context).finish();
						}
					}catch (Exception ex){}



				}

			}

		});
		return rowView;
	}

	public class Holder {
		TextView tv;
		ImageView img;
	}


}
