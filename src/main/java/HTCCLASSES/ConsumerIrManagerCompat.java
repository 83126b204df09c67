/*
 * Puts the device's IR transmitter behind one API, chosen once by createInstance from the
 * manufacturer. Callers start the instance, may give it a TextView for messages, then transmit
 * patterns or, on HTC, ask it to learn. In the base class, start and stop only set the flag that
 * isStarted reports; the HTC subclass also starts and stops its CIR control. A learned HTC code is
 * written to the IR_Temp preferences, copied into a table's button when LEARNIRCODE names one,
 * then reported to the TextView.
 */
package HTCCLASSES;

import Classes.RemoteDB;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.htc.circontrol.CIRControl;
import com.htc.htcircontrol.HtcIrData;

/**
 * The phone's IR emitter for Learn: HTC's CIR control on HTC phones (which can also learn a code
 * from a physical remote), the platform ConsumerIrManager elsewhere. Patterns are in carrier
 * cycles, as the app stores codes ("frequency,cycles,cycles,...").
 */
public abstract class ConsumerIrManagerCompat {
    protected final Context context;
    private TextView textView;
    private boolean started;

    protected ConsumerIrManagerCompat(Context context) {
        this.context = context;
    }

    public static ConsumerIrManagerCompat createInstance(Context context) {
        // Only the manufacturer string decides, so an HTC phone always gets the CIR control,
        // whatever platform IR support it has.
        return Build.MANUFACTURER.equalsIgnoreCase("HTC") ? new Htc(context) : new Platform(context);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    /** Where learning and sending are reported. */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    protected void report(final String text) {
        // Posting to the main looper lets report be called from any thread. A message that arrives
        // while no TextView is set is dropped.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (textView != null) textView.setText(text);
        });
    }

    /** Learns one code from a physical remote within the given seconds. */
    public void learnIRCmd(int seconds) {
        // The platform path cannot learn, so it only reports that.
        report("Learning IR codes is not supported on this device.");
    }

    public abstract void transmit(int frequency, int[] pattern);

    private static class Platform extends ConsumerIrManagerCompat {
        private final ConsumerIrManager irManager;

        Platform(Context context) {
            super(context);
            irManager = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
        }

        @Override
        public void transmit(int frequency, int[] pattern) {
            int[] micros = new int[pattern.length];
            // Converts cycles to microseconds with integer division. At 38000 Hz one cycle is
            // 1000000/38000 = 26 µs, so 22 cycles become 572 µs. A zero frequency throws
            // ArithmeticException.
            for (int i = 0; i < pattern.length; i++) micros[i] = (1000000 / frequency) * pattern[i];
            irManager.transmit(frequency, micros);
        }
    }

    private static class Htc extends ConsumerIrManagerCompat {
        private final CIRControl control;

        Htc(Context context) {
            super(context);
            control = new CIRControl(context, new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Only learn results are handled; other CIR messages are ignored.
                    if (msg.what != CIRControl.MSG_RET_LEARN_IR) return;
                    if (msg.arg1 == CIRControl.ERR_NONE) {
                        learned((HtcIrData) msg.obj);
                    } else if (msg.arg1 == CIRControl.ERR_LEARNING_TIMEOUT) {
                        report("Learning timed out: no IR code was received.");
                    } else {
                        report("Learning failed (error " + msg.arg1 + ").");
                    }
                }
            });
        }

        @Override
        public void start() {
            super.start();
            control.start();
        }

        @Override
        public void stop() {
            super.stop();
            control.stop();
        }

        @Override
        public void learnIRCmd(int seconds) {
            control.learnIRCmd(seconds);
        }

        /** Keeps the learned code for Send IR and puts it on the button that edit mode named. */
        private void learned(HtcIrData code) {
            // Builds two forms of the same frame: a bracketed list for IR_Temp, and the app's
            // "frequency,cycles,..." string. For example, frequency 38000 with frame 22,11 gives
            // "38000,22,11".
            StringBuilder frame = new StringBuilder("[");
            StringBuilder ir = new StringBuilder(String.valueOf(code.getFrequency()));
            for (int value : code.getFrame()) {
                frame.append(value).append(',');
                ir.append(',').append(value);
            }
            context.getSharedPreferences("IR_Temp", Context.MODE_PRIVATE).edit()
                    .putInt("IR_FREQUENCY", code.getFrequency()).putString("IR_FRAME", frame.append(']').toString()).commit();
            SharedPreferences target = context.getSharedPreferences("LEARNIRCODE", Context.MODE_PRIVATE);
            // With no TABLENAME in LEARNIRCODE, the code is only kept in IR_Temp. Otherwise it
            // replaces the code of the button stored under POSITION.
            String table = target.getString("TABLENAME", null);
            if (table != null) {
                new RemoteDB(context).UpdateButtonIRCODE(table, ir.toString(), target.getString("POSITION", ""));
            }
            report("Learned: " + ir);
        }

        @Override
        public void transmit(int frequency, int[] pattern) {
            // The pattern goes to the CIR control unchanged, in carrier cycles; unlike the
            // platform path, there is no conversion to microseconds.
            control.transmitIRCmd(new HtcIrData(1, frequency, pattern), false);
        }
    }
}
