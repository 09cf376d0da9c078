package app.result;

/**
 * A message on the app's event bus: a code that says what happened and, for some codes, the data
 * it is about.
 */
public class ApiResult<T> {
    public int code;
    public T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
