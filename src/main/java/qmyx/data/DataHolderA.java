package qmyx.data;

/** 数据模块占位 A。 */
public final class DataHolderA {}
