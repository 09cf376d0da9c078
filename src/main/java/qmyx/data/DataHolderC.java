package qmyx.data;

/** 数据模块占位 C。 */
public final class DataHolderC {}
