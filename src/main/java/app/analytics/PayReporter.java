/*
 * Offers one static payment-report method whose body does no work.
 */
package app.analytics;

public class PayReporter {
    public static void reportPayment(String zfChannel, String orderId, String price) {
    }
}
