/*
 * Portal stand-in: the recharges and bill payments methods.
 */
package portal;

final class RechargeMethods {

    private RechargeMethods() {
    }

    static void register(final PortalServer p) {
    }
}
