/*
 * Holds a message string and a user_inveite string, set together by the constructor and read or
 * replaced through getters and setters, with no validation.
 */
package com.k2.vmg.trachanh.object;

public class RequestFriend {

    String mess;
    String user_inveite;

    public RequestFriend(String mess, String user_inveite){
        this.mess = mess;
        this.user_inveite = user_inveite;
    }

    public String getMess() {
        return mess;
    }

    public void setMess(String mess) {
        this.mess = mess;
    }

    public String getUser_inveite() {
        return user_inveite;
    }

    public void setUser_inveite(String user_inveite) {
        this.user_inveite = user_inveite;
    }
}
