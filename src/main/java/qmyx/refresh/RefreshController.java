package qmyx.refresh;

/**
 * A pull-to-refresh layout as its refresh listener sees it: the listener ends the refresh once
 * its data has come.
 */
public interface RefreshController {
    RefreshController finishRefresh();
}
