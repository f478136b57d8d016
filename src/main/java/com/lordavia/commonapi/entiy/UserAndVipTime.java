/*
 * Pairs a User2 with a ServerInfo and a first_login flag in one serializable bean, and toString
 * nests the user's own toString text.
 */
package com.lordavia.commonapi.entiy;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class UserAndVipTime implements Serializable{
    private static final long serialVersionUID = 1L;
    private boolean first_login;//第一次登陆产生的
    private User2 user;
    private ServerInfo server_info;

    /**
     * getServerInfo and getServer_info read the same field, and both setters write it. Either
     * naming can be used, and a write through one is seen through the other.
     */
    public ServerInfo getServerInfo() {
        return server_info;
    }

    public ServerInfo getServer_info() {
        return server_info;
    }

    public User2 getUser() {
        return user;
    }

    public boolean isFirst_login() {
        return first_login;
    }

    public void setFirst_login(boolean first_login) {
        this.first_login = first_login;
    }

    public void setServerInfo(ServerInfo server_info) {
        this.server_info = server_info;
    }

    public void setServer_info(ServerInfo server_info) {
        this.server_info = server_info;
    }

    public void setUser(User2 user) {
        this.user = user;
    }

    @NonNull
    @Override
    public  String toString(){
        StringBuilder sb = new StringBuilder("UserAndVipTime{");
        sb.append("user=").append(user);
        sb.append(", server_info=").append(server_info);
        sb.append(", first_login=").append(first_login);
        sb.append('}');
        return sb.toString();
    }
}
