package com.fenvetro.httpmodule.message.type;

/**
 * Splits messages into Control and Message categories, plus UnKnow.
 */
public enum MessageCategory {
    Control,
    Message,
    UnKnow;
}
