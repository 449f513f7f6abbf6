/*
 * Gson fills these private fields from the JSON keys named in @SerializedName. With getters only,
 * a card is read-only once parsed, and any key absent from the reply leaves its field null. No
 * field has @Expose, so a Gson built with excludeFieldsWithoutExposeAnnotation would skip them
 * all.
 */
package app.selmero.model;

import com.google.gson.annotations.SerializedName;

/**
 * A card PayU keeps for the user, as /getPayuUserCards returns it (one value of user_cards).
 */
public class PayUStoredCard {

    @SerializedName("card_token")
    private String cardToken;
    @SerializedName("expiry_month")
    private String expiryMonth;
    @SerializedName("expiry_year")
    private String expiryYear;
    @SerializedName("card_brand")
    private String cardBrand;
    @SerializedName("card_no")
    private String cardNo;
    @SerializedName("name_on_card")
    private String nameOnCard;
    @SerializedName("card_bin")
    private String cardBin;

    public String getCardToken() {
        return cardToken;
    }

    public String getExpiryMonth() {
        return expiryMonth;
    }

    public String getExpiryYear() {
        return expiryYear;
    }

    public String getCardBrand() {
        return cardBrand;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getNameOnCard() {
        return nameOnCard;
    }

    public String getCardBin() {
        return cardBin;
    }
}
