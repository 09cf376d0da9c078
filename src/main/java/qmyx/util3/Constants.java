package qmyx.util3;

/**
 * 公用常量
 */
public final class Constants {
}
