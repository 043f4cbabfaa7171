/*
 * Bundles a required payload object with an optional title, description and drawable icon so the
 * messaging UI can render one item and later hand back the payload. All fields are set once in the
 * constructor and only read afterwards.
 */
package zendesk.classic.messaging.ui;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
final class PayloadItem {

    private final Object payload;
    private final String title;
    private final String description;
    /**
     * Boxed so that null can mean no icon, which a primitive int could not express.
     */
    private final Integer iconRes;

    public PayloadItem(@NonNull final Object payload, @Nullable final String title, @Nullable final String description, @DrawableRes @Nullable final Integer iconRes) {
        this.payload = payload;
        this.title = title;
        this.description = description;
        this.iconRes = iconRes;
    }

    /**
     * Returns the title.
     */
    final String getTitle() {
        return title;
    }

    final Integer getIconRes() {
        return iconRes;
    }

    final String getDescription() {
        return description;
    }

    /**
     * Returns the object given at construction, which the annotation marks as non-null.
     */
    final Object getPayload() {
        return payload;
    }
}
