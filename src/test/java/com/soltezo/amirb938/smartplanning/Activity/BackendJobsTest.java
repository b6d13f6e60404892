/*
 * Drives the app's screens under Robolectric against a BackendProxy that each test starts either
 * up or down, and checks what the screens do with the server's answers. Each test stores the proxy
 * in the shared field so that the @After method can stop it. Server answers arrive after the
 * triggering tap, so the results are read through await rather than asserted at once. Expected
 * data is read from files under stubs/backend and compared with what the screens show. Device ids
 * are set on the shadow TelephonyManager, which fixes the codes the introduce screen computes.
 */
package com.soltezo.amirb938.smartplanning.Activity;

import static com.soltezo.amirb938.smartplanning.BackendProxy.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.soltezo.amirb938.smartplanning.ApiService;
import com.soltezo.amirb938.smartplanning.BackendProxy;
import com.soltezo.amirb938.smartplanning.MyUtils.SharedPref;
import com.soltezo.amirb938.smartplanning.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

/** The screens' jobs that talk to the backend, run against the backend stand-in (issue 8). */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {

    /**
     * Fifteen digits; openIntroduceScreen sets this as the device id, and that is what makes the
     * screen show MY_CODE.
     */
    private static final String DEVICE_ID = "358240051111110";
    /** The introduce code is the sum of the id's digits 1-7 and 8-14: 5824005 + 1111110. */
    private static final String MY_CODE = "6935115";
    /**
     * Sent as the contact message body, and expected back verbatim as the second field of what the
     * server received.
     */
    private static final String MESSAGE = "برنامه خیلی خوب است";

    /**
     * Robolectric gives each test a fresh application, so preferences start empty in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so this is null until the test assigns a proxy.
     */
    private BackendProxy backend;

    @After
    public void stopBackend() {
        // Stays null if the test failed before a proxy was started, for example when up() or
        // down() threw.
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void contactUsMessageReachesServer() throws Exception {
        backend = BackendProxy.up();
        Dialog dialog = sendContactMessage();
        // After the send, the latest dialog is no longer the message dialog but the progress
        // dialog shown while the request runs.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());

        // This toast appears only after the server replies, so the wait ends once it is the latest
        // toast.
        await(() -> "بازخورد شما با موفقیت ارسال شد".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog must be dismissed once the answer arrives.
        assertFalse(progress.isShowing());
        List<String[]> received = backend.contactMessages();
        assertEquals(1, received.size());
        // The server receives the personal code from SharedPref first and the message text second.
        assertEquals(String.valueOf(new SharedPref(app).getPersonalCode()), received.get(0)[0]);
        assertEquals(MESSAGE, received.get(0)[1]);
        // The message dialog closes as well, not just the progress dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void contactUsWithServerDownShowsErrorToast() throws Exception {
        backend = BackendProxy.down();
        sendContactMessage();

        await(() -> "خطا در ارسال ، لطفا از اتصال خود به اینترنت مطمئن شوید".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void mainScreenStartStoresServedKeys() throws Exception {
        backend = BackendProxy.up();
        Properties keys = new Properties();
        // The two keys expected in preferences are read from this properties file rather than
        // written into the test.
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/backend/keys.properties"), StandardCharsets.UTF_8)) {
            keys.load(reader);
        }
        // setup() runs create, start and resume, which is enough for the screen to request the
        // keys.
        Robolectric.buildActivity(MainActivity.class).setup();

        SharedPreferences prefs = app.getSharedPreferences("MAIN_PREF", Context.MODE_PRIVATE);
        // The keys arrive asynchronously, so both preference entries are polled. The null default
        // keeps each comparison false while its entry is missing.
        await(() -> keys.getProperty("tapsell.1").equals(prefs.getString("_.tapsell_key", null))
                && keys.getProperty("cafebazaar.1").equals(prefs.getString("_.cafe_bazar_key", null)));
    }

    @Test
    public void courseTypesShowSortedAndTappedOneShowsItsCard() throws Exception {
        backend = BackendProxy.up();
        List<JsonObject> served = new ArrayList<>();
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/backend/study_courses_types.json"), StandardCharsets.UTF_8)) {
            // The file holds a JSON array of course types, and each element is kept as an object
            // for later field lookups.
            for (JsonElement type : new Gson().fromJson(reader, JsonElement.class).getAsJsonArray()) {
                served.add(type.getAsJsonObject());
            }
        }
        // the screen sorts by the grid image address, which differs only in image_title_url1
        served.sort(Comparator.comparing(type -> type.get("image_title_url1").getAsString()));
        StudyCoursesTypeActivity activity = Robolectric.buildActivity(StudyCoursesTypeActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view_study_courses_type);

        // Waits until the adapter holds every served type before any row is inspected.
        await(() -> grid.getAdapter().getItemCount() == served.size());
        // Running pending main-thread work lets the RecyclerView lay out its rows; without it,
        // findViewHolderForAdapterPosition can return null.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < served.size(); i++) {
            View item = grid.findViewHolderForAdapterPosition(i).itemView;
            // Row i must show the i-th type of the sorted list, so this checks both the content
            // and the order.
            assertEquals(served.get(i).get("lesson_title1").getAsString(), text(item, R.id.txt_lesson_title1));
            // Glide loads each row's picture after the row is bound, so the picture is awaited row
            // by row.
            await(() -> pictureLoaded(item.findViewById(R.id.img_image_title_url1)));
        }
        // Tapping the second row opens the sub card, and its texts must come from that same type,
        // served.get(1).
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        View card = activity.findViewById(R.id.card_sub);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(served.get(1).get("lesson_title2").getAsString(), text(card, R.id.txt_lesson_name_sub));
        assertEquals(served.get(1).get("lesson_description").getAsString(), text(card, R.id.txt_lesson_description));
        await(() -> pictureLoaded(card.findViewById(R.id.img_image_title_url2)));
        // The no-connection notice stays hidden after a successful load.
        assertEquals(View.GONE, activity.findViewById(R.id.lyt_no_connection).getVisibility());
    }

    @Test
    public void courseTypesWithoutServerShowRetryNoticeAndRetryLoads() throws Exception {
        backend = BackendProxy.down();
        StudyCoursesTypeActivity activity = Robolectric.buildActivity(StudyCoursesTypeActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler_view_study_courses_type);
        View notice = activity.findViewById(R.id.lyt_no_connection);

        // With no server, the grid stays empty and the notice appears instead.
        await(() -> notice.getVisibility() == View.VISIBLE);
        assertEquals(0, grid.getAdapter().getItemCount());

        // The down proxy is stopped before the field is replaced, because the @After method stops
        // only the proxy the field holds at the end.
        backend.stop();
        backend = BackendProxy.up();
        // Tapping the notice retries the request, now against a running server.
        notice.performClick();
        await(() -> grid.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, notice.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // Only the rows already laid out as children are checked, not every adapter position.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            await(() -> pictureLoaded(item.findViewById(R.id.img_image_title_url1)));
        }
    }

    @Test
    public void courseTypesScreenUnregistersItsNetworkReceiverWhenClosed() throws Exception {
        backend = BackendProxy.down();
        // destroy() runs after setup(), so the screen has had its chance to register receivers.
        Robolectric.buildActivity(StudyCoursesTypeActivity.class).setup().destroy();

        // No receiver may remain for the connectivity or Wi-Fi state broadcasts once the screen is
        // gone.
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).isEmpty());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)).isEmpty());
    }

    @Test
    public void introduceScreenOpensWithNoDeviceIdAndReadsAHexIdInBase16() throws Exception {
        backend = BackendProxy.up();
        // The screen reads the device id only when this permission is granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        IntroduceToFriendsActivity activity = Robolectric.buildActivity(IntroduceToFriendsActivity.class).setup().get();
        // No device id has been set yet, so the code field stays empty.
        assertEquals("", text(activity.getWindow().getDecorView(), R.id.txt_your_code));

        // an MEID: 0x0000012 + 0xABCDEF
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("A0000012ABCDEF");
        // A new activity is built so that the id set above is read when the screen is created.
        activity = Robolectric.buildActivity(IntroduceToFriendsActivity.class).setup().get();
        // The hex parts 0x12 = 18 and 0xABCDEF = 11259375 add up to 11259393.
        assertEquals("11259393", text(activity.getWindow().getDecorView(), R.id.txt_your_code));
    }

    @Test
    public void introduceRefusesOwnCodeAndRecordsNewReferrer() throws Exception {
        backend = BackendProxy.up();
        IntroduceToFriendsActivity activity = openIntroduceScreen();
        assertEquals(MY_CODE, text(activity.getWindow().getDecorView(), R.id.txt_your_code));

        // The screen refuses its own code without contacting the server, so the toast is checked
        // at once, with no wait.
        submitReferrer(activity, MY_CODE);
        assertEquals("نمی توانید کد خود را به عنوان کد معرف وارد کنید", ShadowToast.getTextOfLatestToast());

        // A different code goes to the server, so its answer has to be awaited.
        submitReferrer(activity, "1234567");
        await(() -> "معرف شما با موفقیت ثبت شد".equals(ShadowToast.getTextOfLatestToast()));
        // Once a referrer is recorded, the input card is hidden and the flag is saved in
        // SharedPref.
        assertEquals(View.GONE, activity.findViewById(R.id.card_view_introduce_code).getVisibility());
        assertTrue(new SharedPref(app).isIntroducePerson());
        // the server now counts this device among 1234567's introducers
        List<String> introducers = new ArrayList<>();
        // The callback adds the introducer of each list entry; its ok flag is ignored.
        new ApiService(app).getWhoIntroducedMe("1234567", (list, ok) -> list.forEach(i -> introducers.add(i.getIntroducer())));
        await(() -> !introducers.isEmpty());
        // This device's own code must be the only introducer recorded for 1234567.
        assertEquals(List.of(MY_CODE), introducers);
    }

    @Test
    public void secondReferrerIsAnsweredAlreadyRegistered() throws Exception {
        backend = BackendProxy.up();
        // this device recorded a referrer before, e.g. from an earlier install
        introduce(MY_CODE, "1234567");
        IntroduceToFriendsActivity activity = openIntroduceScreen();

        // The server refuses a second referrer for the same device, and the screen shows the
        // matching toast.
        submitReferrer(activity, "7654321");
        await(() -> "شما قبلا معرف خود را ثبت نموده اید".equals(ShadowToast.getTextOfLatestToast()));
        // The card is hidden in this case too.
        assertEquals(View.GONE, activity.findViewById(R.id.card_view_introduce_code).getVisibility());
    }

    @Test
    public void listShowsWhoEnteredMyCodeAndFiveOfferFreeUpgrade() throws Exception {
        backend = BackendProxy.up();
        for (int i = 1; i <= 4; i++) {
            // Four other devices, 1000001 to 1000004, name MY_CODE as their referrer.
            introduce("100000" + i, MY_CODE);
        }
        IntroduceToFriendsActivity activity = openIntroduceScreen();
        RecyclerView list = activity.findViewById(R.id.reccler_view_my_friend);
        View freeUpgrade = activity.findViewById(R.id.btn_free_upgrade_to_premium);

        // The refresh button reloads the list from the server.
        activity.findViewById(R.id.imgbtn_refresh).performClick();
        await(() -> list.getAdapter().getItemCount() == 4);
        // With four entries, the free upgrade button stays hidden.
        assertEquals(View.GONE, freeUpgrade.getVisibility());

        introduce("1000005", MY_CODE);
        activity.findViewById(R.id.imgbtn_refresh).performClick();
        await(() -> list.getAdapter().getItemCount() == 5);
        // The fifth entry shows the button, but showing it does not by itself mark the account as
        // premium.
        assertEquals(View.VISIBLE, freeUpgrade.getVisibility());
        assertFalse(new SharedPref(app).isPremiumAccount());
    }

    /**
     * Opens the main screen and the contact dialog, fills in MESSAGE and sends it. The message
     * dialog is returned so callers can check that it closes.
     */
    private Dialog sendContactMessage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.ly_contact_us).performClick();
        // Here the latest dialog is the contact dialog opened by the tap.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etxt_message)).setText(MESSAGE);
        dialog.findViewById(R.id.btn_send_message).performClick();
        return dialog;
    }

    private IntroduceToFriendsActivity openIntroduceScreen() {
        // The permission and DEVICE_ID are set before the activity is built, so the screen
        // computes MY_CODE as its own code.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        return Robolectric.buildActivity(IntroduceToFriendsActivity.class).setup().get();
    }

    /**
     * Types a code into the referrer field and taps submit; the caller is left to await any server
     * answer.
     */
    private static void submitReferrer(IntroduceToFriendsActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.etxt_introduce_code)).setText(code);
        activity.findViewById(R.id.btn_submit_introduce_code).performClick();
    }

    /** Another device (the introducer) enters the code of the introduced one. */
    private void introduce(String introducer, String introduced) throws InterruptedException {
        // -1 means there is no answer yet. The AtomicInteger carries the callback's result back to
        // the waiting test thread.
        AtomicInteger result = new AtomicInteger(-1);
        new ApiService(app).introduceUser(introducer, introduced, result::set);
        await(() -> result.get() != -1);
        // The server must report 1 for the introduction to count as recorded.
        assertEquals(1, result.get());
    }

    /** Glide has put the picture fetched from the server in place of the placeholder. */
    private static boolean pictureLoaded(ImageView image) {
        // Either drawable type counts as loaded; any other drawable is taken as not yet loaded.
        Drawable picture = image.getDrawable();
        return picture instanceof GlideDrawable || picture instanceof TransitionDrawable;
    }

    /**
     * The found view is cast to TextView, so the id must name a text view inside parent.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
