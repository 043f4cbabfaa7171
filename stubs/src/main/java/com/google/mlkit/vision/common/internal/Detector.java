// Stand-in for ML Kit's vision-common (com.google.mlkit:vision-common, which no registry here serves): the detector supertype of the served BarcodeScanner.
package com.google.mlkit.vision.common.internal;

import java.io.Closeable;

/** A detector; closing it frees its resources. */
public interface Detector<DetectionResultT> extends Closeable {
    @Override
    void close();
}
