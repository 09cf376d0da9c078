package qmyx.model;

/** 占位模型类 D。 */
public final class ModelHolderD {}
