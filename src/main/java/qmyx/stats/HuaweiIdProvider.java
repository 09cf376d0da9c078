/*
 * Gets an advertising identifier from a system ID service over a bound Binder. The constructor
 * binds and sets state to 1 or 2. When the connection arrives, a background thread sends two raw
 * Binder transactions and stores the identifier and the tracking-limit flag. It then unbinds, sets
 * state to 2 and wakes any thread waiting on lock. getOaid waits briefly while state is 1, then
 * returns whatever oaid holds, which may be null.
 */
package qmyx.stats;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import app.log.LogUtil2;

class HuaweiIdProvider implements IdProvider {
    /**
     * Static and written only by isHwidInstalled, so isSupported reflects the last package check
     * made by any instance.
     */
    private static boolean hwidSupported = false;
    private Context context;
    /**
     * 0 before binding, 1 while bound and awaiting the query, and 2 once binding failed or the
     * query finished, whether it succeeded or not.
     */
    private volatile int state = 0;
    private volatile String oaid = null;
    private volatile boolean trackLimited = false;
    private volatile String idCache = null;
    private final Object lock = new Object();
    private ServiceConnection connection;

    private class HuaweiServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }

        @Override
        public void onServiceConnected(ComponentName componentName, final IBinder binder) {
            // The Binder calls run on a new thread because connection callbacks arrive on the main
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HuaweiIdProvider.this.oaid = AidlProxy.queryOaid(binder);
                        HuaweiIdProvider.this.trackLimited = AidlProxy.queryTrackLimit(binder);
                    } catch (Exception e) {
                        HuaweiIdProvider.this.unbind();
                        HuaweiIdProvider.this.state = 2;
                        synchronized (HuaweiIdProvider.this.lock) {
                            try {
                                HuaweiIdProvider.this.lock.notifyAll();
                            } catch (Exception ignored) {
                            }
                        }
                        return;
                    } catch (Throwable t) {
                        HuaweiIdProvider.this.unbind();
                        HuaweiIdProvider.this.state = 2;
                        synchronized (HuaweiIdProvider.this.lock) {
                            try {
                                HuaweiIdProvider.this.lock.notifyAll();
                            } catch (Exception ignored) {
                            }
                        }
                        // The throwable is rethrown only after cleanup, so waiters are still
                        // released before this thread dies.
                        throw t;
                    }
                    HuaweiIdProvider.this.unbind();
                    HuaweiIdProvider.this.state = 2;
                    synchronized (HuaweiIdProvider.this.lock) {
                        try {
                            HuaweiIdProvider.this.lock.notifyAll();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }).start();
        }
    }

    private static class AidlProxy {
        static String queryOaid(IBinder binder) throws RemoteException {
            Parcel reply = Parcel.obtain();
            Parcel data = Parcel.obtain();
            try {
                // The token must match the descriptor that the remote service checks, or the
                // transaction is rejected.
                data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                binder.transact(1, data, reply, 0);
                // Rethrows any exception the remote side wrote into the reply before the result is
                // read.
                reply.readException();
                return reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        static boolean queryTrackLimit(IBinder binder) throws RemoteException {
            // Defaults to limited; only an explicit 0 in the reply clears it.
            boolean limited = true;
            Parcel reply = Parcel.obtain();
            Parcel data = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                binder.transact(2, data, reply, 0);
                reply.readException();
                if (reply.readInt() == 0) {
                    limited = false;
                }
                return limited;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }

    public HuaweiIdProvider(Context context) {
        this.context = context;
        bindHuaweiService();
    }

    @Override
    public String getOaid() {
        waitForResult("getOAID");
        return this.oaid;
    }

    private void bindHuaweiService() {
        this.connection = new HuaweiServiceConnection();
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
        intent.setPackage("com.huawei.hwid");
        boolean bound = false;
        try {
            bound = this.context.bindService(intent, this.connection, 1);
        } catch (Exception ignored) {
        }
        // A false return and a caught exception both leave bound false, so state goes straight to
        // 2 and getOaid never waits.
        this.state = !bound ? 2 : 1;
    }

    private void unbind() {
        // connection is assigned in bindHuaweiService before the worker thread that calls this can
        // start.
        if (this.connection != null) {
            try {
                this.context.unbindService(this.connection);
            } catch (Exception ignored) {
            }
        }
    }

    // While the service is still connecting, block (off the main thread) for up to 3 seconds
    private void waitForResult(String caller) {
        // After 3000 ms the caller proceeds with whatever oaid holds at that moment.
        if (this.state == 1 && Looper.myLooper() != Looper.getMainLooper()) {
            synchronized (this.lock) {
                try {
                    LogUtil2.info("huawei's " + caller + " wait...");
                    this.lock.wait(3000);
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public boolean isSupported() {
        return hwidSupported;
    }

    public static boolean isHwidInstalled(Context context) {
        boolean isSystemApp = false;
        try {
            // A missing package throws here and is reported as false.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.huawei.hwid", 128);
            // The method returns true only when bit 1 of the application flags is set. Any
            // successful lookup also updates hwidSupported through the version check.
            if ((packageInfo.applicationInfo.flags & 1) != 0) {
                isSystemApp = true;
            }
            hwidSupported = packageInfo.versionCode >= 20602000;
            return isSystemApp;
        } catch (Exception e) {
            return false;
        }
    }
}
