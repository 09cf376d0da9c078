package com.evsazo.lwblibrary.utils.recycle;

/**
 * The goods grids' gaps (px): rowSpacing between rows, columnSpacing between columns and
 * edgeSpacing at the left and right edges.
 */
public class CustomGridItemDecoration extends GridItemDecoration {

    public CustomGridItemDecoration(int rowSpacing, int spanCount, int columnSpacing, int edgeSpacing) {
        super(rowSpacing, spanCount, columnSpacing, edgeSpacing);
    }

    public CustomGridItemDecoration(float rowSpacing, int spanCount, float columnSpacing, float edgeSpacing) {
        super(rowSpacing, spanCount, columnSpacing, edgeSpacing);
    }

    /** Mixed lists hold banners beside goods; the grid's gaps stay as they are for both. */
    public void setMixed(boolean mixed) {
        this.mixed = mixed;
    }

    private boolean mixed;
}
