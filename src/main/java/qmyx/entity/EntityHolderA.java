package qmyx.entity;

/**
 * 占位实体类 A。
 */
public final class EntityHolderA {}
