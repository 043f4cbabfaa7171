/*
 * Single-method contract mapping an ApDeviceNavigator of T to an R result, usable as a lambda.
 */
package app.pipeline;

public interface ShareDeviceResponse<T,R> {
    R apply(ApDeviceNavigator<T> arg);
}
