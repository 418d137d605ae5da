/*
 * Opens an encrypted image file as a decrypting stream for the loader, choosing the key by the
 * type of the options object. For DecryptFileInfo options, it gathers the device's stored
 * passwords, or a fallback when the device is unknown. It matches them by MD5 against an expected
 * digest, then against the digest stored in the file header. For RequestKey options, a hex key
 * string is used for files that do not start with a six-byte marker. Both paths consume a 48-byte
 * header and return an AES/CBC CipherInputStream, which the loader later closes through close().
 * Other options types yield null, and a failed key or read throws GlideExtraException.
 */
package com.videogo.glide.decrypt;

import android.text.TextUtils;

import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.GlideExtraException;
import com.videogo.glide.OblatixFileLoader;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import unnamed.AppSettings;
import unnamed.DeviceManager;
import unnamed.RequestKey;

/**
 * Adapter the loader calls through FileOpener: open hands off to openDecryptStream, close releases
 * what open returned, and getDataClass reports that stream type.
 */
public class DecryptFileOpener implements OblatixFileLoader.FileOpener {

    @Override
    public final Object open(File file, Object options) throws FileNotFoundException, GlideExtraException {
        return openDecryptStream(file, options);
    }

    /**
     * Casts without checking, so it only accepts the CipherInputStream returned by open; closing
     * it also closes the wrapped file stream.
     */
    @Override
    public final void close(Object c) throws IOException {
        ((CipherInputStream) c).close();
    }

    @Override
    public final Class<CipherInputStream> getDataClass() {
        return CipherInputStream.class;
    }

