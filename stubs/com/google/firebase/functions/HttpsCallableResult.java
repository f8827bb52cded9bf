// Stand-in for com.google.firebase.functions.HttpsCallableResult (Cloud Functions for Firebase, not
// served here): what a callable returns; no call succeeds here, so none is ever made.
package com.google.firebase.functions;

public class HttpsCallableResult {
    private final Object data;

    private HttpsCallableResult(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
