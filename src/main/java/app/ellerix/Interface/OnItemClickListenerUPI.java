package app.ellerix.Interface;

import com.razorpay.ApplicationDetails;

/**
 * A UPI app or a typed VPA picked in the UPI provider list.
 */
public interface OnItemClickListenerUPI {
    void onItemClick(ApplicationDetails applicationDetails);

    void onItemClick(String vpa);
}
