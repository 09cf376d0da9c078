package qmyx.entity;

/**
 * 占位实体类 E。
 */
public final class EntityHolderE {}
