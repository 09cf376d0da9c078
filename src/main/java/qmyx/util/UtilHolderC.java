package qmyx.util;

/** 占位工具类 C（工具模块）。 */
public final class UtilHolderC {}
