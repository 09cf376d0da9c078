/*
 * Declares two static entry points that take an apksig ApkSignerEngine; both throw
 * UnsupportedOperationException on every call, so none of their arguments is ever read.
 */
package qmyx.apksign;

import com.android.apksig.ApkSignerEngine;
import com.android.apksig.util.RunnablesExecutor;

import java.util.Set;

/**
 * ApkSignerEngine 占位类，方法均未实现。
 */
public final class ApkSignerStub {
    public static Set initWith(ApkSignerEngine engine, byte[] data, Set accumulator) {
        throw new UnsupportedOperationException("initWith method is not implemented");
    }

    public static void setExecutor(ApkSignerEngine engine, RunnablesExecutor executor) {
        throw new UnsupportedOperationException("setExecutor method is not implemented");
    }
}
