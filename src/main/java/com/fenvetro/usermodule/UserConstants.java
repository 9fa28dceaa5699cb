/*
 * Holds one shared constant, a default limit of 3.
 */
package com.fenvetro.usermodule;

public class UserConstants {

    public final static int defaultLimit = 3;

}
