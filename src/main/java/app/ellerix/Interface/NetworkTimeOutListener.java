package app.ellerix.Interface;

/**
 * Called by the offer and holiday APIs when a request fails or times out.
 */
public interface NetworkTimeOutListener {
    void getAPIError();
}
