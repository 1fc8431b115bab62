/*
 * Hosts the app's five tabs, creating each fragment on first selection and hiding the others in
 * one transaction, starting on the tab named by the "page" extra. When Wi-Fi is connected at
 * creation it starts BroadcastDiscovery, and each discovered device opens a WebSocket "notify"
 * channel to the discovered host and port; that channel's messages either reload CddFragment or
 * mark it disconnected. On the first resume after creation it may show a prompt that leads to the
 * accessibility settings, and coming back from those settings switches to tab 1. Pressing back
 * twice within two seconds restarts Login with the "exit" extra, and onDestroy tears down
 * discovery, the socket and the logged-in flag.
 */
package com.torneren.dingdong.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.torneren.dingdong.R;
import com.torneren.dingdong.bluetooth.service.WifiNotificationService;
import com.torneren.dingdong.discovery2.BroadcastDiscovery;
import com.torneren.dingdong.dialog.DialogContent;
import com.torneren.dingdong.dialog.PopupDialog;
import com.torneren.dingdong.dialog.ButtonClickListener;
import com.torneren.dingdong.dialog.MessageBroadcastView;
import com.torneren.dingdong.download.HttpManager;
import com.torneren.dingdong.fragment.CddFragment;
import com.torneren.dingdong.fragment.DriveFragment;
import com.torneren.dingdong.fragment.MeFragment;
import com.torneren.dingdong.fragment.ServiceFragment;
import com.torneren.dingdong.fragment.SocialFragment;
import com.torneren.dingdong.net.CallbackAdapter;
import com.torneren.dingdong.net.RequestException;
import com.torneren.dingdong.net.WebSocketClient;
import com.torneren.dingdong.util.ConnectivityUtil;
import com.torneren.dingdong.util.Preferences;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * fragment container
 */
public class Main extends FragmentActivity implements View.OnClickListener {
    /**
     * One shared intent, used by the prompt dialog to open the system accessibility settings.
     */
    private static final Intent accessibilityIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
    private SocialFragment socialFragment;
    private DriveFragment driveFragment;
    /**
     * Fragment of tab 1; the discovery and notify callbacks touch it only once it has been
     * created.
     */
    private CddFragment videoFragment;
    private ServiceFragment serviceFragment;
    private MeFragment meFragment;
    private View socialLayout;
    private View driveLayout;
    private View cddLayout;
    private View serviceLayout;
    private View meLayout;
    private FragmentManager fragmentManager;
    private BroadcastDiscovery deviceConnection;
    private WebSocketClient webSocketClient;
    private NotifySocketListener notifyListener;
    private Toast exitToast;
    // When exitToast was last shown; a text toast has no view to tell whether it still shows.
    private long exitToastShownAt;
    /**
     * Tab shown at start, 0 when the launch intent has no extras.
     */
    private int initialPage;
    private PopupDialog bluetoothPromptDialog;
    /**
     * True from onCreate until the first onResume, so the prompt check runs only once per
     * creation.
     */
    private boolean pendingBluetoothCheck;
    /**
     * Set when the user confirms the prompt; the next onResume switches to tab 1 and clears it.
     */
    private boolean returnedFromSettings = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fragments are not restored: they are rebuilt below and their listeners are set on creation.
        super.onCreate(null);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        pendingBluetoothCheck = true;

        initViews();
        // The manager must exist before selectTab runs, and the views are bound first because
        // selectTab marks them selected.
        fragmentManager = getSupportFragmentManager();
        Bundle extras =getIntent().getExtras();
        if (extras != null) {
            initialPage = extras.getInt("page", 0);
        }
        // Runs before deviceConnection is assigned, so starting on tab 1 does not call
        // trySendBroadcast.
        selectTab(initialPage);

        deviceConnection = BroadcastDiscovery.getInstance(this);
        deviceConnection.setListener(new BroadcastDiscovery.DiscoveryListener() {
            @Override
            public void onDiscovered(Map<String, String> data) {
                // Every discovery opens the notify channel, reusing the same client and listener,
                // and then tells tab 1 it is connected if that fragment exists.
                MobclickAgent.onEvent(Main.this, "P_Device", "成功连接车叮咚");

                //连上端设备后打开连接Notify
                connectNotifyChannel();
                if (videoFragment != null) {
                    videoFragment.postConnectedState();
                }
            }
        });

