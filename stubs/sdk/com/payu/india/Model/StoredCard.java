// Stand-in for the PayU India SDK stored card: the app only counts them.
package com.payu.india.Model;

public class StoredCard {
}
