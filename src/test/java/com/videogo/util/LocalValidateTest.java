/*
 * Checks each LocalValidate rule by the code in the ExtraException it throws. assertCode runs one
 * call and fails unless that call throws the expected code, while the plain calls at the end of
 * each test must pass without throwing. checkPasswordInput is tested apart, by whether it puts the
 * edited text back.
 */
package com.videogo.util;

import android.app.Application;
import android.text.Editable;
import android.text.SpannableStringBuilder;

import com.videogo.exception.ExtraException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** The form checks: each failed rule gives the code its screen switches on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalValidateTest {

    /**
     * Takes the place of Runnable so the lambdas may throw the checked ExtraException.
     */
    interface Check {
        void run() throws ExtraException;
    }

    private static void assertCode(int expected, Check check) {
        try {
            check.run();
            // fail throws an AssertionError, which the catch below does not take, so a call that
            // passes ends the test as a failure.
            fail("expected " + expected);
        } catch (ExtraException e) {
            assertEquals(expected, e.getErrorCode());
        }
    }

    @Test
    public void passwordRules() throws ExtraException {
        assertCode(410012, () -> LocalValidate.validateNewPassword(""));
        // Five characters fail while the six-character password below passes; seventeen characters
        // fail, and eight of one letter fail too.
        assertCode(410013, () -> LocalValidate.validateNewPassword("abc12"));
        assertCode(410014, () -> LocalValidate.validateNewPassword("abcdefgh123456789"));
        assertCode(410015, () -> LocalValidate.validateNewPassword("aaaaaaaa"));
        assertCode(410007, () -> LocalValidate.validateOldPassword(null));
        assertCode(410010, () -> LocalValidate.validateOldPassword("111111"));
        LocalValidate.validateNewPassword("abc123");
        LocalValidate.validateOldPassword("abcdefgh12345678");
    }

    @Test
    public void serialNumberRules() throws ExtraException {
        assertCode(410026, () -> LocalValidate.checkSerialNo(""));
        // A serial of digits only and one with a hyphen share one code, so the screen can't tell
        // them apart; the accepted serial starts with a letter.
        assertCode(410030, () -> LocalValidate.checkSerialNo("12345678"));
        assertCode(410030, () -> LocalValidate.checkSerialNo("12345-789"));
        LocalValidate.checkSerialNo("C12345678");
    }

    @Test
    public void contactPhoneAndEmailRules() throws ExtraException {
        assertCode(410032, () -> LocalValidate.validateContact(" "));
        assertCode(410033, () -> LocalValidate.validateContact("<b>Li</b>"));
        assertCode(410034, () -> LocalValidate.validateNickName("L"));
        assertCode(410019, () -> LocalValidate.validateFixedPhone(""));
        assertCode(410020, () -> LocalValidate.validateFixedPhone("0571--1234"));
        assertCode(410021, () -> LocalValidate.validatePhone(""));
        assertCode(410022, () -> LocalValidate.validatePhone("12a45678"));
        assertCode(410036, () -> LocalValidate.validateEmail(""));
        assertCode(410035, () -> LocalValidate.validateEmail("name@host"));
        LocalValidate.validateContact("Li Wei");
        LocalValidate.validateFixedPhone("0571-12345678");
        LocalValidate.validatePhone("+8613800000000");
        LocalValidate.validateEmail("name@host.example");
    }

    @Test
    public void passwordInputUndoesIllegalCharacters() {
        Editable text = new SpannableStringBuilder("abc d");
        // The second argument is the text before the edit. With a space added, the field is set
        // back to that text, while a 1 added after an exclamation mark is kept.
        LocalValidate.checkPasswordInput(text, "abc");
        assertEquals("abc", text.toString());

        Editable ok = new SpannableStringBuilder("abc!1");
        LocalValidate.checkPasswordInput(ok, "abc!");
        assertEquals("abc!1", ok.toString());
    }
}
