// Stand-in for the customer-service chat SDK's WebProphetMessage (com.example.weblibrary, not
// served here): a message sent ahead when a chat is opened, with its text and type. The stand-in
// chat client opens no chat, so the text and type are accepted and dropped.
package com.example.weblibrary.Bean;

public class WebProphetMessage {

    public void setMsg(String msg) {
    }

    public void setType(String type) {
    }
}
