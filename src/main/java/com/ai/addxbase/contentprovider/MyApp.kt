/*
 * Keeps the application Context in a companion field so that code without its own Context can
 * reach it. The nested ContentProvider sets that field in onCreate, which Android runs before
 * Application.onCreate, and initializes Utils there. The field is lateinit, so reading
 * getInstance() or instance before that throws UninitializedPropertyAccessException. The provider
 * itself serves no data.
 */
package com.ai.addxbase.contentprovider

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.res.Configuration
import android.database.Cursor
import android.net.Uri

import com.belvovia.common.utils.Utils

class MyApp {
    companion object {
        private lateinit var application: Context
        @JvmStatic
        fun getInstance(): Context {
            return application
        }

        /**
         * The same context as getInstance(), for Kotlin callers that read it as a property.
         */
        val instance: Context
            /**
             * The JVM name avoids a clash with getInstance(), which this getter would otherwise
             * also be called.
             */
            @JvmName("instanceContext") get() = application
    }

    class ContextProvider : ContentProvider() {
        override fun onConfigurationChanged(newConfig: Configuration) {
            super.onConfigurationChanged(newConfig)
            context?.let {
                application = it.applicationContext
            }
        }

        override fun onCreate(): Boolean {
            context?.let {
                application = it.applicationContext
                Utils.init(application)
            }
            // Returning true reports a successful load. The data methods below return null or 0
            // because nothing is stored.
            return true
        }

        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
            return null
        }

        override fun getType(uri: Uri): String? {
            return null
        }

        override fun insert(uri: Uri, values: ContentValues?): Uri? {
            return null
        }

        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
            return 0
        }

        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
            return 0
        }

    }
}
