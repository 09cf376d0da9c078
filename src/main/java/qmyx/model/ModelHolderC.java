package qmyx.model;

/** 占位模型类 C。 */
public final class ModelHolderC {}
