// Stand-in for the PayU custom-browser bank page holder: keeps the pages that magic retry may post again.
package com.payu.custombrowser;

import java.util.Map;

public class Bank {

    private Map<String, String> magicRetryUrls;

    public void setMagicRetry(Map<String, String> urlToPostData) {
        this.magicRetryUrls = urlToPostData;
    }
}
