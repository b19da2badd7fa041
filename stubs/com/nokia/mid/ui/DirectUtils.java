package com.nokia.mid.ui;

/**
 * Stand-in for the Nokia UI API's DirectUtils. TVControl only checks that the class exists, which
 * tells it that it runs on a Nokia phone.
 */
public final class DirectUtils {

    /**
     * Has none of Nokia's static DirectUtils methods.
     */
    private DirectUtils() {
    }
}
