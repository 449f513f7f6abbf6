// Stand-in for the PayU India SDK payment-options answer. The stand-in task fills only the status:
// no stored cards, wallets or other options are offered, so the app goes on with the options it chose.
package com.payu.india.Model;

import java.util.ArrayList;

public class PayuResponse {

    private PostData responseStatus;
    private ArrayList<StoredCard> storedCards;
    private ArrayList<PaymentDetails> cashCard, paisaWallet;
    private boolean netBanks, debitCard, creditCard, emi, upi;

    public boolean isResponseAvailable() {
        return responseStatus != null;
    }

    public PostData getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(PostData responseStatus) {
        this.responseStatus = responseStatus;
    }

    public boolean isStoredCardsAvailable() {
        return storedCards != null && storedCards.size() > 0;
    }

    public ArrayList<StoredCard> getStoredCards() {
        return storedCards;
    }

    public Boolean isNetBanksAvailable() {
        return netBanks;
    }

    public Boolean isDebitCardAvailable() {
        return debitCard;
    }

    public Boolean isEmiAvailable() {
        return emi;
    }

    public Boolean isUpiAvailable() {
        return upi;
    }

    public boolean isCashCardAvailable() {
        return cashCard != null && cashCard.size() > 0;
    }

    public ArrayList<PaymentDetails> getCashCard() {
        return cashCard;
    }

    public boolean isCreditCardAvailable() {
        return creditCard;
    }

    public boolean isPaisaWalletAvailable() {
        return paisaWallet != null && paisaWallet.size() > 0;
    }

    public ArrayList<PaymentDetails> getPaisaWallet() {
        return paisaWallet;
    }
}
