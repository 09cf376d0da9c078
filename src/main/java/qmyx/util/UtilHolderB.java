package qmyx.util;

/** 占位工具类 B（工具模块）。 */
public final class UtilHolderB {}
