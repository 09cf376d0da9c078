package qmyx.util;

/** 占位工具类 A（工具模块）。 */
public final class UtilHolderA {}
