package mqtt;

/**
 * MqttListener with every event as an empty default, so a screen overrides only what it uses. An
 * arrival is handed on to onMessage, the name some screens implement.
 */
public interface MqttMessageListener extends MqttListener {
    @Override
    default void onMessageArrived(String topic, String message) {
        // Overriding onMessageArrived instead bypasses onMessage, so implement only one of the
        // two.
        onMessage(topic, message);
    }

    default void onMessage(String topic, String message) {
    }

    default void onSubscribed(String topic) {
    }

    default void onConnectionLost(String cause) {
    }

    default void onMessageSent(String message) {
    }
}
