/*
 * Empty class with no fields or methods.
 */
package com.fenvetro.homemodule.viewmodle;

public class StartMeetViewModel {
}
