package com.evsazo.bcfa.bean.lssue;

import java.io.Serializable;

/**
 * A background track of the music picker (musicAllApi): its id, title, address and length, and the picker's own
 * play state and position. The picker keeps musicDuration in milliseconds.
 */
public class IssueMusicBean implements Serializable {

    private int id;
    private String title;
    private String musicUrl;
    private long musicDuration;
    private boolean isPlay;
    private int currentPosition;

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
        return isPlay;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
