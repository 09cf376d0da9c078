/*
 * Declares a Binder interface for a remote identifier service, with a Stub whose asInterface turns
 * an IBinder into it. A null binder gives null, and a same-process object registered under the
 * descriptor is returned as is. Any other binder is wrapped in Proxy2, which keeps only the raw
 * binder so callers can transact on it directly.
 */
package app.log.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IOpenDeviceIdentifier extends IInterface {
    abstract class Stub extends Binder implements IOpenDeviceIdentifier {
        public static IOpenDeviceIdentifier asInterface(IBinder __binder) {
            if (__binder == null) {
                return null;
            }
            android.os.IInterface iInterface;
            iInterface = __binder
                    .queryLocalInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
            boolean _isLocal = iInterface != null && iInterface instanceof IOpenDeviceIdentifier;
            if (_isLocal) {
                return (IOpenDeviceIdentifier) iInterface;
            } else {
                return new Proxy2(__binder);
            }
        }

        public static class Proxy2 implements IOpenDeviceIdentifier {
            public Proxy2(IBinder binder) {
                mRemote = binder;
            }
            
            public IBinder mRemote;

            @Override
            public IBinder asBinder() {
                return mRemote;
            }
        }
    }
}
