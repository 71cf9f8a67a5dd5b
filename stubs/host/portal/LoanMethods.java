/*
 * Portal stand-in: the loans and EMIs methods.
 */
package portal;

final class LoanMethods {

    private LoanMethods() {
    }

    static void register(final PortalServer p) {
    }
}
