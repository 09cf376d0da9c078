package com.evsazo.bcfa.bean.lssue;

import java.io.Serializable;

/**
 * 可选的一首背景音乐：id、名称、地址、时长（毫秒），以及选择页上的播放状态和已播放位置（毫秒）。
 */
public class IssueMusicBean implements Serializable {
    private Integer id;
    private String title;
    private String musicUrl;
    private long musicDuration;
    private boolean play;
    private int currentPosition;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public long getMusicDuration() {
        return musicDuration;
    }

    public void setMusicDuration(long musicDuration) {
        this.musicDuration = musicDuration;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
