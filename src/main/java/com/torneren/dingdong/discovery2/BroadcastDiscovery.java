/*
 * Finds a server on the local network by UDP broadcast and records the host and port from its
 * reply. A single static instance owns one DatagramSocket bound to port 17504. A BroadcastSender
 * thread repeatedly broadcasts a JSON request carrying the device number and a counter to port
 * 9527. A BroadcastReceiver thread reads replies on the same socket and accepts the first one
 * whose verify value matches. Callers go through getInstance first, since the static entry points
 * do nothing while the instance is null; a search is announced with the "start_connect" and
 * "stop_connect" intents, and a match is passed to the DiscoveryListener.
 */
package com.torneren.dingdong.discovery2;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torneren.dingdong.util.ConnectivityUtil;
import com.torneren.dingdong.util.Preferences;
import com.torneren.dingdong.util.StringUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastDiscovery {

    /**
     * Singleton set by getInstance and cleared by destroy, after which the static methods return
     * defaults until getInstance runs again.
     */
    private static BroadcastDiscovery instance;

    private Context context;

    private String host;

    private String port;

    /**
     * True while a sender thread is searching. It is claimed inside a block synchronized on this
     * object and cleared when the search loop ends or by reset and destroy, which also makes a
     * running loop exit at its next check.
     */
    private boolean connecting = false;

    private BroadcastSender sender;

    private BroadcastReceiver receiver;

    private DatagramSocket socket;

    private Pattern ipPattern = Pattern.compile("^[\\d]+\\.[\\d]+\\.[\\d]+\\.[\\d]+$");

    private DiscoveryListener listener;

    /**
     * Read from Preferences; while it is empty, triggerBroadcast and trySendBroadcast do nothing
     * and getInstance opens no socket.
     */
    private String deviceNo;

    /**
     * Counts sends in the current search; the loop stops at 20 and the count is set back to 0 when
     * the loop ends.
     */
    private int retryCount = 0;

    /**
     * Shared by all searches and increased before every send; the receiver accepts a reply only if
     * its verify equals this value plus one.
     */
    static int verifyCounter = 0;


    private BroadcastDiscovery() {
    }

    public void setListener(DiscoveryListener listener) {
        this.listener = listener;
    }

    /**
     * Rereads the device number; does nothing before getInstance has created the instance.
     */
    public static void loadDeviceNo(Context context) {
        if(instance != null) {
            instance.deviceNo = Preferences.getDeviceNo(context);
        }
    }

    /**
     * Rebuilds the socket and receiver if either is missing, such as after a matched reply closed
     * the socket, but only sends requests when isFirst is true.
     */
    public static void triggerBroadcast(boolean isFirst) {
        if(instance == null || StringUtils.isEmpty(instance.deviceNo)) {
            return;
        }
        if (instance.socket == null || instance.receiver == null){
            instance.init();
        }
        if (isFirst) {
            trySendBroadcast();
        }
    }


    /**
     * Binds the shared socket and starts a receiver. If binding fails it returns without a
     * receiver, and start then refuses to send because socket is still null.
     */
    private void init(){
        try {
            if (socket == null) {
                socket = new DatagramSocket(17504);
                socket.setBroadcast(true);
            }
        } catch (SocketException e) {
            e.printStackTrace();
            return;
        }

        // A Thread cannot be started twice, so a receiver that has ended (after a match, a closed
        // socket or a receive error) is replaced by a new one.
        if (receiver == null || receiver.isAlive() == false){
            receiver = new  BroadcastReceiver();
            receiver.start();
        }
    }


    /**
     * Only the first call builds the instance and keeps its Context; later calls return it
     * unchanged and ignore their argument. The socket is opened here only when Wi-Fi is connected
     * or the hotspot is on.
     */
    public static BroadcastDiscovery getInstance(Context context) {
        if (instance == null) {
            instance = new BroadcastDiscovery();
            instance.context = context;

            instance.deviceNo = Preferences.getDeviceNo(context);
            if(StringUtils.isEmpty(instance.deviceNo)) {
                return instance;
            }
            if (ConnectivityUtil.isWifiConnected(context) || ConnectivityUtil.isWifiApEnabled(context)) {
                instance.init();
            }
        }

        return instance;
    }

    public static String getHost() {
        return instance != null ? instance.host : "";
    }

    public static boolean isConnecting() {
        return instance != null ? instance.connecting : false;
    }

    /**
     * Clears the found endpoint so the next trySendBroadcast searches again, and clears connecting
     * so a running sender loop stops at its next check.
     */
    public static void reset() {
        if (instance != null) {
            instance.connecting = false;
            instance.host = "";
            instance.port = "";
        }
    }

    public static String getPort() {
        return instance != null ? instance.port : "";
    }

    public static boolean isEndpointReady() {
        return instance != null && (!StringUtils.isEmpty(instance.host) && !StringUtils.isEmpty(instance.port));
    }

    public boolean hasEndpoint() {
        return !StringUtils.isEmpty(this.host) && !StringUtils.isEmpty(this.port);
    }


    /** 尝试发送广播  */
    public static void trySendBroadcast(){
        Log.e("udpBroadcast", "trySendBroadcast: instance : " + (instance == null));
        if(instance != null) Log.e("udpBroadcast", "trySendBroadcast: deviceNo : " + instance.deviceNo);
        if ( (instance != null && !StringUtils.isEmpty(instance.deviceNo)) ) {
            // Searches only when no endpoint is known yet; with host and port already set this
            // does nothing.
            if(!instance.hasEndpoint()) {
                instance.init();
                instance.start();
            }
        }

    }


    /**
     * send broadcast
     */
    public synchronized void start() {

        // A Thread can run only once, so a sender that was already started is replaced by a fresh
        // one before use.
        if(sender == null || sender.getState() != Thread.State.NEW){
            sender = new BroadcastSender();
        }

        Log.i("udpBroadcast", "sender is start : " + connecting);
        // Refuses to start a second search while one is running, and refuses without a bound
        // socket.
        if (connecting || socket == null) {
            return;
        }

        sendAction("start_connect");

        sender.start();
    }

    private void sendAction(String action) {
        Log.i("udpBroadcast", "send broadcast : " + action);
        context.sendBroadcast(new Intent(action));
    }


    /**
     * 停止数据接收线程，清空socket引用，之后需要重新走一遍服务发现
     */
    public void destroy() {

        // Clearing connecting makes a sender loop that is still sleeping exit at its next check
        // instead of sending again.
        connecting = false;
        host = null;
        port = null;

        if(sender != null){
            sender = null;
        }

        if(receiver != null){
            // shutdown closes the socket, which also ends the receiver's blocking receive call
            // with an exception.
            receiver.shutdown();
            receiver = null;
        }

        socket = null;
        // Dropping the singleton makes the next getInstance build a fresh instance and reread the
        // device number.
        instance = null;
    }

    /**
     * 发送广播线程
     */
    private class BroadcastSender extends Thread {

        public void run() {
            boolean first;
            // start() is synchronized on the same object, so of two senders started together only
            // one claims the flag.
            synchronized (BroadcastDiscovery.this) {
                first = !connecting;
                connecting = true;
            }
            if (first) {

                String ip = ConnectivityUtil.getIpAddress(context);
                ConnectivityUtil.getSubnetMask(context);
                Log.i("udpBroadcast","ip : " + ip);

                // Each pass sends one request and then sleeps. The loop ends on reset or destroy,
                // after 20 sends, or once the receiver has stored host and port. Sleeps alternate
                // between 5 s and 10 s, starting with 5 s, so 20 sends without a reply take about
                // 150 s.
                while (connecting && retryCount < 20 && !hasEndpoint()) {
                    String localIp = ConnectivityUtil.getIpAddress(context);
                    String localMask = ConnectivityUtil.getSubnetMask(context);

                    verifyCounter++;

                    // The address and mask are read again on each pass so a changed network is
                    // picked up; the request advertises port 17504, the port the socket is bound
                    // to.
                    String request = "{\"sign\":\"wifi@cdd\",\"host\":\""+ localIp +"\",\"port\":17504,\"verify\":" + verifyCounter + ",\"snCode\":\"" + deviceNo + "\"}";

                    try {
                        if(socket != null) {
                            byte[] output = request.getBytes();
                            DatagramPacket dp = new DatagramPacket(output, output.length, InetAddress.getByName(computeBroadcastAddress(localIp, localMask)), 9527);
                            socket.send(dp);
                        }

                        Log.i("udpBroadcast","udpSocket send,request="+request);

                        Log.i("udpBroadcast","mask:" + localIp + "|" + localMask+computeBroadcastAddress(localIp, localMask) );

                        // 交替间隔5s或10s之后，发送下一个请求
                        Thread.sleep(5 * 1000 * (retryCount % 2 == 0 ? 1 : 2));
                    } catch (UnknownHostException e1) {
                        Log.w("udpBroadcast", "sendRequest UnknownHostException:"+ e1.toString());
                    } catch (IOException e2) {
                        Log.w("udpBroadcast", "sendRequest IOException:"+ e2.toString());
                    } catch (Exception e3) {
                        Log.w("udpBroadcast", "sendRequest Exception:"+ e3.toString());
                    }

                    retryCount++;
                }
                // Runs however the loop ended, resetting the flag and counter for the next search
                // and sending the matching "stop_connect".
                connecting = false;
                retryCount = 0;
                sendAction("stop_connect");
                if(instance != null && instance.sender != null){
                    instance.sender = null;
                }


            }
        }

        private String computeBroadcastAddress(String ipAddress, String subnetMask) {
            String[] localArray = ipAddress.split("\\.");
            String[] maskArray = subnetMask.split("\\.");
            // Falls back to the limited broadcast address when either value is not four dotted
            // parts or the mask is 0.0.0.0.
            if (localArray.length != 4 || (maskArray.length != 4 || subnetMask.equals("0.0.0.0"))) {
                return  "255.255.255.255";
            }
            StringBuffer broadcastAddress = new StringBuffer();
            for (int i = 0; i < 4; i++) {
                broadcastAddress.append(i == 0 ? "" : ".").append(
                        (Integer.parseInt(localArray[i]) & Integer.parseInt(maskArray[i])) | (~Integer.parseInt(maskArray[i]) & 255));
            }
            return broadcastAddress.toString();
        }

    }

    /**
     * 接收到广播后，<br>
     * 解析回复的内容，<br>
     * 得到服务器的ip和Port。
     */
    private class BroadcastReceiver extends Thread {

        /**
         * Blocks on the shared socket until a datagram arrives. It ends when stop is set, when the
         * socket is gone, or when receive throws, as it does once shutdown closes the socket.
         */
        public void run() {
            // One 256-byte buffer is reused for every packet; a longer datagram is cut to 256
            // bytes.
            byte[] message = new byte[256];
            while (!stop) {
                DatagramPacket p = new DatagramPacket(message, message.length);
                try {
                    if(socket == null) {
                        break;
                    }
                    socket.receive(p);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                this.handlePacket(p);
            }
        }

        private void handlePacket(DatagramPacket packet) {

            String str = new String(packet.getData(), packet.getOffset(), packet.getLength());
            // Replies shorter than 10 characters are logged and dropped.
            if (str.length() < 10) {
                Log.w("udpBroadcast", "get error request:"+str);
                return;
            }

            Log.w("udpBroadcast","get resp:"+str);

            // Without a listener, replies are not parsed and the endpoint is never set.
            if(listener != null) {
                Map<String, String> headers = parseResponse(str);

                // Accepts only a reply echoing the last sent counter plus one: after a request
                // with verify 3, a reply with verify 4 matches. Setting host and port also ends
                // the sender loop, whose condition checks hasEndpoint.
                if(headers != null && headers.get("verify").equals(String.valueOf(verifyCounter + 1))){
                    this.stop = true;
                    host = headers.get("host");
                    port = headers.get("port");
                    listener.onDiscovered(headers);
                    // Closes the socket after the first match, so a later search needs init to
                    // bind it again.
                    this.shutdown();
                }

            }
        }

        /**
         * Returns null when the text is not a JSON object or lacks any of sign, host, port or
         * verify, since getString throws for a missing key; empty values are left out of the map.
         */
        private Map<String, String> parseResponse(String response) {
            Map<String, String> result = new HashMap<>();
            try {
                JSONObject object = new JSONObject(response);
                putField(result, object, "sign");
                putField(result, object, "host");
                putField(result, object, "port");
                putField(result, object, "verify");
            }
            catch (JSONException e) {
                result = null;
            }

            return result;
        }

        private void putField(Map<String, String> results, JSONObject object, String field) throws JSONException {
            String value = object.getString(field);
            if(value != null && value.length() > 0) results.put(field, value);
        }

        private volatile boolean stop = false;

        /**
         * Also used by destroy. Closing the shared socket affects the sender too, which then skips
         * sending because socket is null.
         */
        public void shutdown() {
            stop = true;
            if(socket != null) {
                socket.close();
                socket = null;
            }
        }

    }

    public interface DiscoveryListener {
        void onDiscovered(Map<String, String> map);
    }

}
