package zendesk.classic.messaging.ui;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * Immutable holder of a required payload with an optional title, description and icon resource.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
final class PayloadItem {

    private final Object dzees_1765941990_0o00OOoOo;
    private final String dzees_1765941990_0o00OOoo0;
    private final String dzees_1765941990_o00OOoo;
    private final Integer dzees_1765941990_o00OOooO;

    public PayloadItem(@NonNull final Object payload, @Nullable final String title, @Nullable final String description, @DrawableRes @Nullable final Integer iconRes) {
        this.dzees_1765941990_0o00OOoOo = payload;
        this.dzees_1765941990_0o00OOoo0 = title;
        this.dzees_1765941990_o00OOoo = description;
        this.dzees_1765941990_o00OOooO = iconRes;
    }

    /**
     * Returns the title, not the field with the same name, which holds the payload.
     */
    final String dzees_1765941990_0o00OOoOo() {
        return dzees_1765941990_0o00OOoo0;
    }

    /**
     * Returns the icon resource.
     */
    final Integer dzees_1765941990_0o00OOoo0() {
        return dzees_1765941990_o00OOooO;
    }

    /**
     * Returns the description.
     */
    final String dzees_1765941990_o00OOoo() {
        return dzees_1765941990_o00OOoo;
    }

    /**
     * Returns the payload.
     */
    final Object dzees_1765941990_o00OOooO() {
        return dzees_1765941990_0o00OOoOo;
    }
}
