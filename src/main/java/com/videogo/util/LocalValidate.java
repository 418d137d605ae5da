/*
 * Validates form input locally: passwords, serial numbers, contacts and nicknames, phone numbers
 * and emails. Each validate or check method runs its tests in a fixed order and throws an
 * ExtraException carrying the code of the first failing test, so the screen picks its message from
 * the code; returning normally means the input passed. checkPasswordInput instead works on a live
 * Editable, undoing edits that bring in disallowed characters.
 */
package com.videogo.util;

import android.text.Editable;
import android.text.TextUtils;

import com.videogo.exception.ExtraException;

import java.util.regex.Pattern;

/**
 * The checks of the forms before anything is sent. A failed check throws an ExtraException
 * whose code tells the screen which message to show.
 */
public class LocalValidate {

    /**
     * Both bounds are inclusive: 6 to 16 characters pass, counted as Java chars.
     */
    public static final int PASSWORD_MIN_LENGTH = 6;
    public static final int PASSWORD_MAX_LENGTH = 16;
    public static final int CONTACT_MIN_LENGTH = 2;
    public static final int SERIAL_NO_LENGTH = 9;

    // old password
    public static final int OLD_PASSWORD_EMPTY = 410007;
    public static final int OLD_PASSWORD_TOO_SHORT = 410008;
    public static final int OLD_PASSWORD_TOO_LONG = 410009;
    public static final int OLD_PASSWORD_SAME_CHARACTER = 410010;
    // new password
    public static final int NEW_PASSWORD_EMPTY = 410012;
    public static final int NEW_PASSWORD_TOO_SHORT = 410013;
    public static final int NEW_PASSWORD_TOO_LONG = 410014;
    public static final int NEW_PASSWORD_SAME_CHARACTER = 410015;
    // fixed phone, mobile phone
    public static final int FIXED_PHONE_EMPTY = 410019;
    public static final int FIXED_PHONE_INVALID = 410020;
    public static final int PHONE_EMPTY = 410021;
    public static final int PHONE_INVALID = 410022;
    // device serial number
    public static final int SERIAL_NO_EMPTY = 410026;
    public static final int SERIAL_NO_INVALID = 410030;
    // contact (and nickname)
    public static final int CONTACT_EMPTY = 410032;
    public static final int CONTACT_INVALID = 410033;
    public static final int CONTACT_TOO_SHORT = 410034;
    // email
    public static final int EMAIL_INVALID = 410035;
    public static final int EMAIL_EMPTY = 410036;

