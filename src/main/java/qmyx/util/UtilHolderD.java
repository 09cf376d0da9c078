package qmyx.util;

/** 占位工具类 D（工具模块）。 */
public final class UtilHolderD {}
