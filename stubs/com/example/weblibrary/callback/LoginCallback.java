// Stand-in for the customer-service chat SDK's LoginCallback (com.example.weblibrary, not served
// here): result of logging a visitor in.
package com.example.weblibrary.callback;

public interface LoginCallback {

    void onSuccess(String visitorId);

    void onFailure(String error);
}
