/*
 * Builds a fixed page of 24 remote buttons for the MainRemote activity, reading labels and IR
 * codes from its remoteDB under the table "main_samsung2" with button keys 45 to 68. Each button
 * gets the same shaded shape tinted #596174, and a tap sends its code, then may open an
 * interstitial through AppAdvertisement.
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

public class ThirdFragment  extends Fragment {

    Button[] buttons = new Button[24];
    int k;

    public static ThirdFragment newInstance(String text) {

        ThirdFragment f = new ThirdFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }

    /**
     * Index i maps to DB key i + 45, so button45 is key "45" and button68 is key "68".
     */
    private static final int[] idArray = {R.id.button45, R.id.button46, R.id.button47, R.id.button48, R.id.button49, R.id.button50,
            R.id.button51, R.id.button52, R.id.button53, R.id.button54, R.id.button55, R.id.button56, R.id.button57, R.id.button58,
            R.id.button59, R.id.button60, R.id.button61, R.id.button62, R.id.button63, R.id.button64, R.id.button65, R.id.button66,
            R.id.button67, R.id.button68};

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.third_frag, container, false);

        for (int i = 0; i < idArray.length; i++) {

            buttons[i] = rootView.findViewById(idArray[i]);

            try{

                    // Underscores in stored names show as spaces; a failed lookup leaves the label
                    // empty.
                    buttons[i].setText(((MainRemote)(getActivity())).remoteDB.GetButtonName("main_samsung2",String.valueOf(i+45)).replaceAll("_", " "));

            }catch (Exception e){
                buttons[i].setText("");
            }
            final int position = i;

            // No stored colour, shape or opacity is read here, so every button on this page looks
            // the same.
            Drawable del = getActivity().getResources().getDrawable(R.drawable.button_shaded);
            del.setColorFilter(Color.parseColor("#596174"), PorterDuff.Mode.SRC_ATOP);
            buttons[i].setBackgroundDrawable(del);
            buttons[i].setPadding(2,2,2,2);

            buttons[i].setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {

                    // A failed lookup or send is skipped, and the ad check below still runs.
                    try {

                        ((MainRemote)(getActivity())).irSend(((MainRemote)(getActivity())).remoteDB.GetButtonIR("main_samsung2",String.valueOf(position + 45)));

                    }catch (Exception e){}

                    try {
                        AppAdvertisement.onStart(getContext());
                        if (AppAdvertisement.showAdDialogIfNeeded(getContext())){
                            Intent intent = new Intent(getContext(), MainInterstitial.class );
                            startActivity(intent);
                        }
                    }catch (Exception e){}
                }
            });
        }

        return rootView;
    }
}
