// Stand-in for the customer-service chat SDK's WebProphetMessage (com.example.weblibrary, not
// served here): a message sent ahead when a chat is opened, with its text and type.
package com.example.weblibrary.Bean;

public class WebProphetMessage {

    private String msg;
    private String type;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
