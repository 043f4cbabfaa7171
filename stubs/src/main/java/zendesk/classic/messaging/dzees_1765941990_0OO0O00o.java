// Stand-in for Zendesk's classic messaging SDK (com.zendesk:messaging, which no registry serves): a deferred answer of the messaging engine.
package zendesk.classic.messaging;

import java.util.List;

import zendesk.core.Callback;

public final class dzees_1765941990_0OO0O00o {
    private dzees_1765941990_0OO0O00o() {
    }

    // Hands the loaded items to the waiting callback
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void dzees_1765941990_0o00OOoOo(dzees_1765941990_0OO0O00o engine, List<?> items, Callback callback) {
        callback.onSuccess(items);
    }
}
