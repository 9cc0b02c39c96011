package testsupport;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import com.dalvetix.speedtest_sdk.SpeedInterface;

import app.permission.SpeedTestManager;
import engine.SpeedTestEngine;

/**
 * Reaches the SDK's core and engine behind SpeedInterface, and private members, where a test
 * begins behind the licence check.
 */
public final class Internals {
    private Internals() {
    }

    public static SpeedTestManager core() {
        return (SpeedTestManager) get(SpeedInterface.getSDK(), "mSpeedCore");
    }

    public static SpeedTestEngine engine() {
        return (SpeedTestEngine) get(core(), "serverNodeManager");
    }

    public static Object get(Object target, String name) {
        try {
            Field field = target.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A static field when target is its class.
     */
    public static void set(Object target, String name, Object value) {
        try {
            Field field = (target instanceof Class ? (Class<?>) target : target.getClass()).getDeclaredField(name);
            field.setAccessible(true);
            field.set(target instanceof Class ? null : target, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Calls a private method whose parameters are exactly the classes of args.
     */
    public static Object call(Object target, String name, Object... args) {
        try {
            for (Method method : target.getClass().getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    method.setAccessible(true);
                    return method.invoke(target, args);
                }
            }
            throw new NoSuchMethodException(name);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
