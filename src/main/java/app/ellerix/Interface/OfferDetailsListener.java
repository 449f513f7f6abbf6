package app.ellerix.Interface;

import app.ellerix.model.offerdata.AKBC_OfferDetails;

/**
 * Offer details loaded by OfferDetailsAPI.
 */
public interface OfferDetailsListener {
    void OfferDetails(AKBC_OfferDetails offerDetails);
}
