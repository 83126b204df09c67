/*
 * Drives an on-screen keyboard and touch pad built from views that already exist in the given
 * Activity. The constructor looks up buttons by id, styles them from a Settings radius value and
 * KeyBoardTheme colors, and attaches listeners. Each key press appends the key's label to the main
 * text view and sends that label through a new TCPSocketConnection; the touch pad and the two
 * mouse buttons send coordinates or fixed commands the same way. Caps and number modes rewrite
 * button labels in place, so a key sends whatever text it shows when clicked. A background thread
 * clears the typed text 1.5 seconds after the last press, and each new press interrupts and
 * replaces that thread.
 */
package AlleVo.keyboard;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdemex.R;

import java.util.ArrayList;

/**
 * Holds every button and flag the listeners share, so all handlers read and change the same state
 * on this one instance.
 */
public class Keyboard {
    /**
     * The TextView that key presses echo into; setupKeys sets it, and the ClearText thread empties
     * it.
     */
    private TextView mainTextView;
    private Button shift;
    /**
     * Label of the last key or symbol-mode shift press; the click handlers share it, and it is the
     * text sent over TCPSocketConnection.
     */
    private String message;
	private Button num;

	/**
	 * True while letters show in upper case; numberAction forces it false whenever the number page
	 * changes.
	 */
	private boolean shift_on_off;
	/**
	 * Together with num_on_off1 this picks the label set in numberAction: both false means
	 * letters, num_on_off2 true means a symbol page is shown, and num_on_off1 true selects the
	 * second symbol page; while either is true the shift key sends its label instead of toggling
	 * case.
	 */
	private boolean num_on_off2 ;
	private boolean num_on_off1 ;

    /**
     * Fixed order that other methods index by: 0 to 25 are A to Z, then 26 DOTCOM, 27 RETURN, 28
     * DELETE, 29 SPACE, 30 COMMA, 31 NUMS, 32 PERIOD, 33 SLASH.
     */
    private  ArrayList<Button> keys_array;

	private Button mouseLeft;
	private Button mouseRight;

	/**
	 * The thread waiting to clear the text; it is null before the first key press and again for a
	 * moment after each press, between the interrupt and ClearText.
	 */
	private Thread clearingThread;

	/**
	 * Source of the board, key, text and mouse-button colors, all passed as strings to
	 * Color.parseColor, so each must be in a form that method accepts, such as "#RRGGBB".
	 */
	private KeyBoardTheme keyboardTheme;

	private LinearLayout boardLayout;

    /**
     * Every view lookup goes through this activity, so it must be set before any setup step runs.
     */
    private Activity activity;

	private LinearLayout mouseView;

	/**
	 * Supplies the radius string that picks one of the buttontheme drawables for keys, shift and
	 * mouse buttons.
	 */
	private Settings setting;

	/**
	 * linear1 and linear2 are children of parentlinear; numberAction sets their weights to 0 or
	 * 0.5 and changes the parent weight sum to match.
	 */
	private LinearLayout linear1,linear2,parentlinear;



	/**
	 * The order of steps matters: the activity comes first because later steps find views through
	 * it, and Settings comes before any radius check. The theme must be set before the keys,
	 * because intitKeyboardTheme tints the board and setupKeys reads the key and text colors from
	 * the theme.
	 */
	public Keyboard(Activity activity){
		this.setActivity(activity);

		setting = new Settings(this.getActivity());

		intitKeyboardTheme(new KeyBoardTheme(this.getActivity()));

		// Handing over a new list fills it with the 34 buttons and also wires the keys, shift and
		// number mode, so this one call sets up the whole keyboard.
		setKeys_array(new ArrayList<Button>());

		setupMouseView();
	}

	public LinearLayout getMouseView() {
		return mouseView;
	}
	public void setMouseView(LinearLayout mouseView) {
		this.mouseView = mouseView;
	}
	public Button getNum() {
		return num;
	}
	public void setNum(Button num) {
		this.num = num;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}

	public Button getShift() {
		return shift;
	}
	public void setShift(Button shift) {
		this.shift = shift;
	}

	public TextView getMainTextView() {
		return mainTextView;
	}
	public void setMainTextView(TextView mainTextView) {
		this.mainTextView = mainTextView;
	}
 
	public ArrayList<Button> getKeysArray() {
		return keys_array;
	}
    
	public boolean isShiftOnOff() {
		return shift_on_off;
	}
	public void setShiftOnOff(boolean shift_on_off) {
		this.shift_on_off = shift_on_off;
	}
	
	public boolean isNum_on_off2() {
		return num_on_off2;
	}
	public void setNum_on_off2(boolean num_on_off2) {
		this.num_on_off2 = num_on_off2;
	}
	
	public boolean isNum_on_off1() {
		return num_on_off1;
	}
	public void setNum_on_off1(boolean num_on_off1) {
		this.num_on_off1 = num_on_off1;
	}
	
