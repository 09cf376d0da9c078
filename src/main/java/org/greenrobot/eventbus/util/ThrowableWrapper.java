/*
 * Wraps a Throwable together with a stored suppressErrorLog flag, plus a separate value slot
 * required by UriCodec. The one-argument constructor leaves the flag false, and the value starts
 * null until setValue is called.
 */
package org.greenrobot.eventbus.util;

import qmyx.codec.UriCodec;

public class ThrowableWrapper implements UriCodec {
    protected final Throwable throwable;
    protected final boolean suppressErrorLog;
    private Object value;

    public ThrowableWrapper(Throwable throwable) {
        this.throwable = throwable;
        suppressErrorLog = false;
    }

    public ThrowableWrapper(Throwable throwable, boolean suppressErrorLog) {
        this.throwable = throwable;
        this.suppressErrorLog = suppressErrorLog;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public void setValue(Object value) {
        this.value = value;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public boolean isSuppressErrorLog() {
        return suppressErrorLog;
    }
}
