package callbacks

import com.ai.addxsettings.dialog.CommonBottomDialog

/** A button of a bottom dialog was pressed (e.g. retry on a page that failed to load); it gets the dialog. */
fun interface BottomDialogCallback {
    operator fun invoke(dialog: CommonBottomDialog)
}
