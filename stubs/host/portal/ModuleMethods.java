/*
 * Portal stand-in: the methods of the AEPS module (com.cyrotec) on the AEPS address.
 */
package portal;

final class ModuleMethods {

    private ModuleMethods() {
    }

    static void register(final PortalServer p) {
    }
}
