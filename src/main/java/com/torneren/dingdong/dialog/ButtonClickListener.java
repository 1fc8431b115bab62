/*
 * A two-callback contract, confirm or cancel, used by MessageBroadcastView's buttons.
 */
package com.torneren.dingdong.dialog;

public interface ButtonClickListener {
    public void onConfirm();
    public void onCancel();

}
