/*
 * Portal stand-in: the AEPS, cash deposit and Micro ATM methods.
 */
package portal;

final class AepsMethods {

    private AepsMethods() {
    }

    static void register(final PortalServer p) {
    }
}
