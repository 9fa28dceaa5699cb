/*
 * Lists three HTTP request methods callers can pick: GET, PUT, POST.
 */
package com.fenvetro.httpmodule.model;

public enum EnumRequestType {
    GET,
    PUT,
    POST
}
