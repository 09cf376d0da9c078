package qmyx.misc;

/**
 * Final and empty; WeChatApiHolder imports a different AppConstants class.
 */
public final class AppConstants {
}
