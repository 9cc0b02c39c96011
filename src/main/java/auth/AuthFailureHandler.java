package auth;

/**
 * Called when a request fails before any answer arrives.
 */
public interface AuthFailureHandler {
    void onFailure();
}
