package qmyx.data;

/** 数据模块占位 B。 */
public final class DataHolderB {}
