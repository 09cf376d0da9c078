/*
 * Extends ConfigResolver with one method resolving a reflected Type from an object and a string
 * key.
 */
package qmyx.reflectbind;

import java.lang.reflect.Type;

public interface FieldTypeResolver extends ConfigResolver {
    Type resolveGenericType(Object object, String key);
}
