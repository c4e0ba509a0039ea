/*
 * Delivers messages on the main thread's looper to the one method of a target marked
 * @HandleMessage, found by reflection when the handler is built. The target is held weakly, so
 * messages are dropped once it is collected, and any exception from the call goes to
 * Registry.log.report.
 */
package app.messaging;

import app.core.Registry;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

public final class AnnotatedMessageHandler extends Handler {
    public final WeakReference targetRef;
    public Method annotatedMethod;

    public AnnotatedMessageHandler(@NonNull Object target) {
        super(Looper.getMainLooper());
        Class clazz = target.getClass();
        targetRef = new WeakReference(target);
        Method[] methods = clazz.getDeclaredMethods();
        for (Method method : methods) {
            if (method.isAnnotationPresent(HandleMessage.class)) {
                // If several declared methods carry the annotation, the last one scanned wins.
                // Inherited methods are not searched.
                annotatedMethod = method;
            }
        }
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        if (annotatedMethod != null && targetRef.get() != null) {
            try {
                annotatedMethod.invoke(targetRef.get(), msg);
            } catch (Exception e) {
                Registry.log.report(e);
            }
        }
    }

}
