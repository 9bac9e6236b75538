/*
 * Replacement for a small reflection helper (not served by a registry): calls a method by name.
 * A method that does not exist ends in NoSuchFieldError, which its callers catch.
 */
package lang.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MethodInvoker {

    public static Object invokeMethod(Class<?> clazz, Object target, String name, Class<?>[] types, Object[] args) {
        try {
            Method method = clazz.getMethod(name, types);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (NoSuchMethodException e) {
            throw new NoSuchFieldError(name);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
