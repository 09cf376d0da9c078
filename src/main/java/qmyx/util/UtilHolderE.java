package qmyx.util;

/** 占位工具类 E（工具模块）。 */
public final class UtilHolderE {}
