// Small replacement for NotchFit (not served): how the activity's window uses the notch area.
package com.wcl.notchfit.args;

public enum NotchScreenType {
    /** The window is laid out into the cutout area. */
    FULL_SCREEN
}
