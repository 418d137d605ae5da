// Stand-in for com.alibaba.wireless.security.jaq.SecurityCipher (native security component with a licensed key):
// the component is absent, so every decryption is refused.
package com.alibaba.wireless.security.jaq;

import android.content.Context;

public class SecurityCipher {

    public SecurityCipher(Context context) {
    }

    public String decryptString(String cipherText, String key) throws Exception {
        throw new Exception("security component not available");
    }
}
