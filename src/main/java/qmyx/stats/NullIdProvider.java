/*
 * Fallback used when no source is available: it is unsupported and returns no identifier.
 */
package qmyx.stats;

class NullIdProvider implements IdProvider {
    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public String getOaid() {
        return null;
    }
}
