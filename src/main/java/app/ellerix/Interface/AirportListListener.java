package app.ellerix.Interface;

import java.util.List;

import app.ellerix.model.AKBC_Airports_Details;

/**
 * Hands the picked airport (the list and its position) from the airport list adapter back to the
 * airport search screen.
 */
public interface AirportListListener {
    void getAirportListListener(List<AKBC_Airports_Details> list, int position);
}
