/*
 * Stand-in for the online payment gateway. No payment SDK can be had here, so this takes no money:
 * it answers every payment as not paid. Only test code may put in a gateway that answers paid.
 */
package paymentgateway;

public class PaymentGateway {

    /** How the gateway answers one payment. */
    public interface PaymentCallback {
        void onPaid(String transactionId);

        void onFailed(String reason);
    }

    static PaymentGateway instance = new PaymentGateway();

    public static PaymentGateway getInstance() {
        return instance;
    }

    /** Asks the gateway to take the amount for the order. */
    public void startPayment(String orderId, String amount, PaymentCallback callback) {
        callback.onFailed("No payment was taken for order " + orderId);
    }
}
