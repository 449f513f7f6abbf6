package app.ellerix.Interface;

import app.ellerix.model.offerdata.AKBC_OfferData;

/**
 * Offer data loaded by OfferAPI.
 */
public interface OfferDataListener {
    void OfferData(AKBC_OfferData offerData);
}
