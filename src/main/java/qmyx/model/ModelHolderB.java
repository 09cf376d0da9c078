package qmyx.model;

/** 占位模型类 B。 */
public final class ModelHolderB {}
