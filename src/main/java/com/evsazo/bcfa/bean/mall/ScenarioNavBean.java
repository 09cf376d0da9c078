package com.evsazo.bcfa.bean.mall;

/** A scene of the scenario mall: its tab name, the title and logo of the title bar, and whether its tab is the checked one. */
public class ScenarioNavBean {
    private long id;
    private String sceneName;
    private String sceneTitle;
    private String sceneLogo;
    private boolean check;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getSceneTitle() {
        return sceneTitle;
    }

    public void setSceneTitle(String sceneTitle) {
        this.sceneTitle = sceneTitle;
    }

    public String getSceneLogo() {
        return sceneLogo;
    }

    public void setSceneLogo(String sceneLogo) {
        this.sceneLogo = sceneLogo;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
