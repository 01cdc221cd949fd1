package com.other.request;

/**
 * Envelope of every answer. Success is code 200 with error 0, and data then holds T; otherwise
 * data holds the message for the user, and page "logout" means the session has ended.
 */
public class DefaultResponse<T> {
    private int code;
    private int error;
    private String page;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
