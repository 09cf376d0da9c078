package qmyx.data;

/** 数据模块占位 E。 */
public final class DataHolderE {}
