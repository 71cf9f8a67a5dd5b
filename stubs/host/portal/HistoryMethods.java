/*
 * Portal stand-in: the reports and histories methods.
 */
package portal;

final class HistoryMethods {

    private HistoryMethods() {
    }

    static void register(final PortalServer p) {
    }
}
