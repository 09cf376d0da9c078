package qmyx.model;

/** 占位模型类 A。 */
public final class ModelHolderA {}
