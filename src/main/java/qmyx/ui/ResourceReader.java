/*
 * Builds a two-way table between resource id names and their integer values by reading the public
 * static int fields of R id classes through reflection. loadIds fills the name-to-id map from the
 * platform id class, with each name prefixed "android:", and from the app's id class, with names
 * unprefixed. It then derives the id-to-name table from that map, and the lookup methods only read
 * these two tables. Subclasses supply both classes. AppResourceReader is a lazily created
 * singleton that loads its tables once, in its constructor.
 */
package qmyx.ui;

import android.R;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 资源阅读器
 */
public abstract class ResourceReader implements ResourceLookup {
    private static final String TAG = "ResourceReader";

    private final Context context;
    /**
     * Maps a name to its id, for example "android:content" for a platform id and a bare field name
     * for an app id.
     */
    private final Map<String, Integer> nameToId ;
    /**
     * Reverse of nameToId, rebuilt from it at the end of loadIds. When two names share an id, the
     * name visited last in HashMap order wins.
     */
    private final SparseArray<String> idToName;

    protected ResourceReader(Context context) {
        this.context = context;
        nameToId = new HashMap<>();
        idToName = new SparseArray<>();
    }

    protected void loadIds() {
        // Clearing first lets loadIds run again without keeping ids from an earlier load.
        nameToId.clear();
        idToName.clear();

        addIdsFromClass(getIdClass(), "android", nameToId);

        // If the app's id class cannot be loaded, only the platform ids remain and a warning is
        // logged; loading does not fail.
        final String resourcesClassName = getResourceClassName(context);
        try {
            final Class<?> resourcesClass = Class.forName(resourcesClassName);
            addIdsFromClass(resourcesClass, null, nameToId);
        } catch (final ClassNotFoundException e) {
            Log.w(TAG, "Can't load names for Android view ids from '" + resourcesClassName + "'" + ", ids by name will not be available in the events editor.");
            Log.i(TAG, "You may be missing a Resources class for your package due to your proguard configuration, "
                    + "or you may be using an applicationId in your build that isn't the same as the package declared "
                    + "in your AndroidManifest.xml file.\n"
                    + "If you're using proguard, you can fix this issue by adding the following to your proguard configuration:"
                    + "\n\n-keep class **.R$* {\n" + "    <fields>;\n" + "}\n\n");
        }

        // Built after both sources are added, so the reverse table covers platform and app names
        // alike.
        for (final Map.Entry<String, Integer> nameToIdEntry : nameToId.entrySet()) {
            idToName.put(nameToIdEntry.getValue(), nameToIdEntry.getKey());
        }
    }

    @Override
    public String getResourceName(final int id) {
        return idToName.get(id);
    }

    @Override
    public boolean hasResourceName(final String name) {
        return nameToId.containsKey(name);
    }

    @Override
    public int getResourceId(final String name) {
        // Precondition: hasResourceName(name) is true. Otherwise get returns null, and unboxing it
        // throws NullPointerException.
        return nameToId.get(name);
    }

    protected abstract String getResourceClassName(Context resourceContext);

    protected abstract Class<?> getIdClass();

    /**
     * getFields returns public fields, inherited ones included. Only static int fields are read,
     * using getInt(null) because a static field needs no instance. A null namespace adds the name
     * as it is; otherwise it becomes namespace:name, so field title with namespace android becomes
     * android:title. An access failure is logged and ends the loop, keeping the ids added so far.
     */
    private static void addIdsFromClass(Class<?> platformIdClass, String namespace, Map<String, Integer> namesToIds) {
        try {
            final Field[] fields = platformIdClass.getFields();
            for (final Field field : fields) {
                final int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && field.getType() == Integer.TYPE) {
                    String name = field.getName();
                    final int value = field.getInt(null);
                    if (namespace != null) {
                        name = namespace + ":" + name;
                    }
                    namesToIds.put(name, value);
                }
            }
        } catch (final IllegalAccessException e) {
            Log.e(TAG, "Can't read built-in id names from " + platformIdClass.getName(), e);
        }
    }

    /**
     * 应用资源阅读器
     */
    public static class AppResourceReader extends ResourceReader {

        /**
         * 包名
         */
        private final String packageName;

        /**
         * 单例
         */
        private static volatile AppResourceReader instance;

        private AppResourceReader(String packageName, Context context) {
            super(context);
            // packageName must be set before loadIds, because loadIds calls getResourceClassName,
            // which reads it.
            this.packageName = packageName;
            loadIds();
        }

        /**
         * Double-checked locking on the volatile instance. The first non-null context fixes the
         * package and later contexts are ignored. A null context while no instance exists returns
         * null.
         */
        public static AppResourceReader getInstance(Context context) {
            if (instance == null){
                synchronized (AppResourceReader.class){
                    if (instance == null && context != null){
                        instance = new AppResourceReader(context.getPackageName(), context);
                    }
                }
            }
            return instance;
        }

        @Override
        protected String getResourceClassName(Context resourceContext) {
            // Binary name of the nested id class, so package a.b gives a.b.R$id. The class loads
            // only if R lives in the package that getPackageName reports.
            return packageName + ".R$id";
        }

        @Override
        protected Class<?> getIdClass() {
            return R.id.class;
        }

    }
}
