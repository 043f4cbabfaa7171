/*
 * Returns a new DefaultDesensitizationProcessor on each call, typed only as Desensitizer, so
 * callers depend on the interface and not on the class.
 */
package com.a4x.tracker_desensitization

import android.content.Context

/**
 * Factory for creating desensitization processor instances.
 */
object ProcessorFactory {
    /**
     * Create default desensitization processor.
     *
     * @param context Application context
     * @return Default desensitization processor instance
     */
    fun createDefaultProcessor(context: Context): Desensitizer {
        return DefaultDesensitizationProcessor(context)
    }
}
