/*
 * Declares an empty class with no fields or methods.
 */
package com.fenvetro.httpmodule.model;

public class SocketBroadcastReceiver {
}
