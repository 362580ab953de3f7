package app.models;

/**
 * Posted (sticky) after a shuttle payment so the shuttle order list reloads.
 */
public class RefreshListEvent {
}
