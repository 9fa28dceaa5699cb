/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenvetro.databasemodule.greendao.utils;

public class GreenDaoManager {
}