    /** Characters a password may hold: printable ASCII without the space. */
    private static final Pattern PASSWORD_CHARS = Pattern.compile("[\\x21-\\x7E]*");
    /**
     * Built from SERIAL_NO_LENGTH, so exactly that many ASCII letters or digits: "ABC123456"
     * passes, while an 8 or 10 character one fails.
     */
    private static final Pattern SERIAL_NO = Pattern.compile("[A-Za-z0-9]{" + SERIAL_NO_LENGTH + "}");
    /**
     * Digit groups joined by single hyphens: "010-12345678" passes, while "-123", "1--2" and "12
     * 34" fail.
     */
    private static final Pattern FIXED_PHONE = Pattern.compile("[0-9]+(-[0-9]+)*");
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}");
    /** Characters that a name or contact may not hold (markup and quoting). */
    private static final Pattern CONTACT_FORBIDDEN = Pattern.compile("[<>\"'&\\\\/%;]");

    /**
     * Old and new passwords share checkPassword and differ only in the codes thrown.
     */
    public static void validateOldPassword(String password) throws ExtraException {
        checkPassword(password, OLD_PASSWORD_EMPTY, OLD_PASSWORD_TOO_SHORT, OLD_PASSWORD_TOO_LONG,
                OLD_PASSWORD_SAME_CHARACTER);
    }

    public static void validateNewPassword(String password) throws ExtraException {
        checkPassword(password, NEW_PASSWORD_EMPTY, NEW_PASSWORD_TOO_SHORT, NEW_PASSWORD_TOO_LONG,
                NEW_PASSWORD_SAME_CHARACTER);
    }

    /**
     * Tests run empty, too short, too long, same character, in that order, so "aaa" is reported
     * too short rather than same character, and only the first failure is thrown.
     */
    private static void checkPassword(String password, int empty, int tooShort, int tooLong, int same)
            throws ExtraException {
        // TextUtils.isEmpty covers both null and "", so the later steps never see null.
        if (TextUtils.isEmpty(password)) {
            throw new ExtraException("password is null", empty);
        }
        if (password.length() < PASSWORD_MIN_LENGTH) {
            throw new ExtraException("password too short", tooShort);
        }
        if (password.length() > PASSWORD_MAX_LENGTH) {
            throw new ExtraException("password too long", tooLong);
        }
        if (ValidateUtil.isAllSameCharacter(password)) {
            throw new ExtraException("password all same character", same);
        }
    }

    /**
     * Called after each edit of a password field: an edit that brought in a character a
     * password can't hold (space, non-ASCII) is undone, the field gets its text from before.
     */
    public static void checkPasswordInput(Editable text, String previous) {
        // The whole text must match, so one space or non-ASCII character anywhere restores the
        // previous text, and a null previous clears the field. An empty field matches and is kept.
        if (text != null && !PASSWORD_CHARS.matcher(text).matches()) {
            text.replace(0, text.length(), previous == null ? "" : previous);
        }
    }

    /** A device serial number: 9 letters or digits. */
    public static void checkSerialNo(String serialNo) throws ExtraException {
        if (TextUtils.isEmpty(serialNo)) {
            throw new ExtraException("serial no is null", SERIAL_NO_EMPTY);
        }
        if (!SERIAL_NO.matcher(serialNo).matches()) {
            throw new ExtraException("serial no is invalid", SERIAL_NO_INVALID);
        }
    }

    public static void validateContact(String contact) throws ExtraException {
        // A whitespace-only contact counts as empty, not as too short.
        if (TextUtils.isEmpty(contact) || contact.trim().isEmpty()) {
            throw new ExtraException("contact is null", CONTACT_EMPTY);
        }
        // Forbidden characters are checked before length, so "<" yields CONTACT_INVALID; find
        // looks anywhere in the text.
        if (CONTACT_FORBIDDEN.matcher(contact).find()) {
            throw new ExtraException("contact is invalid", CONTACT_INVALID);
        }
        // Length is taken after trimming: " a " is 1 character and too short, "ab" passes.
        if (contact.trim().length() < CONTACT_MIN_LENGTH) {
            throw new ExtraException("contact is too short", CONTACT_TOO_SHORT);
        }
    }

    /** A nickname follows the rules of the contact. */
    public static void validateNickName(String nickName) throws ExtraException {
        validateContact(nickName);
    }

    public static void validateFixedPhone(String phone) throws ExtraException {
        if (TextUtils.isEmpty(phone)) {
            throw new ExtraException("fixed phone is null", FIXED_PHONE_EMPTY);
        }
        if (!FIXED_PHONE.matcher(phone).matches()) {
            throw new ExtraException("fixed phone is invalid", FIXED_PHONE_INVALID);
        }
    }

    public static void validatePhone(String phone) throws ExtraException {
        if (TextUtils.isEmpty(phone)) {
            throw new ExtraException("phone is null", PHONE_EMPTY);
        }
        // The mobile number format is left to ValidateUtil.isPhoneNumber.
        if (!ValidateUtil.isPhoneNumber(phone)) {
            throw new ExtraException("phone is invalid", PHONE_INVALID);
        }
    }

    public static void validateEmail(String email) throws ExtraException {
        if (TextUtils.isEmpty(email)) {
            throw new ExtraException("email is null", EMAIL_EMPTY);
        }
        if (!EMAIL.matcher(email).matches()) {
            // matches needs the whole address to fit the pattern, so surrounding spaces fail.
            throw new ExtraException("email is invalid", EMAIL_INVALID);
        }
    }
}
