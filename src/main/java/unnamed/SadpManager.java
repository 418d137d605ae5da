/*
 * Wraps one shared Sadp instance that finds devices on the local network. The private constructor
 * turns on SDK file logging and builds a callback that turns each found device into a trimmed
 * serial number and an activation flag for DeviceFindListener. restartSearch sends a new inquiry.
 * getLastErrorName maps the SDK's last error code to a field name. isWeakPassword is a standalone
 * strength check.
 */
package unnamed;

import android.os.Environment;
import android.text.TextUtils;

import com.hikvision.sadp.DeviceFindCallBack;
import com.hikvision.sadp.SADP_DEVICE_INFO;
import com.hikvision.sadp.Sadp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;

public class SadpManager {

  public Sadp sadp = new Sadp();
  public DeviceFindCallBack findCallback;
  public DeviceFindListener listener;
  private static SadpManager instance;

  public static SadpManager getInstance() {

    // Locks on the class on every call, so concurrent first calls still create only one instance.
    synchronized (SadpManager.class) {


      if (instance == null)
        instance = new SadpManager();

    }

    return instance;
  }

  private SadpManager() {
    // Logs are written under a sadpLogs folder in external storage.
    String logFilePath = Environment.getExternalStorageDirectory().getPath();
    sadp.SADP_SetLogToFile(3, logFilePath + "/sadpLogs/", true);
    findCallback = new DeviceFindCallBack() {
      @Override
      public void fDeviceFindCallBack(SADP_DEVICE_INFO deviceInfo) {
        if (deviceInfo != null) {
          // trim also strips trailing NUL padding from the fixed-size byte array, because it
          // removes every char up to U+0020.
          String serialNo = new String(deviceInfo.szSerialNO).trim();
          // A device counts as activated when either byOBLATIXCode is 1 or byActivated is 0.
          boolean isActivated = deviceInfo.byOBLATIXCode == 1 || deviceInfo.byActivated == 0;
          if (listener != null) {
            listener.onDeviceFound(serialNo, isActivated);
          }
        }
      }
    };
  }

  public void restartSearch() {
    // The SDK clear-up call comes before the new inquiry.
    sadp.SADP_Clearup();
    sadp.SADP_SendInquiry();
  }

  // Maps the last SDK error code to the name (or alias) of a public int field holding that value
  public String getLastErrorName() {
    int errorCode = sadp.SADP_GetLastError();
    // getFields returns only public fields, including inherited ones; only those of type int are
    // compared with the error code.
    Field[] fields = SadpManager.class.getFields();
    for (Field field : fields) {
      try {
        if (field.getType() == Integer.TYPE) {
          // Reads the value from this instance, so static and instance int fields are both
          // matched.
          int value = field.getInt(this);
          if (value == errorCode) {
            String name = field.getName();
            if (field.isAnnotationPresent(FieldAlias.class)) {
              FieldAlias alias = field.getAnnotation(FieldAlias.class);
              // An alias on a matching field is returned in place of the field name.
              return alias.value();
            }
            return name;
          }
        }
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      }
    }
    // Without a matching field the code is returned as decimal text, e.g. 5 gives "5".
    return String.valueOf(errorCode);
  }

  // Weak when empty, not 8 to 16 characters long, or made of a single character class
  public static boolean isWeakPassword(String password) {
    if (TextUtils.isEmpty(password)) {
      return true;
    }
    int length = password.length();
    if ((length < 8) || (length > 16)) {
      return true;
    }
    int lowerCount = 0;
    int upperCount = 0;
    int otherCount = 0;
    int digitCount = 0;
    for (int index = 0; index < length; index++) {
      char ch = password.charAt(index);
      if ((ch >= '0') && (ch <= '9')) {
        digitCount++;
      } else if ((ch >= 'a') && (ch <= 'z')) {
        lowerCount++;
      } else if ((ch >= 'A') && (ch <= 'Z')) {
        upperCount++;
      } else {
        otherCount++;
      }
    }
    // Counts how many of the four kinds occur: digits, lower case, upper case and other.
    int kinds = digitCount > 0 ? 1 : 0;
    if (lowerCount > 0) {
      kinds++;
    }
    if (upperCount > 0) {
      kinds++;
    }
    if (otherCount > 0) {
      kinds++;
    }
    if (kinds <= 1) {
      return true;
    }
    // Past the single-kind check every path returns false, so "abcdefgh" is weak while "abcdEFGH"
    // and "abc12345" are not.
    if (kinds == 2 && ((digitCount > 0 && lowerCount > 0) || (digitCount > 0 && upperCount > 0))) {
      return false;
    }
    if (kinds >= 3) {
      return false;
    }
    return false;
  }

  /**
   * Runtime retention is what lets getLastErrorName find the alias through reflection.
   */
  @Retention(RetentionPolicy.RUNTIME)
  @Target({ElementType.FIELD})
  @interface FieldAlias {
    String value();
  }

  public interface DeviceFindListener {
    void onDeviceFound(String uuid, boolean isActivate);
  }
}