    /**
     * Returns a decrypting stream positioned after the 48-byte header, or null when options is
     * neither DecryptFileInfo nor RequestKey; it throws GlideExtraException whenever no usable key
     * is found or any step fails.
     */
    public static CipherInputStream openDecryptStream(File file, Object options) throws FileNotFoundException, GlideExtraException {
        if (options instanceof DecryptFileInfo) {
            DecryptFileInfo opt = (DecryptFileInfo) options;
            String deviceSerial = opt.deviceSerial;

            String newestPsw;
            String oldPsw;
            String validateKey;
            String encryptKey;
            // A known device supplies four candidates. Otherwise only the stored password for this
            // serial and the current user is tried, or "ABCDEF" when none is stored, and the other
            // candidates stay null.
            DeviceInfoEx device = DeviceManager.getInstance().getDeviceBySerial(deviceSerial);
            if (device != null) {
                newestPsw = device.getNewestPassword();
                oldPsw = device.oldPassword;
                validateKey = device.getValidateKey();
                encryptKey = device.getEncryptKey();
            } else {
                AppSettings app = AppSettings.getInstance();
                if (app != null) {
                    newestPsw = DevPwdUtil.getDevicePassword(app.application, deviceSerial, app.realUserName, 0);
                } else {
                    newestPsw = null;
                }
                if (newestPsw == null) {
                    newestPsw = "ABCDEF";
                }
                oldPsw = null;
                validateKey = null;
                encryptKey = null;
            }
            // An empty string keeps the encrypt-key candidate non-null before choosePassword
            // hashes it.
            if (encryptKey == null) {
                encryptKey = "";
            }

            // The expected digest is the caller's decPassword when given, else the device's
            // validate key; with neither set, password stays null and the method throws without
            // opening the file.
            String password = null;
            String decPassword = opt.decPassword;
            if (TextUtils.isEmpty(decPassword)) {
                password = choosePassword(validateKey, newestPsw, encryptKey, oldPsw);
            } else {
                password = choosePassword(decPassword, newestPsw, encryptKey, oldPsw);
            }


            if (!TextUtils.isEmpty(password)) {
                BufferedInputStream bis = null;
                try {
                    File targetFile = file;
                    bis = new BufferedInputStream(new FileInputStream(targetFile));
                    int count = 48;
                    byte[] buffer = new byte[count];
                    int read = 0;
                    // Reads until 48 header bytes arrive or the stream ends. Because these reads
                    // consume the header, the cipher below starts at byte 48. On a short file the
                    // unfilled bytes stay zero.
                    for (int total = 0; total < count && read != -1; read = bis.read(buffer, total, count - total), total += read);
                    // 文件头第16~47字节为密码摘要
                    String encryPass = new String(buffer, 16, 32);
                    // When the header's own digest differs from the expected one, the key is
                    // chosen again against the header digest, so a file encrypted with another
                    // known password still opens; no match there sets password to null.
                    if (!encryPass.equals(TextUtils.isEmpty(decPassword) ? validateKey : decPassword)) {
                        password = choosePassword(encryPass, newestPsw, encryptKey, oldPsw);
                    }

                    if (!TextUtils.isEmpty(password)) {
                        // The key is the password's bytes in the platform charset, truncated or
                        // zero-padded to 16 bytes for AES-128; for example "ABCDEF" gives six
                        // bytes followed by ten zeros.
                        byte[] raw = Arrays.copyOf(password.getBytes(), 16);
                        SecretKeySpec keySpec = new SecretKeySpec(raw, "AES");
                        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                        // Fixed 16-byte IV, identical in both branches.
                        byte[] iv = new byte[]{'0', '1', '2', '3', '4', '5', '6', '7', 0, 0, 0, 0, 0, 0, 0, 0};
                        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
                        // The returned stream now owns bis, so it is not closed here.
                        return new CipherInputStream(bis, cipher);
                    }
                    LogUtil.errorLog("DecryptFileOpener", "password is null");
                    try {
                        bis.close();
                    } catch (IOException e1) {
                    }

                } catch (Exception e) {
                    // Any read or cipher failure is logged and the file is closed before falling
                    // through to the exception below.
                    LogUtil.errorLog("DecryptFileOpener", e.getMessage(), e);
                    if (bis != null) {
                        try {
                            bis.close();
                        } catch (IOException e1) {
                        }
                    }
                }
            }
            throw new GlideExtraException("decrypt");
        } else if (options instanceof RequestKey) {
            // RequestKey branch: the value is a hex key string, used only when the file does not
            // begin with the six-byte marker checked below.
            BufferedInputStream bis = null;
            try {
                byte[] magic = new byte[6];
                int offset = 0;
                bis = new BufferedInputStream(new FileInputStream(file));
                while (offset < magic.length) {
                    int result = bis.read(magic, offset, magic.length - offset);
                    if (result == -1) {
                        // 文件头不足6字节时置空，构造字符串时抛出异常并由下方catch处理
                        magic = null;
                        break;
                    }
                    offset += result;
                }
                String str = new String(magic);
                // A file that starts with the marker is not decrypted here: control skips to the
                // close below and the method throws.
                if (!"hikpic".equals(str)) {
                    try {
                        bis.close();
                    } catch (IOException e1) {
                    }

                    // Reopened from the start so that the 48-byte header read below is consumed
                    // before the cipher takes over, as in the first branch.
                    bis = new BufferedInputStream(new FileInputStream(file));
                    int count = 48;
                    byte[] buffer = new byte[count];
                    int read = 0;
                    for (int total = 0; total < count && read != -1; read = bis.read(buffer, total, count - total), total += read)
                        ;
                    String password = ((RequestKey) options).value;
                    if (password != null) {
                        // 十六进制字符串转为16字节密钥
                        char[] bytes = password.toCharArray();
                        byte[] raw = new byte[16];
                        // Each pair of characters becomes one byte: the first is shifted left four
                        // bits and added to the second. At most 16 pairs are used, an odd last
                        // character is ignored, and a key shorter than 32 characters leaves
                        // trailing zero bytes.
                        for (int i = 0; i < bytes.length / 2; i++) {
                            if (i < raw.length) {
                                raw[i] = (byte) ((Utils.hexCharToInt((byte) bytes[2 * i]) << 4) + Utils.hexCharToInt((byte) bytes[2 * i + 1]));
                            }
                        }
                        SecretKeySpec keySpec = new SecretKeySpec(raw, "AES");
                        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                        byte[] iv = new byte[]{'0', '1', '2', '3', '4', '5', '6', '7', 0, 0, 0, 0, 0, 0, 0, 0};
                        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
                        return new CipherInputStream(bis, cipher);
                    }
                    LogUtil.errorLog("DecryptFileOpener", "password is null");
                }
                // Reached for the marker case and for a null key, so the file is closed before the
                // throw below.
                try {
                    bis.close();
                } catch (IOException e1) {
                }
            } catch (Exception e) {
                LogUtil.errorLog("DecryptFileOpener", e.getMessage(), e);
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e1) {
                    }
                }
            }
            throw new GlideExtraException("decrypt");
        } else {
            return null;
        }
    }

    /**
     * Returns the first candidate, in the order given, whose MD5 equals expect, or null when
     * expect is empty or nothing matches. For example, if expect equals the MD5 of the encrypt key
     * but not of the newest password, the encrypt key is returned.
     */
    private static String choosePassword(String expect, String candiate1, String candidate2, String candiate3) {
        if (TextUtils.isEmpty(expect)) {
            return null;
        }
        if (expect.equals(MD5Util.md5(candiate1))) {
            return candiate1;
        }
        if (expect.equals(MD5Util.md5(candidate2))) {
            return candidate2;
        }
        if (expect.equals(MD5Util.md5(candiate3))) {
            return candiate3;
        }
        return null;
    }
}
