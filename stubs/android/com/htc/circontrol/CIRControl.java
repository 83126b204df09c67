// Stand-in for HTC's CIR SDK (a device, not served by the registries): the phone's IR emitter is
// not here, so each command given to transmitIRCmd is kept in TRANSMITTED. Learning answers through
// the Handler (MSG_RET_LEARN_IR): the "learned" code is the system property htc.cir.learned
// ("frequency:cycles,cycles,...", standing for a physical remote pointed at the phone), and
// ERR_LEARNING_TIMEOUT when it is not set.
package com.htc.circontrol;

import android.content.Context;
import android.os.Handler;

import com.htc.htcircontrol.HtcIrData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CIRControl {
    public static final int MSG_RET_LEARN_IR = 1;
    public static final int ERR_NONE = 0;
    public static final int ERR_LEARNING_TIMEOUT = 4;
    public static final List<HtcIrData> TRANSMITTED = new CopyOnWriteArrayList<>();
    private final Handler handler;

    public CIRControl(Context context, Handler handler) {
        this.handler = handler;
    }

    public void start() {
    }

    public void stop() {
    }

    public void learnIRCmd(int timeoutSeconds) {
        String learned = System.getProperty("htc.cir.learned");
        if (learned == null) {
            handler.sendMessageDelayed(handler.obtainMessage(MSG_RET_LEARN_IR, ERR_LEARNING_TIMEOUT, 0), timeoutSeconds * 1000L);
            return;
        }
        String[] parts = learned.split(":");
        String[] values = parts[1].split(",");
        int[] frame = new int[values.length];
        for (int i = 0; i < values.length; i++) frame[i] = Integer.parseInt(values[i].trim());
        handler.sendMessage(handler.obtainMessage(MSG_RET_LEARN_IR, ERR_NONE, 0, new HtcIrData(1, Integer.parseInt(parts[0]), frame)));
    }

    public void transmitIRCmd(HtcIrData command, boolean dropPrevious) {
        TRANSMITTED.add(command);
    }
}
