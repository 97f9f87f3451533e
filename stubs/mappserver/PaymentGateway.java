// Stand-in for the billing service behind the app's backend server (which cannot be had).
// The default answers unpaid; only tests plug in a paying one via BackendServer.setPaymentGateway.
package mappserver;

public interface PaymentGateway {
    PaymentGateway UNPAID = (accId, mode, id, amount) -> false;

    boolean charge(String accId, String mode, String id, double amount);
}
