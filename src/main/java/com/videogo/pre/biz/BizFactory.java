/*
 * Builds a biz implementation by naming convention through reflection, so callers need only the
 * interface.
 */
package com.videogo.pre.biz;

/**
 * Creates the implementation of a biz interface: for com.videogo.pre.biz.x.IFoo the class
 * com.videogo.pre.biz.x.impl.Foo.
 */
public final class BizFactory {

    private BizFactory() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> bizClass) {
        String pkg = bizClass.getPackage().getName();
        String name = bizClass.getSimpleName();
        if (!bizClass.isInterface() || !name.startsWith("I")) {
            throw new IllegalArgumentException("not a biz interface: " + bizClass.getName());
        }
        try {
            java.lang.reflect.Constructor<?> constructor =
                    Class.forName(pkg + ".impl." + name.substring(1)).getDeclaredConstructor();
            // setAccessible allows a private no-arg constructor. Each call returns a new instance,
            // and any reflection failure becomes an IllegalArgumentException.
            constructor.setAccessible(true);
            return (T) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no implementation of " + bizClass.getName(), e);
        }
    }
}
