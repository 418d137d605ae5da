package unnamed;

import com.videogo.security.sasl.SaslException;

/**
 * One side of a SASL exchange, turning challenge bytes into response bytes.
 */
public interface SaslExchange {
    byte[] evaluateChallenge(byte[] challenge) throws SaslException;

    /**
     * Whether a response is sent before any challenge arrives.
     */
    boolean hasInitialResponse();
}
