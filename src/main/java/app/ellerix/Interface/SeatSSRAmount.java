package app.ellerix.Interface;

import app.ellerix.model.AKBC_SSR_Selected;

/**
 * A seat picked on the seat map.
 */
public interface SeatSSRAmount {
    void SeatSSRAmount(AKBC_SSR_Selected ssrSelected);
}
