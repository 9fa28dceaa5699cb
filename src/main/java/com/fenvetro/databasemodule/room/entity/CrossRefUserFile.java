/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenvetro.databasemodule.room.entity;

public class CrossRefUserFile {
}
