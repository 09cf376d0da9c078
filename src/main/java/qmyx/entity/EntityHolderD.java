package qmyx.entity;

/**
 * 占位实体类 D。
 */
public final class EntityHolderD {}
