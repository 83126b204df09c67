// Stand-in for HTC's CIR SDK (a device, not served by the registries): the phone's IR emitter is
// not here, so each command given to transmitIRCmd is kept in TRANSMITTED.
package com.htc.circontrol;

import android.content.Context;
import android.os.Handler;

import com.htc.htcircontrol.HtcIrData;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CIRControl {
    public static final List<HtcIrData> TRANSMITTED = new CopyOnWriteArrayList<>();
    private final Handler handler;
    private boolean started;

    public CIRControl(Context context, Handler handler) {
        this.handler = handler;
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

    public void transmitIRCmd(HtcIrData command, boolean dropPrevious) {
        TRANSMITTED.add(command);
    }
}
