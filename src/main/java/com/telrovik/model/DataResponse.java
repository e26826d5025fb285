/*
 * Gson fills these fields from the reply body by reflection, and with no setters the objects are
 * only read afterwards.
 */
package com.telrovik.model;

/**
 * The wrapper of every API reply: status (Constant.SUCCESS on success), a message and the data.
 */
public class DataResponse<T> {
    private int status;

    private String message;

    private T data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
