/*
 * Collects instances of the classes that the registered java.security providers list under
 * property keys starting with a given prefix. getProviderInstances walks Security.getProviders in
 * order and reads the value of each matching key as a class name. It creates that class through
 * newProviderInstance, using the provider's class loader. A class that fails to load or
 * instantiate is printed via printStackTrace and skipped.
 */
package unnamed;

import com.videogo.security.sasl.SaslException;

import java.security.Provider;
import java.security.Security;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;

public final class SaslProviderUtils {

    /**
     * Falls back to the system class loader when the provider class reports none. The target class
     * needs an accessible no-argument constructor, and every failure becomes a SaslException.
     */
    private static Object newProviderInstance(String className, Provider provider) throws SaslException {
        Object instance = null;
        ClassLoader classLoader = provider.getClass().getClassLoader();
        if (classLoader == null) {
            classLoader = ClassLoader.getSystemClassLoader();
        }
        try {
            instance = Class.forName(className, true, classLoader).newInstance();
        } catch (IllegalAccessException e) {
            throw new SaslException("auth.31" + className, e);
        } catch (ClassNotFoundException e) {
            throw new SaslException("auth.31" + className, e);
        } catch (InstantiationException e) {
            throw new SaslException("auth.31" + className, e);
        }
        return instance;
    }

    public static Collection<?> getProviderInstances(String spi) {
        HashSet instances = new HashSet();
        Provider[] providers = Security.getProviders();
        if (providers == null || providers.length == 0) {
            return instances;
        }
        HashSet seenKeys = new HashSet();
        int i = 0;
        while (i < providers.length) {
            String provName = providers[i].getName();
            Enumeration keys = providers[i].keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                if (key.startsWith(spi)) {
                    String value = providers[i].getProperty(key);
                    try {
                        // The key joins the provider name and the class name, so a class listed
                        // under several keys of one provider is created only once for that
                        // provider.
                        if (seenKeys.add(provName.concat(value))) {
                            instances.add(newProviderInstance(value, providers[i]));
                        }
                    } catch (SaslException e) {
                        e.printStackTrace();
                    }
                }
            }
            i++;
        }
        return instances;
    }
}
