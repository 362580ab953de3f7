package mqtt;

/**
 * Receives the messages that arrive on the topics an SLMQTTClient subscribed to.
 */
public interface MqttListener {
    /**
     * The topic is passed too, since one client may subscribe to several topics.
     */
    void onMessageArrived(String topic, String message);
}
