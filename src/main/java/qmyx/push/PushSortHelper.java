/*
 * Final class in the push package that declares no members.
 */
package qmyx.push;

public final class PushSortHelper {
}
