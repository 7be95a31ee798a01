/*
 * Holds the user id that Gson fills from each login response element.
 */
package com.example.hp.demoapp;

public class LogReg_GetSet {

    String user_id;

    public LogReg_GetSet() {
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
