package session;

/**
 * A tracking session as reported to session listeners (a Consumer of SessionState).
 */
public class SessionState {
}
