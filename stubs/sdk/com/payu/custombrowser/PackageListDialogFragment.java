// Stand-in for the PayU custom-browser UPI app chooser: takes the hash the merchant computed for a VPA check.
package com.payu.custombrowser;

public class PackageListDialogFragment {

    private String vpaHash;

    public void verifyVpa(String hash) {
        this.vpaHash = hash;
    }
}
