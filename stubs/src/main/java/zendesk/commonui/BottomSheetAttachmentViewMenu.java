// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): the bottom sheet offering to attach a photo or a file.
package zendesk.commonui;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class BottomSheetAttachmentViewMenu extends BottomSheetDialog {
    public BottomSheetAttachmentViewMenu(Context context) {
        super(context);
    }
}
