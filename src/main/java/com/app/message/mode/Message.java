/*
 * Holds one message's id, title, time and content as bean properties. A field the answer leaves
 * out keeps its default, which is 0 for id and null for each string.
 */
package com.app.message.mode;

/**
 * One message of /index/message; /index/message-detail also fills content.
 */
public class Message {
    private int id;
    private String title;
    private String time;
    private String content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
