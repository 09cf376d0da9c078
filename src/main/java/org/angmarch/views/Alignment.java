/*
 * Maps integer ids to text alignments, falling back to CENTER.
 */
package org.angmarch.views;

enum Alignment {
    START(0),
    END(1),
    CENTER(2);

    private final int id;

    Alignment(int id) {
        this.id = id;
    }

    static Alignment fromId(int id) {
        for (Alignment alignment : Alignment.values()) {
            if (alignment.id == id) return alignment;
        }
        // An unmatched id, such as 7, yields CENTER rather than null.
        return CENTER;
    }
}
