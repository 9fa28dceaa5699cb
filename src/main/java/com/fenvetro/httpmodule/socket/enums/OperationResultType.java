/*
 * Two operation outcomes: SUCCESS first, then Fail.
 */
package com.fenvetro.httpmodule.socket.enums;

public enum OperationResultType {

    SUCCESS,
    Fail,
}
