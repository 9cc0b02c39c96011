/*
 * Host: the GL thread of the app's GLSurfaceViews. Under Robolectric a GLSurfaceView gets no
 * surface, so its own GL thread never draws; the host drives the view's renderer here instead.
 */
package host;

import android.opengl.GLSurfaceView;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** One GL thread that runs the renderers of GLSurfaceViews while the main looper runs. */
public final class GlThread {
    private static final ExecutorService THREAD = Executors.newSingleThreadExecutor();

    private GlThread() {
    }

    /** Runs the task on the GL thread and waits for it (10 s at most) while the main looper runs. */
    public static void run(Runnable task) {
        Future<?> done = THREAD.submit(task);
        try {
            long deadline = System.currentTimeMillis() + 10000;
            while (!done.isDone() && System.currentTimeMillis() < deadline) {
                Launcher.idle(10);
            }
            done.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The renderer that the view was given (GLSurfaceView keeps it to itself). */
    public static GLSurfaceView.Renderer renderer(GLSurfaceView view) {
        try {
            Field field = GLSurfaceView.class.getDeclaredField("mRenderer");
            field.setAccessible(true);
            return (GLSurfaceView.Renderer) field.get(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Creates the view's surface (width x height) on the GL thread, as GLSurfaceView would. */
    public static void surface(GLSurfaceView view, int width, int height) {
        run(() -> {
            renderer(view).onSurfaceCreated(null, null);
            renderer(view).onSurfaceChanged(null, width, height);
        });
    }

    /** Draws one frame on the GL thread. */
    public static void frame(GLSurfaceView view) {
        run(() -> renderer(view).onDrawFrame(null));
    }
}
