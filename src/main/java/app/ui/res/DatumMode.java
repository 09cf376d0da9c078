/*
 * Pairs three datum modes with the integer codes 0, 1 and 2 and maps codes back to modes.
 */
package app.ui.res;

public enum DatumMode {
    DATUM_AUTO(0),
    DATUM_WIDTH(1),
    DATUM_HEIGHT(2);

    final int mode;

    DatumMode(int mode) {
        this.mode = mode;
    }

    /**
     * Unknown codes fall back to DATUM_AUTO, so valueOf(0) and valueOf(7) both return it.
     */
    public static DatumMode valueOf(int mode) {
        if (mode == DATUM_WIDTH.mode) return DATUM_WIDTH;
        if (mode == DATUM_HEIGHT.mode) return DATUM_HEIGHT;
        return DATUM_AUTO;
    }
}
