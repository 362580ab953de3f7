package app.models;

/**
 * Posted when the server rejects the session; activities answer with the logout dialog.
 */
public class LogoutEvent {
}
