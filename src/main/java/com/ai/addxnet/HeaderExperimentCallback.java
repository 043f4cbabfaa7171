package com.ai.addxnet;

/**
 * Callback for header experiments
 */
public interface HeaderExperimentCallback {
    /**
     * Receives one header value as a plain string.
     */
    void headerExperiment(String headerValue);
}
