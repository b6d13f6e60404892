/*
 * Checks AdvertisingIdClient.fetchAdInfo under Robolectric against a fake Google Play services
 * binder. The call is refused on the main thread. It fails while the Play Store package is absent.
 * Once that package and a bound service are registered, it returns the id and the tracking flag
 * read from the binder's replies. Each off-main-thread call runs in a FutureTask while the test
 * thread idles the main looper, where the bind callback arrives.
 */
package ir.tapsell.sdk.advertisingid;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import com.google.gson.Gson;

import ir.tapsell.sdk.models.requestModels.userExtraInfo.AdInfo;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingIdClientTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void fetchAdInfoAsksTheBoundServiceOffTheMainThreadOnly() throws Exception {
        // Robolectric runs the test on the main looper's thread, so a direct call here exercises
        // the main-thread refusal.
        assertThrows(IllegalStateException.class, () -> AdvertisingIdClient.fetchAdInfo(app));
        ExecutionException noStore = assertThrows(ExecutionException.class, () -> fetchOffMainThread().get());
        // Before the store package is installed, the package lookup inside fetchAdInfo fails.
        // FutureTask wraps that checked exception in ExecutionException, which is why the cause is
        // tested rather than the exception itself.
        assertTrue(noStore.getCause() instanceof PackageManager.NameNotFoundException);

        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        // Robolectric hands this binder to bindService only for an intent matching this one, so
        // the action and package must equal what the client sends.
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START")
                .setPackage("com.google.android.gms");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.google.android.gms", "AdvertisingIdService"), new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                        // enforceInterface throws SecurityException when the client wrote another
                        // descriptor, so every call also checks the interface token.
                        data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                        // Replies follow the AIDL layout, an exception header first and then the
                        // result, so this must precede any write below.
                        reply.writeNoException();
                        // Code 1 is the id request. Any other code reaching here is the
                        // limit-tracking query, answered 0 so the flag comes back false.
                        if (code == 1) {
                            reply.writeString("38400000-8cf0-11bd-b23e-10b96e40000d");
                        } else {
                            // The client asks with 1 (true); the service's answer must win.
                            reply.writeInt(0);
                        }
                        return true;
                    }
                });

        // The expected JSON pins both values and AdInfo's field names in one comparison.
        assertEquals("{\"advertisingId\":\"38400000-8cf0-11bd-b23e-10b96e40000d\",\"limitAdTracking\":false}",
                new Gson().toJson(fetchOffMainThread().get()));
    }

    /**
     * Runs fetchAdInfo on its own thread while this (main) thread delivers the bind callback.
     */
    private FutureTask<AdInfo> fetchOffMainThread() {
        FutureTask<AdInfo> fetch = new FutureTask<>(() -> AdvertisingIdClient.fetchAdInfo(app));
        new Thread(fetch).start();
        // The fetch thread needs the bind callback, which Robolectric posts to the main looper.
        // Idling it on every pass delivers that callback, and the loop spins until the task holds
        // a result or an exception.
        while (!fetch.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return fetch;
    }
}
