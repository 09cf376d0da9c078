package qmyx.entity;

/**
 * 占位实体类 C。
 */
public final class EntityHolderC {}
