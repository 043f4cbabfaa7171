/*
 * Adapts the DefaultSurfaceProcessor constructor to a Function, so a caller holding a DynamicRange
 * can build a processor through apply.
 */
package androidx.camera.core.processing;

import androidx.arch.core.util.Function;
import androidx.camera.core.DynamicRange;

public final class DefaultSurfaceProcessorFactory implements Function {
    @Override // androidx.arch.core.util.Function
    public final Object apply(Object dynamicRange) {
        // An argument that is not a DynamicRange fails here with a ClassCastException.
        return new DefaultSurfaceProcessor((DynamicRange) dynamicRange);
    }
}
