/*
 * Builds the first page of remote-control buttons, 21 in all. Each button's label and IR code are
 * read from the host activity's button database under the "main_samsung2" remote, using the
 * button's position as the key. Every press sends that button's code through the host activity. It
 * then asks AppAdvertisement whether to show an ad and, if so, opens MainInterstitial. The host
 * activity is cast to MainRemote, and errors in these calls are caught and ignored.
 */
package caltanex;

import Classes.AppAdvertisement;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.obdemex.MainInterstitial;
import com.obdemex.MainRemote;
import com.obdemex.R;

public class FirstFragment extends Fragment {

    /**
     * The position in this array is the database key for the button, so reordering entries changes
     * which name and IR code each view gets.
     */
    private static final int[] idArray = { R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,  R.id.button6,  R.id.button7,  R.id.button8,  R.id.button9, R.id.button10,R.id.button11,R.id.button12,R.id.button13,R.id.button14,R.id.button15,R.id.button16,R.id.button17,R.id.button18,R.id.button19,R.id.button20};
    Button Power,VolumePlus,VolumeMinus,ChannelUp,ChannelDown,MenuUp,MenuDown,MenuLeft,MenuRight,MenuSelect;
    /**
     * Only the first idArray.length slots, 0 to 20, are filled.
     */
    Button buttons[]= new Button[22];
    int k;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        View rootView = inflater.inflate(R.layout.first_frag, container, false);

        for(int j = 0; j< idArray.length; j++) {
            buttons[j] = rootView.findViewById(idArray[j]);
            // The first button is highlighted in red
            if(j==0){
                // Button 0 gets a red tint and all others a grey one, both applied over the same
                // shaded drawable with SRC_ATOP.
                Drawable d = getActivity().getResources().getDrawable( R.drawable.button_shaded);
                d.setColorFilter(Color.parseColor("#FF0000"), PorterDuff.Mode.SRC_ATOP );
                buttons[j].setBackgroundDrawable(d);
            } else {
                Drawable d = getActivity().getResources().getDrawable( R.drawable.button_shaded);
                d.setColorFilter(Color.parseColor("#596174"), PorterDuff.Mode.SRC_ATOP );
                buttons[j].setBackgroundDrawable(d);
            }
            buttons[j].setPadding(2, 2, 2, 2);
            try{
                // For j = 3 the key is "3". A stored name such as "CH_UP" is shown as "CH UP". Any
                // exception, such as a missing entry or a host that is not MainRemote, leaves the
                // label blank.
                buttons[j].setText(((MainRemote)getActivity()).remoteDB.GetButtonName("main_samsung2", String.valueOf(j)).replaceAll("_"," "));
            }
            catch (Exception e){
                buttons[j].setText("");
            }

            // The listener needs a final copy of j, because the loop variable changes.
            final int position=j;

            buttons[j].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A failed lookup or send is swallowed, so a button without a stored code does
                    // nothing.
                    try {
                        ((MainRemote)getActivity()).irSend(((MainRemote)getActivity()).remoteDB.GetButtonIR("main_samsung2",String.valueOf(position)));
                    }
                    catch (Exception e)
                    {

                    }

                    // This runs after every press, even if sending failed. Exceptions from the ad
                    // check are ignored so they cannot break the button.
                    try {
                        AppAdvertisement.onStart(getContext());
                        boolean k = AppAdvertisement.showAdDialogIfNeeded(getContext());
                        if (k) {
                            Intent mainIntent = new Intent(getContext(), MainInterstitial.class);
                            startActivity(mainIntent);
                        }
                    }catch (Exception e)
                    {

                    }

                }


            });

        }

        return rootView;
    }


    /**
     * The data is stored under "msg", but onCreateView never reads it.
     */
    public static FirstFragment newInstance(String data) {
        FirstFragment fragment = new FirstFragment();
        Bundle newFragment = new Bundle();

        newFragment.putString("msg", data);
        fragment.setArguments(newFragment);
        return fragment;
    }
}
