package qmyx.stats;

/**
 * 标记接口
 */
public interface Marker {
}
