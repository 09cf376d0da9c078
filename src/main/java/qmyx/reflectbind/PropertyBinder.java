/*
 * Binds one parsed value onto a property of a target object, using the type, format, getter, field
 * and container flag held in a ParamInfo. Subclasses implement deserialize. The typed setters box
 * their argument and pass it to setValue, which chooses a path by whether the binding has a getter
 * and whether it is a container. For container properties, setValue fills an existing Atomic, Map
 * or Collection in place and falls back to a setter or field write when the getter path finds
 * nothing. Instances it recognizes as immutable or unmodifiable are skipped. Any exception raised
 * while setting is wrapped in ApiJsonException naming the target class and property.
 */
package qmyx.reflectbind;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import qmyx.parser.JsonParser;
import qmyx.convert.ValueConverter;
import qmyx.meta.ParamInfo;
import qmyx.apijson.ApiJsonException;

/**
 * 参数绑定器
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class PropertyBinder {
    // Class whose property is being bound; setValue uses it only in its error message.
    protected final Class<?> targetType;
    // Metadata that drives every branch of setValue: type, format, getter, field, container flag
    // and name.
    public final ParamInfo binding;
    protected ValueConverter converter;

    // Writes through the field when the field exists and is not final. Otherwise it looks up a
    // declared method named "set" plus the getter name minus its first three characters, with the
    // getter's return type as the parameter; for example, getItems returning List gives
    // setItems(List). getDeclaredMethod searches only the object's own class, so a setter
    // inherited from a superclass throws NoSuchMethodException, which setValue wraps.
    private static void invokeSetter(Field field, Method getter, Object bindObject, Object value) throws NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        // 优先直接写字段
        if (setFieldIfWritable(field, bindObject, value)) {
            return;
        }

        // 否则按getter名找对应的setter
        Method setter = bindObject.getClass().getDeclaredMethod("set" + getter.getName().substring(3), getter.getReturnType());
        setter.invoke(bindObject, value);
    }

    // Returns false for a null or final field so the caller falls back to a setter, and returns
    // true only after the write succeeds.
    private static boolean setFieldIfWritable(Field field, Object bindObject, Object value) throws IllegalAccessException {
        // 没有字段或字段为final时不可写
        if (field == null || Modifier.isFinal(field.getModifiers())) {
            return false;
        }
        field.set(bindObject, value);
        return true;
    }

    // converter is not assigned here and stays null until a subclass sets it.
    public PropertyBinder(Class<?> targetType, ParamInfo binding) {
        this.targetType = targetType;
        this.binding = binding;
    }

    // Subclasses read this property's value from the parser and bind it onto object.
    public abstract void deserialize(JsonParser parser, Object object, Type fieldGenericType, Map<String, Object> fieldValues);

    // Each typed setter boxes its argument and goes through setValue, so primitive properties
    // always receive a non-null wrapper from these calls.
    public void setString(Object object, String value) {
        this.setValue(object, value);
    }

    public void setInt(Object object, int value) {
        this.setValue(object, value);
    }

    public void setLong(Object object, long value) {
        this.setValue(object, value);
    }

    public void setBoolean(Object object, boolean value) {
        this.setValue(object, value);
    }

    // A null value for a primitive-typed property is ignored without any write; every other value
    // goes through the getter or field paths below.
    public void setValue(Object bindObject, Object value) {
        if (!binding.type.isPrimitive() || value != null) {
            if (binding.type == String.class) {
                String format = binding.format;
                // Only the exact format "trim" triggers trimming, so " a " becomes "a". The cast
                // assumes the value is a String whenever the property type is String.
                if (format != null && format.equals("trim") && value != null) {
                    value = ((String) value).trim();
                }
            }

            try {
                // 看看有没有getter
                final Method getter = binding.getter;
                if (getter != null) {
                    // For container properties, the current instance is read through the getter
                    // and filled in place; a setter or field write happens only when the getter
                    // yields nothing usable.
                    if (binding.container) {
                        Class type = binding.type;
                        // CAS容器
                        if (type == AtomicInteger.class) {
                            AtomicInteger o = (AtomicInteger) getter.invoke(bindObject);
                            if (o != null) {
                                o.set(((AtomicInteger) value).get());
                                return;
                            }

                            invokeSetter(binding.field, getter, bindObject, value);
                            return;
                        }
                        if (type == AtomicLong.class) {
                            AtomicLong o = (AtomicLong) getter.invoke(bindObject);
                            if (o != null) {
                                o.set(((AtomicLong) value).get());
                                return;
                            }

                            invokeSetter(binding.field, getter, bindObject, value);
                            return;
                        }
                        if (type == AtomicBoolean.class) {
                            AtomicBoolean o = (AtomicBoolean) getter.invoke(bindObject);
                            if (o != null) {
                                o.set(((AtomicBoolean) value).get());
                                return;
                            }

                            invokeSetter(binding.field, getter, bindObject, value);
                            return;
                        }

                        // The getter's declared return type, not binding.type, selects the Map
                        // path. Maps are merged with putAll, so keys already present but absent
                        // from value survive.
                        if (Map.class.isAssignableFrom(getter.getReturnType())) {
                            Map collection;
                            try {
                                collection = (Map) getter.invoke(bindObject);
                            } catch (InvocationTargetException e) {
                                // getter抛异常时改为直接设置
                                invokeSetter(binding.field, getter, bindObject, value);
                                return;
                            }

                            if (collection != null && value != null) {
                                // This is an identity check, so only the shared
                                // Collections.emptyMap instance matches.
                                if (collection == java.util.Collections.emptyMap()) {
                                    // 不可改变
                                    return;
                                }
                                // When both maps are empty there is nothing to merge, so no write
                                // happens.
                                if (collection.isEmpty() && ((Map) value).isEmpty()) {
                                    return;
                                }

                                String className = collection.getClass().getName();
                                // Known JDK immutable and unmodifiable maps are left untouched,
                                // and the incoming value is silently dropped.
                                if (className.equals("java.util.ImmutableCollections$Map1")
                                        || className.equals("java.util.ImmutableCollections$MapN")
                                        || className.startsWith("java.util.Collections$Unmodifiable")) {
                                    return;
                                }

                                // kotlin的空Map实现，改为直接设置
                                if (collection.getClass().getName().equals("kotlin.collections.EmptyMap")) {
                                    invokeSetter(binding.field, getter, bindObject, value);
                                    return;
                                }

                                collection.putAll((Map) value);
                            } else if (value != null) {
                                // 没有现成的Map，直接设置
                                invokeSetter(binding.field, getter, bindObject, value);
                            }
                        } else {
                            // Every other container is treated as a Collection, and unlike the Map
                            // path its contents are replaced rather than merged.
                            Collection collection;
                            try {
                                collection = (Collection) getter.invoke(bindObject);
                            } catch (InvocationTargetException e) {
                                // getter抛异常时改为直接设置
                                invokeSetter(binding.field, getter, bindObject, value);
                                return;
                            }

                            if (collection != null && value != null) {
                                String className = collection.getClass().getName();
                                if (collection == Collections.emptySet()
                                        || collection == Collections.emptyList()
                                        || className == "java.util.ImmutableCollections$ListN"
                                        || className == "java.util.ImmutableCollections$List12"
                                        || className.startsWith("java.util.Collections$Unmodifiable")
                                ) {
                                    // 不可改变
                                    return;
                                }

                                // A non-empty current collection is cleared; when both collections
                                // are already empty, nothing changes.
                                if (!collection.isEmpty()) {
                                    collection.clear();
                                } else if (((Collection) value).isEmpty()) {
                                    return;
                                }

                                // This check runs after the clear step, so a Kotlin empty list or
                                // set reaches it only when value is non-empty, and the setter then
                                // installs value.
                                if (className.equals("kotlin.collections.EmptyList")
                                        || className.equals("kotlin.collections.EmptySet")) {
                                    // kotlin的空集合实现，改为直接设置
                                    invokeSetter(binding.field, getter, bindObject, value);
                                    return;
                                }
                                // For example, a current [a, b] with value [c] ends as [c].
                                collection.addAll((Collection) value);
                            } else if (collection == null && value != null) {
                                // 没有现成的集合，直接设置
                                invokeSetter(binding.field, getter, bindObject, value);
                            }
                        }
                    } else {
                        // In the non-container case the method stored as getter is invoked with
                        // value as its one argument, so it acts as the setter.
                        getter.invoke(bindObject, value);
                    }
                } else {
                    // 没有getter，使用字段
                    final Field field = binding.field;

                    if (binding.container) {
                        Class type = binding.type;
                        // CAS容器
                        if (type == AtomicInteger.class) {
                            AtomicInteger o = (AtomicInteger) field.get(bindObject);
                            if (o != null) {
                                o.set(((AtomicInteger) value).get());
                            }
                        } else if (type == AtomicLong.class) {
                            AtomicLong o = (AtomicLong) field.get(bindObject);
                            if (o != null) {
                                o.set(((AtomicLong) value).get());
                            }
                        } else if (type == AtomicBoolean.class) {
                            AtomicBoolean o = (AtomicBoolean) field.get(bindObject);
                            if (o != null) {
                                o.set(((AtomicBoolean) value).get());
                            }
                        } else if (Map.class.isAssignableFrom(type)) {
                            // Merges like the getter path, but fewer immutable types are
                            // recognized and a null map is not replaced.
                            Map collection = (Map) field.get(bindObject);
                            if (collection != null && value != null) {
                                if (collection == java.util.Collections.emptyMap()
                                        || collection.getClass().getName().startsWith("java.util.Collections$Unmodifiable")) {
                                    // 不可改变
                                    return;
                                }
                                collection.putAll((Map) value);
                            }
                        } else {
                            Collection collection = (Collection) field.get(bindObject);
                            if (collection != null && value != null) {
                                if (collection == Collections.emptySet()
                                        || collection == Collections.emptyList()
                                        || collection.getClass().getName().startsWith("java.util.Collections$Unmodifiable")) {
                                    return;
                                }
                                // Unlike the getter path, the clear step runs even when both sides
                                // are empty.
                                collection.clear();
                                collection.addAll((Collection) value);
                            }
                        }

                        // Container fields always return here, so the plain write below never
                        // replaces them.
                        return;
                    }

                    // A non-container property with neither getter nor field drops the value
                    // without error.
                    if (field != null) {
                        field.set(bindObject, value);

                    }
                }

            } catch (Exception e) {
                // The message names the property; for example, a failure on property items of
                // class Order reads "set property error, Order#items", with the cause attached.
                throw new ApiJsonException("set property error, " + targetType.getName() + "#" + binding.name, e);
            }
        }
    }

    // Always throws ApiJsonException, whatever key and value are passed.
    public void unsupportedSet(String key, Object value) {
        throw new ApiJsonException("TODO");
    }

    // The default order is 0; subclasses may override it.
    public int getOrder() {
        return 0;
    }

    public Class<?> getTargetType() {
        return targetType;
    }
}
