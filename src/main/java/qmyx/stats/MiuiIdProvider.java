/*
 * Loads a system identifier class by reflection and calls its getOAID(Context) method. Any loading
 * failure is logged and leaves the fields null, so isSupported returns false and getOaid returns
 * null.
 */
package qmyx.stats;

import android.content.Context;

import java.lang.reflect.Method;

import app.log.LogUtil2;

class MiuiIdProvider implements IdProvider {
    private Context context;
    private Class<?> providerClass;
    private Object providerInstance;
    private Method udidMethod = null;
    private Method oaidMethod = null;
    private Method vaidMethod = null;
    private Method aaidMethod = null;

    public MiuiIdProvider(Context context) {
        this.context = context;
        initProvider(context);
    }

    private String invokeOaid(Context context, Method method) {
        // A missing instance or method, a null result, or an invocation exception all give null.
        if (!(this.providerInstance == null || method == null)) {
            try {
                Object result = method.invoke(this.providerInstance, new Object[]{context});
                if (result != null) {
                    // A non-String result throws ClassCastException, which the catch below logs.
                    return (String) result;
                }
            } catch (Exception e) {
                LogUtil2.errorWithThrowable("miui invoke error", e);
            }
        }
        return null;
    }

    private void initProvider(Context context) {
        try {
            this.providerClass = ClassLoaderHelper.loadClass(context, "com.android.id.impl.IdProviderImpl");
            // newInstance needs an accessible no-argument constructor; otherwise the catch leaves
            // providerInstance null.
            this.providerInstance = this.providerClass.newInstance();
            this.oaidMethod = this.providerClass.getMethod("getOAID", new Class[]{Context.class});
        } catch (Exception e) {
            LogUtil2.errorWithThrowable("miui load class error", e);
        }
    }

    @Override
    public boolean isSupported() {
        return (this.providerClass == null || this.providerInstance == null) ? false : true;
    }

    @Override
    public String getOaid() {
        return invokeOaid(this.context, this.oaidMethod);
    }
}
