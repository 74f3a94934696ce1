/*
 * Holds a name and an integer status and converts them to and from JSON. The name is stored under
 * "obj" and the status under "status", so toJson output can be read back by the JSON constructor.
 */
package com.lf.mm.control.task;

import org.json.JSONException;
import org.json.JSONObject;

final class TaskRecord {
    private String name;
    private int status;

    public TaskRecord(String name, int status) {
        this.name = name;
        this.status = status;
    }

    /**
     * Throws JSONException when either key is missing or the status is not an int.
     */
    public TaskRecord(JSONObject jsonObject) throws JSONException {
        this.name = jsonObject.getString("obj");
        this.status = jsonObject.getInt("status");
    }

    public final String getName() {
        return this.name;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getStatus() {
        return this.status;
    }

    public final JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("obj", this.name);
        jsonObject.put("status", this.status);
        return jsonObject;
    }
}
