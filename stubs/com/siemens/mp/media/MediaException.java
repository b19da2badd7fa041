package com.siemens.mp.media;

/**
 * Stand-in for the Siemens media API's MediaException.
 */
public class MediaException extends Exception {

    public MediaException(String message) {
        super(message);
    }
}
