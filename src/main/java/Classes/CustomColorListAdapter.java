/*
 * Renders each string both as a row's text and as that row's background color, reusing a recycled
 * row view when the list offers one.
 */
package Classes;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obdemex.R;

public class CustomColorListAdapter extends ArrayAdapter<String> {
    String coloritem[];

    public CustomColorListAdapter(Context context, int resource, String[] coloritem) {
        super(context, resource, coloritem);
        this.coloritem = coloritem;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            // Inflated only when no recycled view is supplied.
            view = LayoutInflater.from(getContext()).inflate(R.layout.colorlistview, null);
        }
        String item = getItem(position);
        if (item != null) {
            TextView itemView = (TextView) view.findViewById(R.id.listViewText);
            itemView.setText(coloritem[position]);
            // parseColor accepts forms like "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException on anything else, so each entry must be a valid color
            // string.
            itemView.setBackgroundColor(Color.parseColor(coloritem[position]));
        }

        return view;
    }

}
