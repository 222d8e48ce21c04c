// Stand-in for the customer-service chat SDK's ServerInitCallback (com.example.weblibrary, not
// served here): result of initialising the chat server connection.
package com.example.weblibrary.callback;

public interface ServerInitCallback {

    void onSuccess();

    void onError(String error);
}
