/*
 * TimerTask that makes the wrapped USensor dispatch its data on every timer run.
 */
package com.taltato.sensor;

import java.util.TimerTask;

class USensorTask extends TimerTask {
    private USensor mSensor = null;

    public USensorTask(USensor sensor) {
        mSensor = sensor;
    }

    @Override
    public void run() {
        mSensor.dispatchData();
    }
}
