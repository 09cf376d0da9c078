package danmaku;

/**
 * One barrage line of the barrage test screen (DanmakuTestActivity): the text it shows.
 */
public class DanmakuItem {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
