/*
 * Carries a question to publish: title text, HTML description, brief, cover URL and attachment
 * list, as plain fields with getters and setters. The string fields start out empty rather than
 * null, while attachAttrList starts as null until it is set. The setters store whatever they get,
 * including null.
 */
package com.tormeto.alnenor.model.publish;

import java.util.List;

/**
 * 要发布的问题（也用于成长记录的随手记）：description 为改写过附件地址的 HTML，brief 为去掉附件后的摘要
 */
public class PublishQuestion {

    private String question = "";
    private String description = "";
    private String brief = "";
    private String coverUrl = "";
    /**
     * Stored as given, not copied, so later changes to the caller's list show up here.
     */
    private List<PublishMediaItem> attachAttrList;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public List<PublishMediaItem> getAttachAttrList() {
        return attachAttrList;
    }

    public void setAttachAttrList(List<PublishMediaItem> attachAttrList) {
        this.attachAttrList = attachAttrList;
    }
}
