/*
 * Holds one entry in a cruise line's comment list. The same type carries either a rating summary,
 * using avgScore and scoreScaleList, or an ordinary comment, using name, content and time, and
 * type tells which kind it is.
 */
package com.zt.jhcz.model;

import java.util.List;

/**
 * 游轮线路的一条评论；type 为 "1" 时是列表头部的评分汇总项（平均分和各星级占比）。
 */
public class CruiseComment {
    private String type;  // "1" 评分汇总, "0" 普通评论
    private String avgScore;  // 平均分
    private List<String> scoreScaleList;  // 五星到一星的占比
    /**
     * id and lineId have only setters in this class.
     */
    private String id;
    private String lineId;
    private String name;  // 评论人
    private String content;
    private String time;  // 评论时间

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show in this object.
     */
    public List<String> getScoreScaleList() {
        return scoreScaleList;
    }

    public void setScoreScaleList(List<String> scoreScaleList) {
        this.scoreScaleList = scoreScaleList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
