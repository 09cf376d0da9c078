/*
 * Holds one popup choice: a code that identifies it, a display title, an extra string and a
 * selected flag that starts false. The popup helper compares codes to decide which items are
 * selected.
 */
package app.measurement.popup;

public class ProjectItem {

    private String code;
    private String title;
    private String extra;
    private boolean selected = false;

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
