/*
 * Portal stand-in: the money transfer methods.
 */
package portal;

final class DmtMethods {

    private DmtMethods() {
    }

    static void register(final PortalServer p) {
    }
}
