/*
 * Chat entry whose username, message and newchat flag are public mutable fields, all three set by
 * the constructor.
 */
package com.k2.vmg.trachanh.object;

public class UserChat {
    public String username;
    public String message;
    public boolean newchat = false;

    public UserChat(String username, String message, boolean newchat) {
        this.username = username;
        this.newchat = newchat;
        this.message = message;
    }
}
