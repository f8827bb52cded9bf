// Stand-in for com.google.firebase.functions.HttpsCallableReference (Cloud Functions for Firebase,
// not served here): call() fails with an error that says no function of that name is deployed.
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class HttpsCallableReference {
    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    public Task<HttpsCallableResult> call(Object data) {
        return Tasks.forException(new Exception("NOT_FOUND: no function named \"" + name + "\" is deployed"));
    }
}
