/*
 * Carries one server record: an id, a user id, start, end, creation and update dates, and a count
 * of open days. It has getters and setters for each field and a toString that lists every field in
 * declaration order. It holds no logic, so nothing here checks that start_at precedes end_at or
 * that the day count matches them.
 */
package com.lordavia.commonapi.entiy;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Date;

public class ServerInfo implements Serializable {

    /**
     * Fixed so serialized copies still load after compatible edits to the class.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private int e_user_id;
    /**
     * The setters and getters pass the same Date object through without copying it, so changing a
     * returned Date changes this record too.
     */
    private Date start_at;
    private Date end_at;
    private Date created_at;
    private Date updated_at;
    /**
     * Stored on its own; nothing here derives it from start_at and end_at.
     */
    private int server_open_days;

    public Date getCreated_at() {
        return created_at;
    }

    public int getE_user_id() {
        return e_user_id;
    }

    public Date getEnd_at() {
        return end_at;
    }

    public int getId() {
        return id;
    }

    public int getServer_open_days() {
        return server_open_days;
    }

    public Date getStart_at() {
        return start_at;
    }

    public Date getUpdated_at() {
        return updated_at;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    public void setE_user_id(int e_user_id) {
        this.e_user_id = e_user_id;
    }

    public void setEnd_at(Date end_at) {
        this.end_at = end_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setServer_open_days(int server_open_days) {
        this.server_open_days = server_open_days;
    }

    public void setStart_at(Date start_at) {
        this.start_at = start_at;
    }

    public void setUpdated_at(Date updated_at) {
        this.updated_at = updated_at;
    }

    @NonNull
    @Override
    public String toString() {
        return "ServerInfo{" +
                "id=" + id +
                ", e_user_id=" + e_user_id +
                ", start_at=" + start_at +
                ", end_at=" + end_at +
                ", created_at=" + created_at +
                ", updated_at=" + updated_at +
                ", server_open_days=" + server_open_days +
                '}';
    }
}
