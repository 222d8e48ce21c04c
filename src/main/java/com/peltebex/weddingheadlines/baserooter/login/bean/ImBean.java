/*
 * Serializable holder for the three strings of UserLoginData's im field.
 */
package com.peltebex.weddingheadlines.baserooter.login.bean;

import java.io.Serializable;

public class ImBean implements Serializable {

    public String usersig;
    public String identifier;
    public String identifierNick;
}
