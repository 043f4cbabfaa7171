/*
 * Declares an empty package-private class that cannot be subclassed and whose only member is a
 * public no-argument constructor.
 */
package com.zalvevio.permissionhandler;

final class PlaceholderHolder {
    public PlaceholderHolder() {}
}
