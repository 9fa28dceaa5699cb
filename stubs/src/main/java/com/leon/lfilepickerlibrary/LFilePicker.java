// Stand-in for LFilePicker (com.leon.lfilepickerlibrary.LFilePicker), which no Maven repository
// serves. The app only declares a field of this type and never calls it, so the type is all there is.
package com.leon.lfilepickerlibrary;

public class LFilePicker {
}
