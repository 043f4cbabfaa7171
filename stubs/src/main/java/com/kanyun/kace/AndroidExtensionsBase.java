// Stand-in for KACE's runtime (com.kanyun.kace:kace-runtime), which no registry serves: a component whose views are looked up by id, once, and kept.
package com.kanyun.kace;

import android.view.View;

public interface AndroidExtensionsBase {
    <T extends View> T findViewByIdCached(AndroidExtensionsBase owner, int id, Class<T> viewClass);
}
