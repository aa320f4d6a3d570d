/*
 * Two-value enum naming a horizontal side, LEFT or RIGHT.
 */
package com.briverex.core.chat.component;

public enum Position {

    LEFT,
    RIGHT;

}
