package app.models;

/**
 * Asks the current screen to show the network-error dialog.
 */
public class NetErrorEvent {
}
