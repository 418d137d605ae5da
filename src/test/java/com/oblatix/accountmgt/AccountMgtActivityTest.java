package com.oblatix.accountmgt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.oblatix.PhoneScreen;
import com.oblatix.R;
import com.oblatix.stubserver.StubCloudServer;
import com.videogo.restful.bean.resp.AreaItem;
import com.videogo.util.ThreadManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import unnamed.LoginController;
import unnamed.UserManager;

import static com.oblatix.register.RegisterTestSupport.nextStarted;
import static com.oblatix.register.RegisterTestSupport.startServer;
import static com.oblatix.register.RegisterTestSupport.stopServer;
import static com.oblatix.register.RegisterTestSupport.type;
import static com.oblatix.realplay.LiveViewTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account page of demo on a phone: its profile-picture row takes a touch and a new avatar from the gallery is uploaded and shown; a phone change can be verified by phone, keeps the new number's digits and sends no code to a number another account holds or text that is no number; an e-mail change sends none to an address another account holds; the user name row names the account. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-port-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountMgtActivityTest {

    @Before
    public void signIn() throws Exception {
        startServer();
        LoginController.getInstance().login("demo", "demo1234", null);
        UserManager.getInstance().fetchUserInfo();
    }

    @After
    public void stopStandIn() {
        stopServer();
    }

    @Test
    public void avatarFromTheGalleryIsUploaded() throws Exception {
        // the profile-picture row, touched where a phone shows it
        AccountMgtActivity page = Robolectric.buildActivity(AccountMgtActivity.class).setup().visible().get();
        assertTrue(PhoneScreen.tap(page, page.findViewById(R.id.headshot_rlt)));
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
        menu.performItemClick(null, 1, 1);
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        File picture = new File(page.getFilesDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 85, out);
        }
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(crop.getData()));

        String done = page.getString(R.string.account_head_upload_success);
        assertTrue(waitFor(() -> done.equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        // the reopened page loads the picture from the address the cloud answered, no longer the placeholder
        ImageView headshot = Robolectric.buildActivity(AccountMgtActivity.class).setup().get().findViewById(R.id.headshot_iv);
        assertTrue(waitFor(() -> headshot.getDrawable() instanceof BitmapDrawable));
    }

    @Test
    public void phoneChangeIsVerifiedByTheChosenPhone() throws Exception {
        // demo has a phone and an e-mail: the confirm page lets the user choose
        AccountMgtActivity page = tappedBeforeTheRefresh(R.id.telphone_layout);
        Intent confirm = shadowOf(page).getNextStartedActivity();
        AccountModifyConfirmActivity confirmPage = Robolectric.buildActivity(AccountModifyConfirmActivity.class, confirm).setup().get();
        confirmPage.findViewById(R.id.next_btn).performClick();
        Intent choose = shadowOf(confirmPage).getNextStartedActivity();
        SelectVerifyCodeActivity select = Robolectric.buildActivity(SelectVerifyCodeActivity.class, choose).setup().get();
        select.findViewById(R.id.phone_layout).performClick();
        select.findViewById(R.id.next_btn).performClick();

        Intent verify = shadowOf(select).getNextStartedActivity();
        assertEquals(VerifyCodeActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("UPDATE_VALIDATE_OLD_PHONE", verify.getStringExtra("com.annkenovaEXTRA_GET_VERIFYCODE_BIZ_TYPE"));
        assertEquals("138****0000", verify.getStringExtra("com.annkenovaEXTRA_PHONE_OR_EMAIL_INFO"));
        // the user name row names the account
        assertEquals("demo", ((TextView) page.findViewById(R.id.username_tv)).getText().toString());

        // the old phone's code opens the new phone's page: a number typed with spaces and a dash is kept as its digits
        VerifyCodeActivity oldPhone = Robolectric.buildActivity(VerifyCodeActivity.class, verify).setup().get();
        assertTrue(waitFor(() -> smsCode("demo|UPDATE_VALIDATE_OLD_PHONE") != null));
        // a wrong code is named as wrong, and the right one then passes
        String sent = smsCode("demo|UPDATE_VALIDATE_OLD_PHONE");
        type(oldPhone, R.id.verify_code_et, sent.substring(1) + (sent.charAt(0) == '1' ? '2' : '1'));
        oldPhone.findViewById(R.id.next_btn).performClick();
        String wrong = page.getString(R.string.register_verify_code_is_incorrect);
        assertTrue(waitFor(() -> wrong.equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        type(oldPhone, R.id.verify_code_et, sent);
        shadowOf(Looper.getMainLooper()).idle();
        oldPhone.findViewById(R.id.next_btn).performClick();
        InputPhoneEmailActivity newPhone = Robolectric.buildActivity(InputPhoneEmailActivity.class, nextStarted(oldPhone))
                .setup().get();
        String changed = page.getString(R.string.modify_phone_success);
        bindNewPhone(newPhone, "646 555-0199", "1646 555-0199");
        assertTrue(waitFor(() -> changed.equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertEquals("646****0199", UserManager.getInstance().fetchUserInfo().getConfusedPhone());

        // friend's phone (+44 13900000000) gets no code: the code page says it is taken
        newPhone.findViewById(R.id.area_code_text).performClick();
        AreaItem uk = new AreaItem();
        uk.setTelephoneCode("44");
        shadowOf(newPhone).receiveResult(shadowOf(newPhone).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("areaItem", uk));
        String refused = page.getString(R.string.register_get_only_once);
        codePage(newPhone, "13900000000");
        assertTrue(waitFor(() -> refused.equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertNull(smsCode("4413900000000|UPDATE_VALIDATE_NEW_PHONE"));
        assertEquals("16465550199", UserManager.getInstance().fetchUserInfo().getPhone());

        // what is not a number (a letter O for a zero) gets no code: the code page says so and the phone stays
        codePage(newPhone, "646 555 O188");
        String noCode = page.getString(R.string.register_get_verify_code_fail) + " (101008)";
        assertTrue(waitFor(() -> noCode.equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertEquals("16465550199", UserManager.getInstance().fetchUserInfo().getPhone());
    }

    @Test
    public void emailChangeSendsNoCodeToAnAddressAnotherAccountHolds() throws Exception {
        // the e-mail row, touched where a phone shows it; the old e-mail (the choice the page starts with) gets the code
        AccountMgtActivity page = tappedBeforeTheRefresh(R.id.familyEmailRyt);
        AccountModifyConfirmActivity confirmPage = Robolectric.buildActivity(AccountModifyConfirmActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        confirmPage.findViewById(R.id.next_btn).performClick();
        SelectVerifyCodeActivity select = Robolectric.buildActivity(SelectVerifyCodeActivity.class,
                shadowOf(confirmPage).getNextStartedActivity()).setup().get();
        select.findViewById(R.id.next_btn).performClick();
        VerifyCodeActivity oldEmail = Robolectric.buildActivity(VerifyCodeActivity.class, shadowOf(select).getNextStartedActivity())
                .setup().get();
        assertTrue(waitFor(() -> smsCode("demo|UPDATE_VALIDATE_OLD_EMAIL") != null));
        type(oldEmail, R.id.verify_code_et, smsCode("demo|UPDATE_VALIDATE_OLD_EMAIL"));
        shadowOf(Looper.getMainLooper()).idle();
        oldEmail.findViewById(R.id.next_btn).performClick();
        InputPhoneEmailActivity newEmail = Robolectric.buildActivity(InputPhoneEmailActivity.class, nextStarted(oldEmail))
                .setup().get();

        // friend's e-mail gets no code: the code page says so
        codePage(newEmail, "friend@mail.example");
        String taken = page.getString(R.string.register_email_get_only_once);
        assertTrue(waitFor(() -> taken.equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertNull(smsCode("friend@mail.example|UPDATE_VALIDATE_NEW_EMAIL"));
    }

    /**
     * The account page with a row touched where a phone shows it while the refresh of the account that the page starts
     * in the background is under way (its answer held), then the refresh done: it must keep the row's mark for the change.
     */
    private static AccountMgtActivity tappedBeforeTheRefresh(int row) throws Exception {
        CountDownLatch answer = StubCloudServer.hold("/api/user/get");
        AccountMgtActivity page = Robolectric.buildActivity(AccountMgtActivity.class).setup().visible().get();
        assertTrue(waitFor(() -> answer.getCount() == 1));
        assertTrue(PhoneScreen.tap(page, page.findViewById(row)));
        answer.countDown();
        ThreadPoolExecutor refresh = (ThreadPoolExecutor) ThreadManager.getRefreshPool().getExecutor();
        assertTrue(waitFor(() -> refresh.getActiveCount() == 0 && refresh.getQueue().isEmpty()));
        return page;
    }

    /** Types the number on the new phone's page, then on the code page it opens the code sent to sentTo. */
    private static void bindNewPhone(InputPhoneEmailActivity newPhone, String typed, String sentTo) throws Exception {
        VerifyCodeActivity code = codePage(newPhone, typed);
        String key = sentTo + "|UPDATE_VALIDATE_NEW_PHONE";
        assertTrue(waitFor(() -> smsCode(key) != null));
        type(code, R.id.verify_code_et, smsCode(key));
        code.findViewById(R.id.next_btn).performClick();
    }

    /** Types the number or e-mail on the new address's page and opens the code page its Next starts (which asks for a code). */
    private static VerifyCodeActivity codePage(InputPhoneEmailActivity newAddress, String typed) {
        type(newAddress, R.id.info_et, typed);
        // ButterKnife takes the page's next click once the main looper has run after its last one
        shadowOf(Looper.getMainLooper()).idle();
        newAddress.findViewById(R.id.next_btn).performClick();
        return Robolectric.buildActivity(VerifyCodeActivity.class, shadowOf(newAddress).getNextStartedActivity()).setup().get();
    }

    /** The code the stand-in sent for a change of phone or e-mail, under "account or address|bizType", else null. */
    private static String smsCode(String key) {
        JsonObject codes = JsonParser.parseString(StubCloudServer.dump()).getAsJsonObject().getAsJsonObject("smsCodes");
        return codes == null || !codes.has(key) ? null : codes.get(key).getAsString();
    }
}
