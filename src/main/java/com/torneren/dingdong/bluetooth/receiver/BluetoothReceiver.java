/*
 * Receives broadcasts routed to this receiver and does nothing with them, because its onReceive
 * body is empty.
 */
package com.torneren.dingdong.bluetooth.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BluetoothReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
