/*
 * Final class with no members, so it cannot be subclassed.
 */
package app.push2;

public final class OnlineConfigConstants {
}
