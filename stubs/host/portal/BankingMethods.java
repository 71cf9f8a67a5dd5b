/*
 * Portal stand-in: the bank account, UPI, virtual account and KYC methods.
 */
package portal;

final class BankingMethods {

    private BankingMethods() {
    }

    static void register(final PortalServer p) {
    }
}
