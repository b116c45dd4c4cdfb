/*
 * Holds one message board post: its author, text, date and reply, all plain text with getters and
 * setters.
 */
package com.zt.publicmodule.core.model;

/**
 * 留言板的一条留言及回复
 */
public class MessageBoardEntity {
    private String userName;
    private String messageContent;
    private String messageDate;
    /**
     * Null until setReplyContent is called, so callers check before showing it.
     */
    private String replyContent;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getMessageDate() {
        return messageDate;
    }

    public void setMessageDate(String messageDate) {
        this.messageDate = messageDate;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }
}
