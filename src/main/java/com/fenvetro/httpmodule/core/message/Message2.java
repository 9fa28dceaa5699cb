/*
 * Immutable pair of a message text and an integer code passed to listener callbacks; a null text
 * reads back as an empty string.
 */
package com.fenvetro.httpmodule.core.message;

public class Message2 {
    private String message;
    private int code;

    public Message2(String message, int code) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

}
