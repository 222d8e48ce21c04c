// Stand-in for the customer-service chat SDK's MessageCallback (com.example.weblibrary, not
// served here): receives incoming chat messages or a failure.
package com.example.weblibrary.callback;

public interface MessageCallback {

    void onSuccess(String message);

    void onFailure(String error);
}
