package qmyx.apksign;

/** 占位工具类 D（签名模块）。 */
public final class ApkSignerHolderD {}
