package paymentgateway;

/** Test-only gateway that answers every payment as paid, with a fixed transaction id. */
public class PaidGateway extends PaymentGateway {
    public static final String TRANSACTION = "TXN-TEST-1";

    public static void install() {
        instance = new PaidGateway();
    }

    public static void uninstall() {
        instance = new PaymentGateway();
    }

    @Override
    public void startPayment(String orderId, String amount, PaymentCallback callback) {
        callback.onPaid(TRANSACTION);
    }
}
