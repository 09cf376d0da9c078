package qmyx.highlight;

/**
 * The value of a chart the user picked: its x and y, and which data set it is in.
 */
public class ChartHighlight {
    private final float x;
    private final float y;
    private final int dataSetIndex;

    public ChartHighlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
