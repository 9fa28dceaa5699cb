/*
 * Declares a class holding only a private log tag constant, with no methods.
 */
package com.fenvetro.databasemodule.greendao.utils;

@SuppressWarnings("all")
public class HeadPortraitDaoOp {

    private static final String TAG = "HeadPortraitDaoOp";
}
