package qmyx.express;

/** Told how a refund request ended: 1 done, 0 failed. */
public interface IndexListener {
    void onIndexSelected(int status);
}
