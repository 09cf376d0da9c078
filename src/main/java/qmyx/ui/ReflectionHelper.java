/*
 * Checks when the class loads which AndroidX widget and fragment classes are present, and stores
 * each result in a static flag that the type checks read. A static initializer tries each class
 * name and clears the matching flag when loading fails. It also keeps a few reflective handles,
 * such as the FragmentActivity fragments field. initViewPagerFields must run before the ViewPager
 * item fields are used; it resolves them once and sets itemsAccessible only when every one is
 * found. The generic helpers find a field by walking up the superclass chain and then read or
 * write it, returning null or doing nothing when the field is absent.
 */
package qmyx.ui;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionHelper {
    /**
     * Tag that initViewPagerFields uses when it logs reflection failures.
     */
    public static final String LOG_TAG = "Exception";
    // ViewPager class
    public static Class viewPagerClass;
    /**
     * Handle to ViewPager's mItems, made accessible. A non-null value does not mean the item
     * fields were all resolved, so check itemsAccessible.
     */
    public static Field viewPagerItemsField;
    /**
     * Becomes true only after mItems, ItemInfo.object and ItemInfo.position are all found and made
     * accessible. Once true, it stops the lookup from running again.
     */
    public static boolean itemsAccessible;
    public static Field itemInfoObjectField;
    public static Field itemInfoPositionField;
    public static Field fragmentsField;        // FragmentActivity.mFragments
    public static Method childPositionMethod;
    public static boolean recyclerViewMethodAvailable = true;
    public static boolean recyclerViewAvailable = true;
    public static Class customViewClass;
    public static boolean customViewEnabled;
    public static boolean viewPagerAvailable = true;
    public static Class swipeRefreshLayoutClass;
    public static boolean swipeRefreshAvailable = true;
    public static boolean fragmentActivityAvailable = true;
    public static boolean alertDialogAvailable = true;
    public static boolean fragmentAvailable = true;
    public static boolean adapterFlag = true;

    static {
        // RecyclerView
        try {
            Class clazz = Class.forName("androidx.recyclerview.widget.RecyclerView");
            // Loading the class is not enough on its own. A RecyclerView without
            // getChildAdapterPosition keeps recyclerViewAvailable true and clears only the method
            // flag.
            clazz.getDeclaredMethod("getChildAdapterPosition", View.class);
        } catch (ClassNotFoundException e) {
            // RecyclerView is not available.
            recyclerViewAvailable = false;
            recyclerViewMethodAvailable = false;
        } catch (NoSuchMethodException e) {
            // getChildAdapterPosition is not available
            recyclerViewMethodAvailable = false;
        }

        // SwipeRefreshLayout
        try {
            swipeRefreshLayoutClass = Class.forName("androidx.swiperefreshlayout.widget.SwipeRefreshLayout");
        } catch (ClassNotFoundException e) {
            // SwipeRefreshLayout is not available
            swipeRefreshAvailable = false;
        }

        // ViewPager
        try {
            viewPagerClass = Class.forName("androidx.viewpager.widget.ViewPager");
        } catch (ClassNotFoundException e) {
            // ViewPager is not available
            viewPagerAvailable = false;
            // Left null so that initViewPagerFields retries the lookup.
            viewPagerClass = null;
        }

        // AlertDialog
        try {
            // Only whether the class loads matters here; the Class object is discarded and only
            // the flag is kept.
            Class clazz = Class.forName("androidx.appcompat.app.AlertDialog");
        } catch (ClassNotFoundException e) {
            // AlertDialog is not available
            alertDialogAvailable = false;
        }

        // FragmentActivity
        try {
            Class clazz = Class.forName("androidx.fragment.app.FragmentActivity");
            // A missing mFragments field leaves fragmentActivityAvailable true but fragmentsField
            // null, so callers need to check both.
            fragmentsField = clazz.getDeclaredField("mFragments");
        } catch (ClassNotFoundException e) {
            // FragmentActivity is not available
            fragmentActivityAvailable = false;
        } catch (NoSuchFieldException e) {
            // mFragments field is not available
            fragmentsField = null;
        }

        // androidx.fragment.app.Fragment
        try {
            Class clazz = Class.forName("androidx.fragment.app.Fragment");
        } catch (ClassNotFoundException e) {
            // androidx.fragment.app.Fragment is not available
            fragmentAvailable = false;
        }
    }

    /**
     * Initializes the ViewPager item fields via reflection
     */
    public static void initViewPagerFields() {
        // Tries to load ViewPager again in case the static initializer did not find it.
        if (viewPagerClass == null) {
            try {
                viewPagerClass = Class.forName("androidx.viewpager.widget.ViewPager");
            } catch (ClassNotFoundException e) {
                Log.e(LOG_TAG, e.getLocalizedMessage());
            }
        }
        // Skipped once all fields are resolved. After a partial failure itemsAccessible stays
        // false, so the next call repeats the whole lookup.
        if (!itemsAccessible && viewPagerClass != null) {
            Class<?> viewPagerItemClass;
            try {
                viewPagerItemsField = viewPagerClass.getDeclaredField("mItems");
                viewPagerItemsField.setAccessible(true);
                // ItemInfo is a nested class, so its binary name uses '$'.
                viewPagerItemClass = Class.forName("androidx.viewpager.widget.ViewPager$ItemInfo");
                itemInfoObjectField = viewPagerItemClass.getDeclaredField("object");
                itemInfoPositionField = viewPagerItemClass.getDeclaredField("position");

                itemInfoObjectField.setAccessible(true);
                itemInfoPositionField.setAccessible(true);

                itemsAccessible = true;
            } catch (Exception e) {
                Log.e(LOG_TAG, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Searches from the runtime class upward and returns the first declaration it finds, so a
     * subclass field hides a superclass field with the same name. Returns null when no class below
     * Object declares the name.
     */
    public static Field findField(Object instance, String fieldName) {
        Class clazz = instance.getClass();
        Field field = null;
        while (clazz != Object.class) {
            try {
                field = clazz.getDeclaredField(fieldName);
                break;
            } catch (Exception e) {
                clazz = clazz.getSuperclass();
            }
        }
        return field;
    }

    /**
     * Returns null when the field is missing or unreadable and also when its value is null, so a
     * null result alone does not say which case happened.
     */
    public static Object getFieldValue(Object instance, String fieldName) {
        Field field = findField(instance, fieldName);
        if (field != null) {
            try {
                field.setAccessible(true);
                return field.get(instance);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Does nothing when no such field exists. A value of the wrong type raises
     * IllegalArgumentException, which is only printed.
     */
    public static void setFieldValue(Object instance, String fieldName, Object value) {
        Field field = findField(instance, fieldName);
        if (field != null) {
            try {
                field.setAccessible(true);
                field.set(instance, value);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * check whether object is ViewPager.
     */
    public static boolean isViewPager(Object view) {
        // Returns false whenever the static probe could not load ViewPager, without testing the
        // object.
        return viewPagerAvailable && (view instanceof ViewPager);
    }

    /**
     * check whether object is RecyclerView, or some other custom view
     */
    public static boolean isRecyclerOrCustomView(Object view) {
        // The custom branch compares exact classes, so subclasses of customViewClass do not match.
        // That branch is evaluated only when customViewEnabled is true.
        return (recyclerViewAvailable && (view instanceof RecyclerView)) || (customViewEnabled && (view.getClass() == customViewClass));
    }
}
