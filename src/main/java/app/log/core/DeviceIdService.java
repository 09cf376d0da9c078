/*
 * Binder client for a remote device-identifier service: asInterface turns an IBinder into a
 * DeviceIdService, and the proxy's getDeviceId sends one blocking call and reads back a string.
 */
package app.log.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdService extends IInterface {
    abstract class DeviceIdServiceStub extends Binder implements DeviceIdService {
        public static DeviceIdService asInterface(IBinder iBinder) {
            // A null binder gives null, and a binder in this process that already implements the
            // interface is returned as it is; only other binders get wrapped in a proxy.
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
            if (queryLocalInterface != null && (queryLocalInterface instanceof DeviceIdService)) {
                return (DeviceIdService) queryLocalInterface;
            }
            return new DeviceIdServiceProxy(iBinder);
        }

        public static class DeviceIdServiceProxy implements DeviceIdService {
            public IBinder remote;

            public DeviceIdServiceProxy(IBinder iBinder) {
                remote = iBinder;
            }

            public String getDeviceId() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token lets the receiving side check the interface descriptor, and flags
                    // 0 makes transact wait for the reply.
                    data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                    // Transaction code 1 returns the identifier as a string.
                    remote.transact(1, data, reply, 0);
                    // Any exception the remote side wrote into the reply is rethrown here, before
                    // the string is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Because this runs in finally, both parcels go back to the pool even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
