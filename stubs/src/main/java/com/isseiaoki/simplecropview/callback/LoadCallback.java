/*
 * Stand-in for the SimpleCropView library (its old 1.x callback form), which no registry here
 * serves: the members the app calls, written from its callers.
 */
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback {
    void onSuccess();

    void onError();
}