        // Discovery starts only if Wi-Fi is connected when the activity is created.
        if (ConnectivityUtil.isWifiConnected(this)) {
            deviceConnection.start();
        }
    }

    private void initViews() {
        socialLayout = findViewById(R.id.social_layout);
        driveLayout = findViewById(R.id.drive_layout);
        cddLayout = findViewById(R.id.CDD_layout);
        serviceLayout = findViewById(R.id.service_layout);
        meLayout = findViewById(R.id.me_layout);


        socialLayout.setOnClickListener(this);
        driveLayout.setOnClickListener(this);
        cddLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        meLayout.setOnClickListener(this);

        // The service tab stays hidden unless "show_service" is true, and it defaults to false.
        if (!Preferences.getBoolean(this, "show_service", false)) {
            serviceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the dialog once: confirm sets returnedFromSettings before opening the accessibility
     * settings, while cancel only dismisses it.
     */
    private void showBluetoothPrompt() {

        if (bluetoothPromptDialog == null) {
            MessageBroadcastView content = new MessageBroadcastView(this);
            content.setOnButtonClickListener(new ButtonClickListener() {

                @Override
                public void onCancel() {
                    bluetoothPromptDialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    returnedFromSettings = true;
                    bluetoothPromptDialog.dismiss();
                    startActivity(accessibilityIntent);
                }
            });

            bluetoothPromptDialog = new PopupDialog.Builder(this).setContent(new DialogContent(content))
                    .setPosition(PopupDialog.PopupPosition.CENTER).setCancelable(true).setBackgroundResource(R.color.transparent)
                    .build();
        }

        bluetoothPromptDialog.show();
    }

    private void connectNotifyChannel() {
        if (webSocketClient == null) {
            webSocketClient = new WebSocketClient();
        }
        if (notifyListener == null) {
            notifyListener = new NotifySocketListener();
        }
        try {
            Log.i("main", "connect notify");
            webSocketClient
                    .connect("ws://" + BroadcastDiscovery.getHost() + ":"
                            + BroadcastDiscovery.getPort() + "/notify",
                            notifyListener);
        } catch (RequestException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an implicit "cdd_close" broadcast; it is called when the notify channel reports an
     * error.
     */
    private void sendCloseBroadcast() {
        Intent intent = new Intent();
        intent.setAction("cdd_close");
        sendBroadcast(intent);
    }


    /**
     * Both public device calls reload the device number before they reset or trigger discovery.
     */
    public void disconnectDevice() {
        BroadcastDiscovery.loadDeviceNo(this);
        BroadcastDiscovery.reset();
    }

    public void enableDeviceWifi() {
        BroadcastDiscovery.loadDeviceNo(this);
        BroadcastDiscovery.triggerBroadcast(true);
    }


    @Override
    public void onClick(View v) {
        // Tab indexes follow selectTab rather than screen order: CDD is 1 and drive is 2.
        switch (v.getId()) {
            case R.id.social_layout:
                selectTab(0);
                break;
            case R.id.CDD_layout:
                selectTab(1);
                break;
            case R.id.drive_layout:
                selectTab(2);
                break;
            case R.id.service_layout:
                selectTab(3);
                break;
            case R.id.me_layout:
                selectTab(4);
                break;
            default:
                break;
        }
    }

    /**
     * Clears every tab highlight and hides every created fragment, then adds or shows the chosen
     * one, all in one commit; an index outside 0..4 leaves every tab hidden and unselected.
     */
    private void selectTab(int index) {
        clearSelection();
        FragmentTransaction fitTransaction = this.fragmentManager.beginTransaction();
        hideFragments(fitTransaction);

        switch (index) {
            case 0:
                socialLayout.setSelected(true);
                if (this.socialFragment == null) {
                        this.socialFragment = new SocialFragment();
                        fitTransaction.add(R.id.content, this.socialFragment);
                } else {
                        fitTransaction.show(this.socialFragment);
                }
                break;
            case 1:
                cddLayout.setSelected(true);
                if (this.videoFragment == null) {
                    this.videoFragment = new CddFragment();
                    fitTransaction.add(R.id.content, this.videoFragment);
                } else {
                    fitTransaction.show(this.videoFragment);
                }

                // Selecting tab 1 also asks discovery to broadcast, but only once deviceConnection
                // has been set.
                if (deviceConnection != null) {
                    BroadcastDiscovery.trySendBroadcast();
                }
                break;
            case 2:
                driveLayout.setSelected(true);
                if (this.driveFragment == null) {
                        this.driveFragment = new DriveFragment();
                        fitTransaction.add(R.id.content, this.driveFragment);
                } else {
                        fitTransaction.show(this.driveFragment);
                }

                break;
            case 3:
                serviceLayout.setSelected(true);
                if (this.serviceFragment == null) {
                        this.serviceFragment = new ServiceFragment();
                        fitTransaction.add(R.id.content, this.serviceFragment);
                } else {
                        fitTransaction.show(this.serviceFragment);
                }

                break;
            case 4:
                meLayout.setSelected(true);
                if (meFragment == null) {
                        meFragment = new MeFragment();
                        fitTransaction.add(R.id.content, meFragment);
                } else {
                        fitTransaction.show(meFragment);
                }
                break;
            default:
                break;
        }
        fitTransaction.commit();
    }

    private void clearSelection() {
        this.socialLayout.setSelected(false);
        this.driveLayout.setSelected(false);
        this.cddLayout.setSelected(false);
        this.serviceLayout.setSelected(false);
        this.meLayout.setSelected(false);
    }

    private void hideFragments(FragmentTransaction fitTransaction) {
        if (this.socialFragment != null) {
            fitTransaction.hide(this.socialFragment);
        }

        if (this.driveFragment != null) {
            fitTransaction.hide(this.driveFragment);
        }

        if (this.videoFragment != null) {
            fitTransaction.hide(this.videoFragment);
        }

        if (this.serviceFragment != null) {
            fitTransaction.hide(this.serviceFragment);
        }
        if (this.meFragment != null) {
            fitTransaction.hide(this.meFragment);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("Main", "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms of the last toast starts Login with "exit" and
        // FLAG_ACTIVITY_CLEAR_TOP, which clears the activities above it and lets Login finish
        // itself. Example: toast at 10000 ms, so a press at 11500 exits and a press at 12500 only
        // shows the toast again.
        if (exitToast != null && SystemClock.uptimeMillis() - exitToastShownAt < 2000) {// 处于显示状态
            Intent intent = new Intent(Main.this, Login.class);

            intent.putExtra("exit", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            startActivity(intent);
        }

        if (exitToast == null) {
            exitToast = Toast.makeText(Main.this, R.string.tip_clickAgainToExit,
                    Toast.LENGTH_SHORT);
        }

        // Every press, the exiting one included, restamps the time and shows the toast again.
        exitToastShownAt = SystemClock.uptimeMillis();
        exitToast.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the HTTP callback, destroys the discovery singleton, closes the socket if one
        // was made, and finally clears the logged-in flag.
        HttpManager.getInstance().setCallback(null);
        BroadcastDiscovery discovery = BroadcastDiscovery.getInstance(this);

        discovery.destroy();
        if (webSocketClient != null) {
            webSocketClient.disconnect();
        }
        HttpManager.setLoggedIn(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the prompt only while "bt_notification" is on (default true) and
        // WifiNotificationService is not enabled; the pending check is consumed either way.
        if (pendingBluetoothCheck && Preferences.getBoolean(this, "bt_notification", true)) {
            if (!WifiNotificationService.isEnabled(this)) {
                showBluetoothPrompt();
            }

            pendingBluetoothCheck = false;
        }
        // After the settings screen the user lands on tab 1 with the tip_connectCddWithWifi toast.
        if(returnedFromSettings){
            selectTab(1);
            Toast.makeText(this, R.string.tip_connectCddWithWifi,
                    Toast.LENGTH_SHORT).show();
            returnedFromSettings = false;
        }
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Handles the notify channel: a "newvideo" message reloads tab 1, and an error resets
     * discovery and marks tab 1 disconnected.
     */
    private class NotifySocketListener extends CallbackAdapter {

        @Override
        public void onConnected() {
            super.onConnected();
            Log.i("webSocket on main", "notify connection open");
        }

        @Override
        public void onText(String data) {
            super.onText(data);
            Log.i("webSocket on main", "notify connection get text : "
                    + data);
            try {
                // Malformed text or a missing "type" throws JSONException, which is only logged;
                // any other type is ignored.
                if (new JSONObject(data).getString("type")
                        .equals("newvideo")) {
                    if (videoFragment != null) {
                        videoFragment.reloadDeviceInfo();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int code, String msg) {
            super.onError(code, msg);
            Log.i("webSocket on main", "notify connection close");
            // The close that onDestroy asks for reaches no destroyed view.
            if (isDestroyed()) {
                return;
            }
            // Resets discovery, broadcasts "cdd_close", and shows tab 1 as disconnected if that
            // fragment exists.
            BroadcastDiscovery.reset();
            sendCloseBroadcast();
            if (videoFragment != null) {
                videoFragment.postDisconnectedState();
            }
        }
    }
}
