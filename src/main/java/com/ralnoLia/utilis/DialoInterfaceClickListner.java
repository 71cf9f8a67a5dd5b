/*
 * Callback with a yes-or-no flag and a string value.
 */
package com.ralnoLia.utilis;

public interface DialoInterfaceClickListner {
    void onclick(boolean positive, String value);
}
