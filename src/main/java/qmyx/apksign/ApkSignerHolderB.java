package qmyx.apksign;

/** 占位工具类 B（签名模块）。 */
public final class ApkSignerHolderB {}
