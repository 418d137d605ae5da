package com.oblatix.accountmgt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;

import com.oblatix.PhoneScreen;
import com.oblatix.R;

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

import unnamed.LoginController;
import unnamed.UserManager;

import static com.oblatix.register.RegisterTestSupport.startServer;
import static com.oblatix.register.RegisterTestSupport.stopServer;
import static com.oblatix.realplay.LiveViewTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account page of demo on a phone: its profile-picture row takes a touch and a new avatar from the gallery is uploaded and shown; a phone change can be verified by phone. */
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
        AccountMgtActivity page = Robolectric.buildActivity(AccountMgtActivity.class).setup().get();
        page.findViewById(R.id.familyPhoneRyt).performClick();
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
    }
}