	 public Activity getActivity() {
		return activity;
	}
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	public Button getMouseLeft() {
		return mouseLeft;
	}
	public void setMouseLeft(Button mouseLeft) {
		this.mouseLeft = mouseLeft;
	}
	public Button getMouseRight() {
		return mouseRight;
	}
	public void setMouseRight(Button mouseRight) {
		this.mouseRight = mouseRight;
	}
	
	public Thread getClearingThread() {
		return clearingThread;
	}
	public void setClearingThread(Thread clearingThread) {
		this.clearingThread = clearingThread;
	}
	 
	public KeyBoardTheme getKeyboardTheme() {
		return keyboardTheme;
	}
	/**
	 * Storing the theme and tinting the board at once means a later call re-tints only the board;
	 * keys, shift and mouse buttons keep the colors they got during setup.
	 */
	public void intitKeyboardTheme(KeyBoardTheme keyboardTheme) {
		this.keyboardTheme = keyboardTheme;

		setBoardColor();
	}
	 
	public LinearLayout getBoardLayout() {
		return boardLayout;
	}
	public void setBoardLayout(LinearLayout boardLayout) {
		this.boardLayout = boardLayout;
	}
	
	
	public Settings getSetting() {
		return setting;
	}
	
	
	public void setSetting(Settings setting) {
		this.setting = setting;
	}
	
