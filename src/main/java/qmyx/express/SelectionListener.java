package qmyx.express;

/** Told how an order request ended: 1 done, 0 failed. */
public interface SelectionListener {
    void onSelected(int status);
}
