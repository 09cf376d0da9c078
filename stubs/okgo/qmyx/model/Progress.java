/*
 * Stand-in for the transfer progress of the OkGo HTTP library (renamed qmyx.model.Progress in this
 * app).
 */
package qmyx.model;

public class Progress {
    public String url;
    public String filePath;
    public String fileName;
    public long currentSize;
    /** -1 while the length is not known. */
    public long totalSize = -1;
    public float fraction;

    public Progress(String url, String filePath, String fileName) {
        this.url = url;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public void update(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.fraction = totalSize > 0 ? (float) currentSize / totalSize : 0f;
    }
}
