/*
 * Describes one wallet option: an image as an int, a name, offer text, a code, and whether it is
 * selected. Selection starts false and changes only through setIswallerselected.
 */
package app.ellerix.model;

public class AKBC_Wallet_Codes {

    /**
     * An int rather than a Bitmap, stored and returned unchanged.
     */
    int wallet_img;
    String wallet_name;
    String wallet_offer;
    String wallet_code;
    /**
     * Read through iswallerselected(), which keeps the field's lowercase spelling instead of an
     * isX getter name.
     */
    boolean iswallerselected=false;

    /**
     * Leaves all strings null, wallet_img at 0 and the selection flag false.
     */
    public AKBC_Wallet_Codes() {
    }
    // Constractor
    public AKBC_Wallet_Codes(int wallet_img, String wallet_name, String wallet_offer, String wallet_code) {
        this.wallet_img = wallet_img;
        this.wallet_name = wallet_name;
        this.wallet_offer = wallet_offer;
        this.wallet_code = wallet_code;
    }

    public String getWallet_code() {
        return wallet_code;
    }

    public void setWallet_code(String wallet_code) {
        this.wallet_code = wallet_code;
    }

    public String getWallet_name() {
        return wallet_name;
    }

    public void setWallet_name(String wallet_name) {
        this.wallet_name = wallet_name;
    }

    public String getWallet_offer() {
        return wallet_offer;
    }

    public void setWallet_offer(String wallet_offer) {
        this.wallet_offer = wallet_offer;
    }

    public boolean iswallerselected() {
        return iswallerselected;
    }

    public void setIswallerselected(boolean iswallerselected) { this.iswallerselected = iswallerselected; }

    public int getWallet_img() {
        return wallet_img;
    }

    public void setWallet_img(int wallet_img) {
        this.wallet_img = wallet_img;
    }

}
