/*
 * Declares a public class with no fields or methods.
 */
package com.fenvetro.commonmodule.path;

public class ConstanceHttpUrl {

}
