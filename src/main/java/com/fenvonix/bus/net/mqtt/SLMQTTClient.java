/*
 * Wraps a Paho MqttAndroidClient. Each constructor builds the client, installs the shared
 * callback, builds the connect options and starts an asynchronous connect, which is retried every
 * 5 seconds on failure. Subscriptions made while online are recorded with their QoS and replayed
 * in connectComplete, because the clean session makes the broker forget them. Subscriptions made
 * while offline are queued in pendingTopics and replayed at QoS 0. Arriving messages and delivery
 * confirmations are decoded to strings and handed to the registered listeners, and the
 * manuallyDisconnected flag (set by disconnect, cleared by connect) decides whether a lost or
 * failed connection is tried again.
 */
package com.fenvonix.bus.net.mqtt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.paho.android.service.MqttAndroidClient;

import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import mqtt.MqttListener;
import mqtt.MqttMessageListener;

public class SLMQTTClient {

    private static final String logTag = "SLMQTTClient";
    /**
     * Built once in a constructor; every connect, subscribe, unsubscribe and state check goes
     * through it.
     */
    private final MqttAndroidClient client;
    /**
     * Topics requested while offline. An entry leaves only when a later subscribe for that topic
     * succeeds, and a topic requested twice is queued twice.
     */
    private final Vector<String> pendingTopics = new Vector<>();
    /**
     * Maps topic to QoS for every subscribe sent while connected. An entry stays even if the
     * broker rejects the subscribe and is dropped only by unsubscribe, so connectComplete can
     * replay it.
     */
    private final Map<String, Integer> subscribedTopics = new ConcurrentHashMap<>();
    private boolean manuallyDisconnected;
    /**
     * Static, so all instances share one options object, and the latest constructor's credentials
     * apply to every later connect() of any instance.
     */
    private static MqttConnectOptions connectOptions;

