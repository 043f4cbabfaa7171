/*
 * Callbacks for starting a log SDK and refreshing the UI after a language change.
 */
package com.ai.addxbase;

import android.content.Context;

public interface AppInitListener {
    void initLogSDK(Context application);
    void onLanguageChangeUpdateUI();
}
