/*
 * Reads the advertising id and the limit-tracking flag from the Google Play services advertising
 * id service. fetchAdInfo first checks the thread and that the Play Store is installed, then binds
 * with a ServiceConnectionWaiter. It blocks in waitForBinder until onServiceConnected hands over
 * the binder through a one-slot queue. It then wraps the binder in AdIdServiceProxy, asks for the
 * id before the flag, and unbinds in a finally block whatever the outcome.
 */
package ir.tapsell.sdk.advertisingid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import ir.tapsell.sdk.log.Logger;
import ir.tapsell.sdk.models.requestModels.userExtraInfo.AdInfo;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public class AdvertisingIdClient {

    /**
     * Google Play Store Package Name
     */
    private static final String PLAY_SERVICE_PACK = "com.android.vending";
    /**
     * Google Play Service Package Name
     */
    private static final String SERVICE_PACK = "com.google.android.gms";


    /**
     * Get the advertisement id from Google Play Store service.
     * <p>Note: This method is blocking. Avoid calling it from the main thread.</p>
     *
     * @param context Application context to get the Google Play Store Service.
     * @return An {@link AdInfo} object containing the advertisement id and limit tracking status.
     * @throws IOException If binding to the Google Play service fails.
     */
    public static AdInfo fetchAdInfo(Context context) throws
            PackageManager.NameNotFoundException, RemoteException, IOException, InterruptedException {
        // waitForBinder blocks until onServiceConnected runs, and Android delivers that callback
        // on the main thread, so waiting there would never return.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }

        // getPackageInfo throws NameNotFoundException when the Play Store package is absent; its
        // result is discarded, so this line serves only as that presence check.
        context.getPackageManager().getPackageInfo(PLAY_SERVICE_PACK, 0);

        ServiceConnectionWaiter servConn = new ServiceConnectionWaiter();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage(SERVICE_PACK);
        boolean connResult;
        // On a false result no connection callback will come, so the method fails at once with
        // IOException instead of waiting forever in waitForBinder.
        connResult = context.bindService(intent, servConn, Context.BIND_AUTO_CREATE);
        if (!connResult) {
            throw new IOException("Google Play connection failed");
        }

        try {
            // A new waiter is made for every fetch because each waiter allows only one
            // waitForBinder call.
            AdIdServiceProxy idServProxy = new AdIdServiceProxy(servConn.waitForBinder());
            String advertisingId = idServProxy.getAdvertisingId();
            boolean limitAdTracking = idServProxy.isLimitTrackingEnabled(true);
            return new AdInfo(advertisingId, limitAdTracking);
        } finally {
            // Unbinding in finally releases the connection even when a transaction throws
            // RemoteException or the wait is interrupted.
            context.unbindService(servConn);
        }
    }

    /**
     * Each call writes the interface token, sends a numbered transaction and reads the reply, so
     * the token and the order of written values must match what the service expects.
     */
    private static final class AdIdServiceProxy implements IInterface {

        private IBinder remote;

        public AdIdServiceProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        public String getAdvertisingId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String id;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier" +
                        ".internal.IAdvertisingIdService");
                // Transaction 1 carries only the token; readException rethrows any exception the
                // service wrote into the reply before the string is read.
                remote.transact(1, data, reply, 0);
                reply.readException();
                id = reply.readString();
            } finally {
                // Both parcels come from a shared pool and go back in finally, even when transact
                // throws.
                reply.recycle();
                data.recycle();
            }
            return id;
        }

        public boolean isLimitTrackingEnabled(boolean paramBoolean) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean limitAdTracking;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier" +
                        ".internal.IAdvertisingIdService");
                // The boolean goes over as an int, 1 for true and 0 for false; the reply is read
                // the same way, so any nonzero int counts as true.
                data.writeInt(paramBoolean ? 1 : 0);
                remote.transact(2, data, reply, 0);
                reply.readException();
                limitAdTracking = 0 != reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return limitAdTracking;
        }
    }

    /**
     * Turns the asynchronous bind callback into a blocking call: onServiceConnected puts the
     * binder into a queue that holds at most one, and waitForBinder takes it, waiting until it
     * arrives.
     */
    private static final class ServiceConnectionWaiter implements ServiceConnection {
        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);
        boolean connectionRequested = false;

        public IBinder waitForBinder() throws InterruptedException {
            // A second call throws, since the one binder would already be taken and take would
            // block forever.
            if (connectionRequested) {
                throw new IllegalStateException();
            }
            connectionRequested = true;
            return binderQueue.take();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // put waits if the slot is already full; if that wait is interrupted, the error is
                // only logged and this binder is dropped.
                binderQueue.put(service);
            } catch (InterruptedException e) {
                Logger.logError(e.getMessage());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }
}
