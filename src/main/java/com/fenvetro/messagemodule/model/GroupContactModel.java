/*
 * Declares a model class for group contacts that has no fields or methods.
 */
package com.fenvetro.messagemodule.model;

public class GroupContactModel {
}
