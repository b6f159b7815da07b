/*
 * Forwards each proxy call to one fixed target by reflection, looking the method up again by name
 * and parameter types on its declaring class, resolved through the target class's loader.
 * Exceptions the target throws are rethrown unwrapped, lookup failures become a RuntimeException,
 * and sneakyThrow lets checked exceptions escape undeclared.
 */
package app.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import target.ProxyTarget;

public final class ReflectiveInvocationHandler implements InvocationHandler {

    public final ProxyTarget target;

    public ReflectiveInvocationHandler(ProxyTarget target) {
        this.target = target;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        try {
            ProxyTarget proxyObj = target;

            // The loader of the ProxyTarget class is used, not that of the proxy interface.
            ClassLoader classLoader = ProxyTarget.class.getClassLoader();
            try {
                // Look the method up on its declaring class as loaded by the target's class loader.
                Class<?> declaringClass = Class.forName(method.getDeclaringClass().getName(), true, classLoader);

                Class<?>[] paramTypes = method.getParameterTypes();
                return declaringClass.getDeclaredMethod(method.getName(), paramTypes).invoke(proxyObj, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Reflection failed for method " + method, e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The cast to T is erased, so any Throwable is thrown unchecked; the return type lets callers
     * write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
