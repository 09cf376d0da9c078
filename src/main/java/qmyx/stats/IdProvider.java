/*
 * Contract shared by every identifier source: an OAID string and a support flag.
 */
package qmyx.stats;

interface IdProvider {
    String getOaid();

    boolean isSupported();
}
