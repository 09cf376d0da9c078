package app.callback.generic;

import java.util.List;

/**
 * The answer of a list request: its items, or the error message; then finish, either way.
 */
public interface ListLoadCallback<T> {
    void onLoaded(List<T> data);

    void error(String err);

    void finish();
}
