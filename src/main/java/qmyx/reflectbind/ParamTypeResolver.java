package qmyx.reflectbind;

import java.lang.reflect.Type;

/**
 * Gives the Type for a name within the given owner object.
 */
public interface ParamTypeResolver extends ConfigResolver {
    Type resolveType(Object owner, String name);
}
