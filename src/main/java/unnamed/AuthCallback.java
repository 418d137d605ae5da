package unnamed;

/**
 * A request for information (a name, a password, ...) that an authentication step hands to a
 * {@link CallbackHandler}.
 */
public interface AuthCallback {
}
