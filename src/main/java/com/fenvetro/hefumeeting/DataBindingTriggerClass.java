/*
 * Declares an empty public class with no fields or methods.
 */
package com.fenvetro.hefumeeting;

public class DataBindingTriggerClass {

}