    /**
     * Read only by the one-argument constructor; the other constructor's parameter of the same
     * name hides it.
     */
    private static String serverUri = "tcp://mqtt.transit.example:1883";
    private String userName;
    private String password;
    private final MqttCallbackExtended mqttCallback = new MqttCallbackExtended() {
        @Override
        public void messageArrived(final String topic, final MqttMessage message) {
            // Payload bytes are decoded with the platform default charset.
            final String messageStr = new String(message.getPayload());
            Log.d(logTag, " arrived ::: topic ==== " + topic + "\n + message ====" + messageStr);
            if (listeners.size() > 0) {
                for (MqttListener l : listeners) {
                    l.onMessageArrived(topic, messageStr);
                }
            }
        }

        @Override
        public void connectionLost(Throwable cause) {
            if (cause != null) {
                Log.d(logTag, "Connect lost ::: " + cause.getMessage());
            }
            // Automatic reconnect is off in the options, so this starts the way back online (a
            // failed connect is retried in connect()); disconnect() sets the flag that stops it.
            if (!isConnected() && !manuallyDisconnected) {
                connect();
            }
        }

        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            Log.d(logTag, "Connect complete ::: reconnect = " + reconnect + " ,    serverURI =  " + serverURI);
            // Replays topics subscribed earlier and topics queued while offline; each successful
            // subscribe removes its entry from pendingTopics.
            for (Map.Entry<String, Integer> entry : subscribedTopics.entrySet()) {
                // subscribe puts the same key back while the map is being iterated, which
                // ConcurrentHashMap permits without error.
                subscribe(entry.getKey(), entry.getValue());
            }
            for (String topic : pendingTopics) {
                // Queued topics kept no QoS, so they are replayed at QoS 0.
                subscribeDefault(topic);
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {
            try {
                // getMessage can throw MqttException, which is caught below. Only listeners that
                // are MqttMessageListener get onMessageSent; plain listeners see arrivals alone.
                final String message = new String(token.getMessage().getPayload());
                Log.d(logTag, " sent ::: " + message);
                if (listeners.size() > 0) {
                    for (MqttListener l : listeners) {
                        if (l instanceof MqttMessageListener) {
                            ((MqttMessageListener) l).onMessageSent(message);
                        }
                    }
                }
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    };

    public SLMQTTClient(@NonNull Context context) {
        // userName and password are still null here, so this constructor connects without
        // credentials.
        client = new MqttAndroidClient(context, serverUri, "app-1548306229242");
        client.setCallback(mqttCallback);
        // Must run before connect(), which reads the options it builds.
        initConnectOptions();
        connect();

        Log.d(logTag, "    Construct invoked !!! ");
    }

    /**
     * 初始化连接配置
     */
    private void initConnectOptions() {
        connectOptions = new MqttConnectOptions();
        // With a clean session the broker forgets subscriptions on disconnect, which is why
        // connectComplete resubscribes.
        connectOptions.setCleanSession(true);
        connectOptions.setAutomaticReconnect(false);
        connectOptions.setConnectionTimeout(10);
        if (null != userName) {
            connectOptions.setUserName(userName);
        }
        if (null != password) {
            connectOptions.setPassword(password.toCharArray());
        }
    }

    /**
     * 连接
     */
    public void connect() {
        // Cleared first, so after an earlier disconnect() a later connection loss or failed
        // attempt is retried again.
        manuallyDisconnected = false;
        try {
            client.connect(connectOptions, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    // Applied after each successful connect. With buffering off, messages
                    // published while offline are not held, so the size and delete-oldest settings
                    // only matter if buffering is turned on.
                    DisconnectedBufferOptions bfOpt = new DisconnectedBufferOptions();
                    bfOpt.setBufferEnabled(false);
                    bfOpt.setBufferSize(11);
                    bfOpt.setPersistBuffer(false);
                    bfOpt.setDeleteOldestMessages(true);
                    client.setBufferOpts(bfOpt);
                    Log.d(logTag, "Connect Success !!!");
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.d(logTag, "Failed to connect !!!" + exception.getMessage());
                    // Tried again after a pause until connected, unless disconnect() was called
                    // meanwhile (connect() resets the flag, so it is read when the pause ends).
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!manuallyDisconnected && !isConnected()) {
                                connect();
                            }
                        }
                    }, 5000);
                }
            });
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        // Set before the connected check so a later connectionLost never reconnects, even if
        // already offline; only connect() resets it.
        manuallyDisconnected = true;
        // When already offline there is nothing to close, but the flag set above still takes
        // effect.
        if (!isConnected()) {
            return;
        }
        try {
            client.disconnect();
            Log.d(logTag, "disconnect  !!! ");
        } catch (MqttException e) {
            Log.d(logTag, "Error disconnect: " + e.getMessage());
            e.printStackTrace();
        }
    }

    public SLMQTTClient(@NonNull Context context, @NonNull String serverUri, @Nullable String userName, @Nullable String password, String clientId) {
        // Assigned before initConnectOptions so that the credentials reach the options.
        this.userName = userName;
        this.password = password;
        // A null clientId falls back to the same fixed id the other constructor uses.
        if (null == clientId) {
            client = new MqttAndroidClient(context, serverUri, "app-1548306229242");
        } else {
            client = new MqttAndroidClient(context, serverUri, clientId);
        }
        client.setCallback(mqttCallback);
        initConnectOptions();
        connect();

        Log.d(logTag, "    Construct invoked !!! ");
    }

    /**
     * 注册订阅消息
     *
     * @param topic 订阅的主题
     */
    public void subscribe(@NonNull final String topic, int qos) {
        // The QoS argument is not queued; connectComplete replays this topic at 0.
        if (!isConnected()) {
            pendingTopics.add(topic);
            return;
        }
        // Recorded before the request, so a failed subscribe still stays in the map.
        subscribedTopics.put(topic, qos);
        try {
            client.subscribe(topic, qos, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    // For each topic the token confirms, the first equal pending entry is removed:
                    // pending [a, b, a] with confirmed [a] leaves [b, a].
                    for (int i = 0; i < asyncActionToken.getTopics().length; i++) {
                        for (int j = 0; j < pendingTopics.size(); j++) {
                            if (asyncActionToken.getTopics()[i].equals(pendingTopics.get(j))) {
                                Log.d(logTag, "Subscribed success!    topic ==  " + pendingTopics.get(j));
                                // Breaking right after the remove keeps j from pointing past the
                                // shifted entries.
                                pendingTopics.remove(j);
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    Log.d(logTag, "Failed to subscribe!!!");
                }
            });
        } catch (MqttException e) {
            Log.d(logTag, "Exception whilst subscribing");
            e.printStackTrace();
        }

    }

    /**
     * subscribe qos = 0
     */
    public void subscribeDefault(@NonNull String topic) {
        this.subscribe(topic, 0);
    }

    public void unsubscribe(@NonNull String topic) {
        // Offline unsubscribes are not sent to the broker, and a queued pending topic is not removed.
        subscribedTopics.remove(topic);
        if (!isConnected()) {
            return;
        }
        try {
            client.unsubscribe(topic);
            Log.d(logTag, "unsubscribe: " + topic);
        } catch (MqttException e) {
            Log.d(logTag, "Error unsubscribe: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Read by the callbacks on each message and delivery. The same listener added twice is called
     * twice, and remove drops only one copy.
     */
    private List<MqttListener> listeners = new ArrayList<MqttListener>();

    public void addListener(@NonNull MqttListener ack) {
        listeners.add(ack);
    }

    public boolean isConnected() {
        return client.isConnected();
    }

    public void removeListener(@NonNull MqttListener ack) {
        listeners.remove(ack);
    }
}
