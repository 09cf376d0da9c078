package qmyx.entity;

/**
 * 占位实体类 B。
 */
public final class EntityHolderB {}
