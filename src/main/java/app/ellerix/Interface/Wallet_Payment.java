package app.ellerix.Interface;

/**
 * A wallet picked in the wallet list.
 */
public interface Wallet_Payment {
    void callWallet(String walletName);
}
