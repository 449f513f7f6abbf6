package app.ellerix.Interface;

/**
 * Lets a flight search fragment ask its host to switch to another tab (0 one way, 1 round trip,
 * 2 multi city).
 */
public interface Communicator {
    void respond(int tabPos, boolean isFlightPage);
}
