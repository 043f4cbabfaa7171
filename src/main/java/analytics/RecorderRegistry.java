package analytics;

import com.belvovia.common.utils.LogUtils;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds recorders and traces events to them by method name: trace("recordX", a, b) calls
 * recordX(a, b) on every registered recorder that has a public method of that name taking two
 * arguments. A recorder that fails is logged and the others still run.
 */
public class RecorderRegistry {
    private static final String TAG = "RecorderRegistry";

    private final List<Object> recorders = new CopyOnWriteArrayList<>();

    public void register(Object recorder) {
        if (recorder != null && !recorders.contains(recorder)) {
            recorders.add(recorder);
        }
    }

    public void unregister(Object recorder) {
        recorders.remove(recorder);
    }

    public void trace(String method, Object... args) {
        Object[] values = args == null ? new Object[0] : args;
        for (Object recorder : recorders) {
            for (Method candidate : recorder.getClass().getMethods()) {
                if (candidate.getName().equals(method) && candidate.getParameterTypes().length == values.length) {
                    try {
                        candidate.invoke(recorder, values);
                    } catch (Exception e) {
                        LogUtils.w(TAG, "trace " + method + " failed on " + recorder.getClass().getSimpleName() + ": " + e);
                    }
                    break;
                }
            }
        }
    }
}
