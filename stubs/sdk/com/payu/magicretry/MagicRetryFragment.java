// Stand-in for the PayU magic-retry page: the custom browser hands it to the app's web client.
package com.payu.magicretry;

public class MagicRetryFragment {
}
