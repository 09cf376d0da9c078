package qmyx.ui;

/**
 * Maps view resource ids and names both ways; ids it doesn't manage give null from
 * getResourceName.
 */
public interface ResourceLookup {

    /**
     * Asks for a resource name to be returned. If this ResourceLookup doesn't
     * manage the given resource, null should be returned.
     *
     * @param id The id of the resource to look up.
     * @return The name of the resource with the given ID, or null if this does
     * not manage the given ID.
     */
    String getResourceName(int id);

    /**
     * Asks whether this ResourceLookup instance knows about a resource with the
     * given name.
     *
     * @param name The resource name being queried.
     * @return true if this service manages View IDs with the given name.
     */
    boolean hasResourceName(String name);

    /**
     * Asks for a resource id to be returned. The resource name given should be
     * one that returned True from [hasResourceName:], otherwise this method has
     * undefined results.
     *
     * @param name The name of the resource being looked up.
     * @return The id of the resource with the given name.
     */
    int getResourceId(String name);
}
