/*
 * Empty class with no fields or methods.
 */
package com.fenvetro.homemodule.viewholder;

public class MeetingDetailModell {

}
