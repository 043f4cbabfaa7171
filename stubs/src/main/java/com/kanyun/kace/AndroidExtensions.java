// Stand-in for KACE's runtime (com.kanyun.kace:kace-runtime), which no registry serves: what the app's activities and fragments implement; they hand the look-up to an AndroidExtensionsImpl.
package com.kanyun.kace;

public interface AndroidExtensions extends AndroidExtensionsBase {
}
