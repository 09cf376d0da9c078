package qmyx.apksign;

/** 占位工具类 C（签名模块）。 */
public final class ApkSignerHolderC {}
