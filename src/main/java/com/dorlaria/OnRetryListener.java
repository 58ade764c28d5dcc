/*
 * One-method callback with no arguments for a retry request.
 */
package com.dorlaria;

public interface OnRetryListener {
    void onRetry();
}
