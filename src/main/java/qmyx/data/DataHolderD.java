package qmyx.data;

/** 数据模块占位 D。 */
public final class DataHolderD {}
