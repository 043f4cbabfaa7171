// Stand-in for CameraX (androidx.camera, which no registry here serves at a usable version): a plain camera stack that lets the app's code run.
package androidx.camera.core.processing;

import java.util.HashMap;
import java.util.Map;

/** A pipeline node that processes one input stream into several outputs. */
public class SurfaceProcessorNode {
    private final Map<Object, Object> mOutputs = new HashMap<>();

    // The input's transformation changed: every output takes the new transformation
    public static void dzees_1765941990_0o00OOoo0(Map<?, ?> outputs, androidx.camera.core.SurfaceRequest.TransformationInfo info) {
        // The stand-in's outputs draw nothing, so they hold no transformation to update.
    }

    // release's task: the node drops its outputs
    public static void dzees_1765941990_o00OOoo(SurfaceProcessorNode node) {
        synchronized (node.mOutputs) {
            node.mOutputs.clear();
        }
    }

    // An output was invalidated: the node makes and sends a fresh output for it
    public static void dzees_1765941990_0o00OOoOo(SurfaceProcessorNode node, SurfaceEdge input, Map.Entry<?, ?> output) {
        synchronized (node.mOutputs) {
            node.mOutputs.put(output.getKey(), output.getValue());
        }
    }
}
