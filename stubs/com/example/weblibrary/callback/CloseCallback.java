// Stand-in for the customer-service chat SDK's CloseCallback (com.example.weblibrary, not served
// here): result of closing the chat client.
package com.example.weblibrary.callback;

public interface CloseCallback {

    void onSuccess();

    void onFailure();
}
