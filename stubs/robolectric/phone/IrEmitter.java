/*
 * Stand-in for the phone's IR emitter (a device). Robolectric's phone publishes no consumer_ir
 * service, so ConsumerIrManager would have nothing to send through. install() publishes one that
 * reports an emitter (carriers 30-60 kHz) and records each transmitted frame in SENT.
 */
package phone;

import android.content.Context;
import android.hardware.IConsumerIrService;

import org.robolectric.shadows.ShadowServiceManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IrEmitter {

    /** What the emitter sent: "carrier:on,off,..." (microseconds). */
    public static final List<String> SENT = new CopyOnWriteArrayList<>();

    /** Gives the phone an IR emitter; SENT starts empty. */
    public static void install() {
        SENT.clear();
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService.class, new IConsumerIrService.Stub() {
            public boolean hasIrEmitter() {
                return true;
            }

            public void transmit(String packageName, int carrier, int[] pattern) {
                StringBuilder text = new StringBuilder(carrier + ":");
                for (int i = 0; i < pattern.length; i++) text.append(i == 0 ? "" : ",").append(pattern[i]);
                SENT.add(text.toString());
            }

            public int[] getCarrierFrequencies() {
                return new int[]{30000, 60000};
            }
        });
    }
}
