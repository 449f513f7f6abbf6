package app.selmero.payment_constant;

/**
 * Payment state shared by the pay screens and the result pages.
 */
public class Utils {

    /**
     * The amount to be paid, fee included, as the pay screen last showed it. The result pages
     * compare the paid amount with it.
     */
    public static double actualamount;
}