	/**
	 * Looks up board_view on each call and tints its current background with SRC_ATOP, which
	 * paints the theme color over the drawable's opaque pixels and keeps its shape. The view must
	 * have a background drawable; otherwise getBackground returns null and setColorFilter throws.
	 */
	public void setBoardColor(){
		this.setBoardLayout((LinearLayout) this.getActivity().findViewById(R.id.board_view));
		PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.parseColor(this.getKeyboardTheme().getBoardBackgroundColor()), PorterDuff.Mode.SRC_ATOP);
		Drawable d = this.getBoardLayout().getBackground();
		d.setColorFilter(colorFilter);
	}
	
	/**
	 * Each id is resolved with findViewById in the order that shiftAction, numberAction and
	 * setupKeys index by, so inserting or reordering a line shifts every index those methods use.
	 */
	public void setKeys_array(ArrayList<Button> keys_array){
		this.keys_array = keys_array;
		this.keys_array.add((Button)  this.getActivity().findViewById(R.id.A));
		this.keys_array.add((Button) this.getActivity().findViewById(R.id.B));
		this.keys_array.add((Button)this.getActivity().findViewById(R.id.C));
		this.keys_array.add((Button)this.getActivity().findViewById(R.id.D));
		this.keys_array.add((Button)this.getActivity().findViewById(R.id.E));
		this.keys_array.add((Button)this.getActivity().findViewById(R.id.F));
		this.keys_array.add((Button)this.getActivity().findViewById(R.id.G));
		this.keys_array.add((Button)this.getActivity().findViewById(R.id.H));
		this.keys_array.add((Button)this.getActivity().findViewById(R.id.I));
		this.keys_array.add((Button)this.getActivity().findViewById(R.id.J));
		this.keys_array.add((Button)this.getActivity().findViewById(R.id.K));
		this.keys_array.add((Button)this.getActivity().findViewById(R.id.L));
		this.keys_array.add((Button)this.getActivity().findViewById(R.id.M));
		this.keys_array.add((Button)this.getActivity().findViewById(R.id.N));
		this.keys_array.add((Button)this.getActivity().findViewById(R.id.O));
		this.keys_array.add((Button)this.getActivity().findViewById(R.id.P));
		this.keys_array.add((Button)this.getActivity().findViewById(R.id.Q));
		this.keys_array.add((Button)this.getActivity().findViewById(R.id.R));
		this.keys_array.add((Button)this.getActivity().findViewById(R.id.S));
		this.keys_array.add((Button)this.getActivity().findViewById(R.id.T));
		this.keys_array.add((Button)this.getActivity().findViewById(R.id.U));
		this.keys_array.add((Button)this.getActivity().findViewById(R.id.V));
		this.keys_array.add((Button)this.getActivity().findViewById(R.id.W));
		this.keys_array.add((Button)this.getActivity().findViewById(R.id.X));
		this.keys_array.add((Button)this.getActivity().findViewById(R.id.Y));
		this.keys_array.add((Button)this.getActivity().findViewById(R.id.Z));
		this.keys_array.add((Button)this.getActivity().findViewById(R.id.DOTCOM));
		this.keys_array.add((Button)this.getActivity().findViewById(R.id.RETURN)); 
		this.keys_array.add((Button)this.getActivity().findViewById(R.id.DELETE));
		this.keys_array.add((Button)this.getActivity().findViewById(R.id.SPACE));
		this.keys_array.add((Button)this.getActivity().findViewById(R.id.COMMA));
		this.keys_array.add((Button)this.getActivity().findViewById(R.id.NUMS));
		this.keys_array.add((Button)this.getActivity().findViewById(R.id.PERIOD));
		this.keys_array.add((Button)this.getActivity().findViewById(R.id.SLASH));

		// setupNumberAction must run after setupKeys: both set a click listener on the NUMS button
		// at index 31, and setOnClickListener keeps only the last one, so NUMS presses reach
		// numberAction rather than the generic key handler.
		this.setupKeys();

		this.setupShiftAction();

		this.setupNumberAction();
	}
	
	/**
	 * Styles the two mouse buttons and wires them and the touch pad to send commands; none of this
	 * depends on caps or number mode.
	 */
	public void setupMouseView(){
		//Setup mouse controls
		this.setMouseLeft((Button) this.getActivity().findViewById(R.id.MouseLeft));
		this.setMouseRight((Button) this.getActivity().findViewById(R.id.MouseRight));

		// Radius values "0" to "5" pick buttontheme0, 5, 10, 15, 20 and 25, and any other string
		// falls back to buttontheme0. If getRadius throws, or returns null so that equals throws
		// NullPointerException, the catch also uses buttontheme0.
		try {
			if (this.getSetting().getRadius().equals("0")){

				this.getMouseLeft().setBackgroundResource(R.drawable.buttontheme0);
				this.getMouseRight().setBackgroundResource(R.drawable.buttontheme0);

			} else if (this.getSetting().getRadius().equals("1")){

				this.getMouseLeft().setBackgroundResource(R.drawable.buttontheme5);
				this.getMouseRight().setBackgroundResource(R.drawable.buttontheme5);

			} else if (this.getSetting().getRadius().equals("2")){

				this.getMouseLeft().setBackgroundResource(R.drawable.buttontheme10);
				this.getMouseRight().setBackgroundResource(R.drawable.buttontheme10);

			}else if (this.getSetting().getRadius().equals("3")){

				this.getMouseLeft().setBackgroundResource(R.drawable.buttontheme15);
				this.getMouseRight().setBackgroundResource(R.drawable.buttontheme15);

			}else if (this.getSetting().getRadius().equals("4")){

				this.getMouseLeft().setBackgroundResource(R.drawable.buttontheme20);
				this.getMouseRight().setBackgroundResource(R.drawable.buttontheme20);

			}else if (this.getSetting().getRadius().equals("5")){

				this.getMouseLeft().setBackgroundResource(R.drawable.buttontheme25);
				this.getMouseRight().setBackgroundResource(R.drawable.buttontheme25);

			}else {

				this.getMouseLeft().setBackgroundResource(R.drawable.buttontheme0);
				this.getMouseRight().setBackgroundResource(R.drawable.buttontheme0);
			}

		}catch (Exception e){

			this.getMouseLeft().setBackgroundResource(R.drawable.buttontheme0);
			this.getMouseRight().setBackgroundResource(R.drawable.buttontheme0);
		}

		// A single filter object tints both mouse buttons, applied to the drawables the radius
		// chain has just installed.
		PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.parseColor(this.getKeyboardTheme().getMousebuttoncolors()), PorterDuff.Mode.SRC_ATOP);
		Drawable d = this.getMouseLeft().getBackground();
		d.setColorFilter(colorFilter);
		this.getMouseRight().getBackground().setColorFilter(colorFilter);

		this.getMouseLeft().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click builds a new TCPSocketConnection that carries the fixed command text.
				new TCPSocketConnection("MOUSE_LEFT", getActivity()).execute("");
			}
		});

		this.getMouseRight().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new TCPSocketConnection("MOUSE_RIGHT", getActivity()).execute("");

			}
		});

		this.setMouseView((LinearLayout)this.getActivity().findViewById(R.id.mouse_view));

		// Every event sends "x,y," plus a tag: no tag for moves, start_touch on press and
		// end_touch on release, with coordinates relative to the pad. For example, a press at
		// x=120.5 and y=40.0 sends "120.5,40.0,start_touch". Each event opens its own
		// TCPSocketConnection.
		this.getMouseView().setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					new TCPSocketConnection(String.valueOf(event.getX()) + "," + String.valueOf(event.getY()) + "," , getActivity()).execute("");
				}

				if (event.getAction() == MotionEvent.ACTION_DOWN) {

					new TCPSocketConnection(String.valueOf(event.getX()) + "," + String.valueOf(event.getY()) + "," + "start_touch" , getActivity()).execute("");
				}
				if (event.getAction() == MotionEvent.ACTION_UP){

					new TCPSocketConnection(String.valueOf(event.getX()) + "," + String.valueOf(event.getY()) + "," + "end_touch" , getActivity()).execute("");
				}
				// Returning true consumes the press, so the pad keeps getting the move and up
				// events of the same gesture; other actions such as cancel send nothing but are
				// consumed too.
				return true;
			}
		});
	}

	/**
	 * Resets caps to off, styles the CAPS button like the keys and gives it two roles, depending
	 * on number mode.
	 */
	public void setupShiftAction() {
		this.setShiftOnOff(false);
		this.setShift((Button)  this.getActivity().findViewById(R.id.CAPS));

		try {
			if (this.getSetting().getRadius().equals("0")){

				this.getShift().setBackgroundResource(R.drawable.buttontheme0);

			} else if (this.getSetting().getRadius().equals("1")){

				this.getShift().setBackgroundResource(R.drawable.buttontheme5);

			} else if (this.getSetting().getRadius().equals("2")){

				this.getShift().setBackgroundResource(R.drawable.buttontheme10);

			}else if (this.getSetting().getRadius().equals("3")){

				this.getShift().setBackgroundResource(R.drawable.buttontheme15);

			}else if (this.getSetting().getRadius().equals("4")){

				this.getShift().setBackgroundResource(R.drawable.buttontheme20);

			}else if (this.getSetting().getRadius().equals("5")){

				this.getShift().setBackgroundResource(R.drawable.buttontheme25);

			}else {

				this.getShift().setBackgroundResource(R.drawable.buttontheme0);
			}

		}catch (Exception e){

			this.getShift().setBackgroundResource(R.drawable.buttontheme0);
		}

		// Text color comes from the theme's text color and the background tint from its key color,
		// the same as for the letter keys.
		this.getShift().setTextColor(Color.parseColor(this.getKeyboardTheme().getTextcolor()));

		PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.parseColor(this.getKeyboardTheme().getKeysColor()), PorterDuff.Mode.SRC_ATOP);
		Drawable d = this.getShift().getBackground();
		d.setColorFilter(colorFilter);


		this.getShift().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // In either number mode the shift key shows a symbol (* or ©) and acts as one more
                // key: it sends its label but, unlike the handlers in setupKeys, does not echo it
                // or restart the clear timer.
                if(isNum_on_off1() || isNum_on_off2()){
                	setMessage(getShift().getText().toString());
                	new TCPSocketConnection(getMessage(), getActivity()).execute("");
                }else{
                	// Passes the current state, and shiftAction flips it.
                	shiftAction(isShiftOnOff());
                }
				
			}
		});
	}

	/**
	 * Both flags start false, so the first NUMS press takes the letters-to-symbols branch in
	 * numberAction.
	 */
	public void setupNumberAction() {
		this.setNum_on_off1(false);
		this.setNum_on_off2(false);
		this.setNum((Button)  this.getActivity().findViewById(R.id.NUMS));

		// The three layouts are looked up once and kept in fields, because numberAction resizes
		// them on every press.
		linear1 = (LinearLayout) getActivity().findViewById(R.id.minimize1);

		linear2 = (LinearLayout) getActivity().findViewById(R.id.maximize1);
		parentlinear = (LinearLayout) getActivity().findViewById(R.id.firstmainlayout);

		this.getNum().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				numberAction(isNum_on_off1(), isNum_on_off2());
			}
		});
	}


	/**
	 * Toggles case from the given state: true lowers the letters and clears the flag, false raises
	 * them and sets it. Only indices 0 to 25 change, so the other eight keys keep their labels.
	 */
	public void shiftAction(boolean on_off){
		if(on_off == true){
			this.setShiftOnOff(false);

			PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.parseColor(this.getKeyboardTheme().getKeysColor()), PorterDuff.Mode.SRC_ATOP);
			Drawable d = this.getShift().getBackground();
			d.setColorFilter(colorFilter);

			((Button)getKeysArray().get(0)).setText("a");
			((Button)getKeysArray().get(1)).setText("b");
			((Button)getKeysArray().get(2)).setText("c");
			((Button)getKeysArray().get(3)).setText("d");
			((Button)getKeysArray().get(4)).setText("e");
			((Button)getKeysArray().get(5)).setText("f");
			((Button)getKeysArray().get(6)).setText("g");
			((Button)getKeysArray().get(7)).setText("h");
			((Button)getKeysArray().get(8)).setText("i");
			((Button)getKeysArray().get(9)).setText("j");
			((Button)getKeysArray().get(10)).setText("k");
			((Button)getKeysArray().get(11)).setText("l");
			((Button)getKeysArray().get(12)).setText("m");
			((Button)getKeysArray().get(13)).setText("n");
			((Button)getKeysArray().get(14)).setText("o");
			((Button)getKeysArray().get(15)).setText("p");
			((Button)getKeysArray().get(16)).setText("q");
			((Button)getKeysArray().get(17)).setText("r");
			((Button)getKeysArray().get(18)).setText("s");
			((Button)getKeysArray().get(19)).setText("t");
			((Button)getKeysArray().get(20)).setText("u");
			((Button)getKeysArray().get(21)).setText("v");
			((Button)getKeysArray().get(22)).setText("w");
			((Button)getKeysArray().get(23)).setText("x");
			((Button)getKeysArray().get(24)).setText("y");
			((Button)getKeysArray().get(25)).setText("z");


			try {
				if (this.getSetting().getRadius().equals("0")){

					this.getShift().setBackgroundResource(R.drawable.buttontheme0);

				} else if (this.getSetting().getRadius().equals("1")){

					this.getShift().setBackgroundResource(R.drawable.buttontheme5);

				} else if (this.getSetting().getRadius().equals("2")){

					this.getShift().setBackgroundResource(R.drawable.buttontheme10);

				}else if (this.getSetting().getRadius().equals("3")){

					this.getShift().setBackgroundResource(R.drawable.buttontheme15);

				}else if (this.getSetting().getRadius().equals("4")){

					this.getShift().setBackgroundResource(R.drawable.buttontheme20);

				}else if (this.getSetting().getRadius().equals("5")){

					this.getShift().setBackgroundResource(R.drawable.buttontheme25);

				}else {

					this.getShift().setBackgroundResource(R.drawable.buttontheme0);
				}

			}catch (Exception e){

				this.getShift().setBackgroundResource(R.drawable.buttontheme0);
			}


		}else{
			this.setShiftOnOff(true);

			// Prefixing "#00" turns a six-digit key color into an eight-digit one with alpha 0;
			// for example, "#3366CC" becomes "#003366CC". Under SRC_ATOP a fully transparent
			// source leaves the background as it was, so the active shift key shows untinted. The
			// key color must be "#RRGGBB"; if it already carries alpha, the string gets ten digits
			// and Color.parseColor throws IllegalArgumentException.
			PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.parseColor("#00"+ this.getKeyboardTheme().getKeysColor().replaceAll("#","")), PorterDuff.Mode.SRC_ATOP);
			Drawable d = this.getShift().getBackground();
			d.setColorFilter(colorFilter);

			((Button)getKeysArray().get(0)).setText("A");
			((Button)getKeysArray().get(1)).setText("B");
			((Button)getKeysArray().get(2)).setText("C");
			((Button)getKeysArray().get(3)).setText("D");
			((Button)getKeysArray().get(4)).setText("E");
			((Button)getKeysArray().get(5)).setText("F");
			((Button)getKeysArray().get(6)).setText("G");
			((Button)getKeysArray().get(7)).setText("H");
			((Button)getKeysArray().get(8)).setText("I");
			((Button)getKeysArray().get(9)).setText("J");
			((Button)getKeysArray().get(10)).setText("K");
			((Button)getKeysArray().get(11)).setText("L");
			((Button)getKeysArray().get(12)).setText("M");
			((Button)getKeysArray().get(13)).setText("N");
			((Button)getKeysArray().get(14)).setText("O");
			((Button)getKeysArray().get(15)).setText("P");
			((Button)getKeysArray().get(16)).setText("Q");
			((Button)getKeysArray().get(17)).setText("R");
			((Button)getKeysArray().get(18)).setText("S");
			((Button)getKeysArray().get(19)).setText("T");
			((Button)getKeysArray().get(20)).setText("U");
			((Button)getKeysArray().get(21)).setText("V");
			((Button)getKeysArray().get(22)).setText("W");
			((Button)getKeysArray().get(23)).setText("X");
			((Button)getKeysArray().get(24)).setText("Y");
			((Button)getKeysArray().get(25)).setText("Z");

			try {
				if (this.getSetting().getRadius().equals("0")){

					this.getShift().setBackgroundResource(R.drawable.buttontheme0);

				} else if (this.getSetting().getRadius().equals("1")){

					this.getShift().setBackgroundResource(R.drawable.buttontheme5);

				} else if (this.getSetting().getRadius().equals("2")){

					this.getShift().setBackgroundResource(R.drawable.buttontheme10);

				}else if (this.getSetting().getRadius().equals("3")){

					this.getShift().setBackgroundResource(R.drawable.buttontheme15);

				}else if (this.getSetting().getRadius().equals("4")){

					this.getShift().setBackgroundResource(R.drawable.buttontheme20);

				}else if (this.getSetting().getRadius().equals("5")){

					this.getShift().setBackgroundResource(R.drawable.buttontheme25);

				}else {

					this.getShift().setBackgroundResource(R.drawable.buttontheme0);
				}

			}catch (Exception e){

				this.getShift().setBackgroundResource(R.drawable.buttontheme0);
			}
		}  
	}

	
	/**
	 * Always leaves shift off and switches label sets by the two flags. The state (false,false)
	 * shows digits and symbols and sets num_on_off2, and (false,true) restores lower-case letters
	 * and clears both flags. With num_on_off1 true it shows a second symbol page and also ends
	 * with num_on_off2 set. The NUMS key reads "12#" on the letter page and "ABC" on the other
	 * pages.
	 */
	public void numberAction(boolean on_off_1,boolean on_off_2){
        // The shift background is set to buttontheme0 here and chosen again by radius at the end,
        // so the final tint lands on the last drawable installed.
        this.getShift().setBackgroundResource(R.drawable.buttontheme0);

        this.setShiftOnOff(false);
        
		if(on_off_1 == true){
			this.setNum_on_off1(false);
			this.setNum_on_off2(true);


			// Width 0 with weight 0 collapses both side layouts. The parent sum drops from 10 to
			// 9, exactly the 0.5 + 0.5 removed, so a sibling with weight 1 goes from a tenth of
			// the space to a ninth.
			linear1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f));
			linear2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f));
			parentlinear.setWeightSum(9);


			// On this page the shift key becomes ©; indices 27 to 29 are not relabeled, and 26 and
			// 30 to 33 get symbol labels.
			this.getShift().setText("©");
			
			((Button)getKeysArray().get(0)).setText("¿");

			((Button)getKeysArray().get(1)).setText("º");
			
			((Button)getKeysArray().get(2)).setText("○");

			((Button)getKeysArray().get(3)).setText("}");
			
			((Button)getKeysArray().get(4)).setText("£");

			((Button)getKeysArray().get(5)).setText("<");
			
			((Button)getKeysArray().get(6)).setText(">");

			((Button)getKeysArray().get(7)).setText("|");
			
			((Button)getKeysArray().get(8)).setText("[");

			((Button)getKeysArray().get(9)).setText("§");

			((Button)getKeysArray().get(10)).setText("«");

			((Button)getKeysArray().get(11)).setText("»");

			((Button)getKeysArray().get(12)).setText("ºF");

			((Button)getKeysArray().get(13)).setText("ºC");

			((Button)getKeysArray().get(14)).setText("]");

			((Button)getKeysArray().get(15)).setText("¡");

			((Button)getKeysArray().get(16)).setText("€");

			((Button)getKeysArray().get(17)).setText("¢");

			((Button)getKeysArray().get(18)).setText("{");

			((Button)getKeysArray().get(19)).setText("~");

			((Button)getKeysArray().get(20)).setText("^");

			((Button)getKeysArray().get(21)).setText("☼");

			((Button)getKeysArray().get(22)).setText("¥");

			((Button)getKeysArray().get(23)).setText("w");

			((Button)getKeysArray().get(24)).setText("\\");

			((Button)getKeysArray().get(25)).setText("®");

			((Button)getKeysArray().get(26)).setText(".");

			((Button)getKeysArray().get(30)).setText(";");

			((Button)getKeysArray().get(31)).setText("ABC");

			((Button)getKeysArray().get(32)).setText("=");

			((Button)getKeysArray().get(33)).setText(",");


		}else if(on_off_1 ==false && on_off_2 == true){
			// Clearing both flags sends the next NUMS press into the (false,false) branch again.
			this.setNum_on_off2(false);
			this.setNum_on_off1(false);

			// Gives each side layout back its 0.5 weight and sets the sum to 10, undoing the
			// collapse done in the symbol branches.
			linear1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.5f));
			linear2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.5f));
			parentlinear.setWeightSum(10);

			// Letters come back in lower case because shift was forced off at the top, and indices
			// 26 and 30 to 32 get their letter-page labels back.
			this.getShift().setText("CAPS");

			((Button)getKeysArray().get(0)).setText("a");
			((Button)getKeysArray().get(1)).setText("b");
			((Button)getKeysArray().get(2)).setText("c");
			((Button)getKeysArray().get(3)).setText("d");
			((Button)getKeysArray().get(4)).setText("e");
			((Button)getKeysArray().get(5)).setText("f");
			((Button)getKeysArray().get(6)).setText("g");
			((Button)getKeysArray().get(7)).setText("h");
			((Button)getKeysArray().get(8)).setText("i");
			((Button)getKeysArray().get(9)).setText("j");
			((Button)getKeysArray().get(10)).setText("k");
			((Button)getKeysArray().get(11)).setText("l");
			((Button)getKeysArray().get(12)).setText("m");
			((Button)getKeysArray().get(13)).setText("n");
			((Button)getKeysArray().get(14)).setText("o");
			((Button)getKeysArray().get(15)).setText("p");
			((Button)getKeysArray().get(16)).setText("q");
			((Button)getKeysArray().get(17)).setText("r");
			((Button)getKeysArray().get(18)).setText("s");
			((Button)getKeysArray().get(19)).setText("t");
			((Button)getKeysArray().get(20)).setText("u");
			((Button)getKeysArray().get(21)).setText("v");
			((Button)getKeysArray().get(22)).setText("w");
			((Button)getKeysArray().get(23)).setText("x");
			((Button)getKeysArray().get(24)).setText("y");
			((Button)getKeysArray().get(25)).setText("z");
			((Button)getKeysArray().get(26)).setText(".com");
			((Button)getKeysArray().get(30)).setText(",");
			((Button)getKeysArray().get(31)).setText("12#");
			((Button)getKeysArray().get(32)).setText("/");

		}else if(on_off_1 ==false && on_off_2 == false){
			// Only num_on_off2 is set, so the next press takes the restore branch and NUMS
			// alternates between this page and letters.
			this.setNum_on_off1(false);
			this.setNum_on_off2(true);

			linear1.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f));
			linear2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f));
			parentlinear.setWeightSum(9);


			// The shift key shows * on this page, and indices 27 to 29 keep their labels here as
			// on every page.
			this.getShift().setText("*");
			
			((Button)getKeysArray().get(0)).setText("!");

			((Button)getKeysArray().get(1)).setText(")");
			
			((Button)getKeysArray().get(2)).setText("'");

			((Button)getKeysArray().get(3)).setText("#");
			
			((Button)getKeysArray().get(4)).setText("3");

			((Button)getKeysArray().get(5)).setText("$");
			
			((Button)getKeysArray().get(6)).setText("%");

			((Button)getKeysArray().get(7)).setText("&");
			
			((Button)getKeysArray().get(8)).setText("8");

			((Button)getKeysArray().get(9)).setText("+");

			((Button)getKeysArray().get(10)).setText("?");

			((Button)getKeysArray().get(11)).setText("/");

			((Button)getKeysArray().get(12)).setText(":");

			((Button)getKeysArray().get(13)).setText("-");

			((Button)getKeysArray().get(14)).setText("9");

			((Button)getKeysArray().get(15)).setText("0");

			((Button)getKeysArray().get(16)).setText("1");

			((Button)getKeysArray().get(17)).setText("4");

			((Button)getKeysArray().get(18)).setText("@");

			((Button)getKeysArray().get(19)).setText("5");

			((Button)getKeysArray().get(20)).setText("7");

			((Button)getKeysArray().get(21)).setText("(");

			((Button)getKeysArray().get(22)).setText("2");

			((Button)getKeysArray().get(23)).setText("\"");

			((Button)getKeysArray().get(24)).setText("6");

			((Button)getKeysArray().get(25)).setText("_");

			((Button)getKeysArray().get(26)).setText(".");

			((Button)getKeysArray().get(30)).setText(";");

			((Button)getKeysArray().get(31)).setText("ABC");

			((Button)getKeysArray().get(32)).setText("=");

		}

		// The radius chain picks the shift background after the label set, as in setupMouseView.
		try {
			if (this.getSetting().getRadius().equals("0")){

				this.getShift().setBackgroundResource(R.drawable.buttontheme0);

			} else if (this.getSetting().getRadius().equals("1")){

				this.getShift().setBackgroundResource(R.drawable.buttontheme5);

			} else if (this.getSetting().getRadius().equals("2")){

				this.getShift().setBackgroundResource(R.drawable.buttontheme10);

			}else if (this.getSetting().getRadius().equals("3")){

				this.getShift().setBackgroundResource(R.drawable.buttontheme15);

			}else if (this.getSetting().getRadius().equals("4")){

				this.getShift().setBackgroundResource(R.drawable.buttontheme20);

			}else if (this.getSetting().getRadius().equals("5")){

				this.getShift().setBackgroundResource(R.drawable.buttontheme25);

			}else {

				this.getShift().setBackgroundResource(R.drawable.buttontheme0);
			}

		}catch (Exception e){

			this.getShift().setBackgroundResource(R.drawable.buttontheme0);
		}

		// The tint goes on the background just set, after the radius picked it.
		PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.parseColor(this.getKeyboardTheme().getKeysColor()), PorterDuff.Mode.SRC_ATOP);
		Drawable d = this.getShift().getBackground();
		d.setColorFilter(colorFilter);

	}

	/**
	 * Starts a thread that waits 1500 ms and then posts the clear to the text view, so the change
	 * runs on the UI thread. If the thread is interrupted during the sleep, the catch skips the
	 * post and the text stays; the key handlers rely on this to restart the delay on each press.
	 */
	public void ClearText(){
		this.setClearingThread(new Thread() {
			@Override
			public void run() {
				try {
					// Clear the typed text from the screen after a short delay
					sleep(1500);

					getMainTextView().post(new Runnable() {
						@Override
						public void run() {
							getMainTextView().setText("");

						}
					});

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		this.getClearingThread().start();
	}
	
	/**
	 * Styles all 34 keys and the two blank filler keys from the radius and theme, and gives each
	 * key a handler that echoes and sends its label.
	 */
	public void setupKeys(){

		final Button blankLeft = (Button) this.getActivity().findViewById(R.id.BlankLeftKey) ;
		final Button blankRight = (Button) this.getActivity().findViewById(R.id.BlankRightKey);

		// One filter object is shared by every key and both blank keys.
		PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(Color.parseColor(this.getKeyboardTheme().getKeysColor()), PorterDuff.Mode.SRC_ATOP);

		this.setMainTextView((TextView) this.getActivity().findViewById(R.id.textView));
		// The main text view takes the same theme text color as the keys.
		this.getMainTextView().setTextColor(Color.parseColor(this.getKeyboardTheme().getTextcolor()));

		// The bound 34 matches the number of buttons setKeys_array adds; a shorter list would make
		// get throw IndexOutOfBoundsException.
		for( int ii = 0;ii < 34; ii ++){
			// Index 31 gets a listener here too, but setupNumberAction replaces it afterwards.
			final int position = ii;//setting for anonymous class

			// The blank keys are restyled on every pass, and the last pass decides their
			// background.
			try {
				if (this.getSetting().getRadius().equals("0")){

					((Button)this.getKeysArray().get(ii)).setBackgroundResource(R.drawable.buttontheme0);
					blankLeft.setBackgroundResource(R.drawable.buttontheme0);
					blankRight.setBackgroundResource(R.drawable.buttontheme0);

				} else if (this.getSetting().getRadius().equals("1")){

					((Button)this.getKeysArray().get(ii)).setBackgroundResource(R.drawable.buttontheme5);
					blankLeft.setBackgroundResource(R.drawable.buttontheme5);
					blankRight.setBackgroundResource(R.drawable.buttontheme5);

				} else if (this.getSetting().getRadius().equals("2")){

					((Button)this.getKeysArray().get(ii)).setBackgroundResource(R.drawable.buttontheme10);
					blankLeft.setBackgroundResource(R.drawable.buttontheme10);
					blankRight.setBackgroundResource(R.drawable.buttontheme10);

				}else if (this.getSetting().getRadius().equals("3")){

					((Button)this.getKeysArray().get(ii)).setBackgroundResource(R.drawable.buttontheme15);
					blankLeft.setBackgroundResource(R.drawable.buttontheme15);
					blankRight.setBackgroundResource(R.drawable.buttontheme15);

				}else if (this.getSetting().getRadius().equals("4")){

					((Button)this.getKeysArray().get(ii)).setBackgroundResource(R.drawable.buttontheme20);
					blankLeft.setBackgroundResource(R.drawable.buttontheme20);
					blankRight.setBackgroundResource(R.drawable.buttontheme20);

				}else if (this.getSetting().getRadius().equals("5")){

					((Button)this.getKeysArray().get(ii)).setBackgroundResource(R.drawable.buttontheme25);
					blankLeft.setBackgroundResource(R.drawable.buttontheme25);
					blankRight.setBackgroundResource(R.drawable.buttontheme25);

				}else {

					((Button)this.getKeysArray().get(ii)).setBackgroundResource(R.drawable.buttontheme0);
					blankLeft.setBackgroundResource(R.drawable.buttontheme0);
					blankRight.setBackgroundResource(R.drawable.buttontheme0);
				}

			}catch (Exception e){

				((Button)this.getKeysArray().get(ii)).setBackgroundResource(R.drawable.buttontheme0);
			}

			// The tint goes on the drawable the radius chain has just installed for this key.
			Drawable d = ((Button)this.getKeysArray().get(ii)).getBackground();
			d.setColorFilter(colorFilter);
			((Button)this.getKeysArray().get(ii)).setTextColor(Color.parseColor(this.getKeyboardTheme().getTextcolor()));


			((Button)this.getKeysArray().get(ii)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The label is read at click time, so the text sent follows the current case
					// or symbol page.
					setMessage(((Button)getKeysArray().get(position)).getText().toString());

					// Keys labeled CAPS or 12# are not echoed but are still sent below; SPACE
					// appends a blank, DEL removes the last character, and any other label is
					// appended as shown.
					if(!getMessage().equals("CAPS") && !getMessage().equals("12#")){
						if(getMessage().equals("SPACE"))
						{
							getMainTextView().append(" ");
						}else if(getMessage().equals("DEL"))
						{
							try {
								// On empty text, length() is 0 and substring(0, -1) throws
								// StringIndexOutOfBoundsException, which the catch absorbs without
								// changing the view.
								getMainTextView().setText(getMainTextView().getText().toString().substring(0, getMainTextView().length() - 1));

							}catch (Exception e)
							{
								//screen text is already empty
							}
						}else{
							getMainTextView().append(getMessage());
						}
					}

					// Sent for every key, so the receiver gets the label text itself, such as
					// SPACE or DEL, not the character they produce on screen.
					new TCPSocketConnection(getMessage(), getActivity()).execute("");

					// Interrupting the pending thread cancels its clear. On the first press the
					// field is null, so interrupt throws NullPointerException and the empty catch
					// ignores it. ClearText then starts a fresh 1500 ms wait, so the text clears
					// 1.5 s after the last press.
					try {
						getClearingThread().interrupt();
						setClearingThread(null);
					}catch (Exception e){

					}
					ClearText();
				}
			});
		}



		// The blank keys are tinted once after the loop, on the backgrounds the loop's last pass
		// installed.
		Drawable d = blankLeft.getBackground();
		d.setColorFilter(colorFilter);
		blankRight.getBackground().setColorFilter(colorFilter);

	}
	

}
