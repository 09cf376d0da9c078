package qmyx.apksign;

/** 占位工具类 A（签名模块）。 */
public final class ApkSignerHolderA {}
