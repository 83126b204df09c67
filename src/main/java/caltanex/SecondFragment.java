/*
 * Builds the second page of 24 remote-control buttons, labelled and wired from the same
 * "main_samsung2" database entries as the first page. Its keys continue from 21, so the two pages
 * together cover keys 0 to 44. A press sends the stored IR code through the MainRemote host and
 * may then open MainInterstitial when AppAdvertisement asks for it. All buttons get the same grey
 * tint.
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

public class SecondFragment extends Fragment {

    /**
     * Index j in this array maps to key j+21: button21 is j = 0 and key "21", and button44 is j =
     * 23 and key "44".
     */
    private static final int[] idArray = { R.id.button21, R.id.button22, R.id.button23, R.id.button24, R.id.button25, R.id.button26,  R.id.button27,  R.id.button28,  R.id.button29,  R.id.button30, R.id.button31,R.id.button32,R.id.button33,R.id.button34,R.id.button35,R.id.button36,R.id.button37,R.id.button38,R.id.button39,R.id.button40,R.id.button41,R.id.button42,R.id.button43,R.id.button44 };
    Button Power,VolumePlus,VolumeMinus,ChannelUp,ChannelDown,MenuUp,MenuDown,MenuLeft,MenuRight,MenuSelect;
    Button buttons[] = new Button[24];
    int k;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        View rootView = inflater.inflate(R.layout.second_frag, container, false);

        for(int j = 0; j< idArray.length; j++) {
            buttons[j] = rootView.findViewById(idArray[j]);

            // Buttons on this page continue the numbering from 21
            try{
                // If the lookup fails or the host is not MainRemote, the button is left with an
                // empty label.
                buttons[j].setText(((MainRemote)getActivity()).remoteDB.GetButtonName("main_samsung2", String.valueOf(j+21)).replaceAll("_"," "));
            }
            catch (Exception e){
                buttons[j].setText("");
            }
            // Unlike the first page, no button here is highlighted, so every one gets the grey
            // tint.
            Drawable d = getActivity().getResources().getDrawable( R.drawable.button_shaded);
            d.setColorFilter(Color.parseColor("#596174"), PorterDuff.Mode.SRC_ATOP );
            buttons[j].setBackgroundDrawable(d);
            buttons[j].setPadding(2, 2, 2, 2);

            final int position=j;

            buttons[j].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same +21 offset used for the label must be used here, or a press would
                    // send another button's code. Errors are ignored.
                    try {
                        ((MainRemote)getActivity()).irSend(((MainRemote)getActivity()).remoteDB.GetButtonIR("main_samsung2",String.valueOf(position+21)));
                    }
                    catch (Exception e)
                    {

                    }
                    // The ad check runs after every press, and its errors are swallowed so the
                    // button keeps working.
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
     * The data is stored under "msg", but this class never reads it.
     */
    public static SecondFragment newInstance(String data) {
        SecondFragment fragment = new SecondFragment();
        Bundle newFragment = new Bundle();

        newFragment.putString("msg", data);
        fragment.setArguments(newFragment);
        return fragment;
    }
}
