/*
 * One-method callback with no arguments for a tap on an empty state.
 */
package com.dorlaria;

public interface OnClickEmptyListener {
    void onClickEmpty();
}
