package app.ellerix.Interface;

/**
 * Result of a postAPI call: the response body and the service type it was made for.
 */
public interface ApiResponse {
    void getResponse(String result, String serviceType);
}
