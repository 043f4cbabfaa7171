// Stand-in for the Zendesk SDK (com.zendesk:support, chat, messaging; no registry serves it): the plain screens that stand where the SDK's screens would be.
package zendesk.commonui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public final class PlainScreen {
    private PlainScreen() {
    }

    /** A scrolling column: a title, then one text per line. */
    public static LinearLayout column(Context context, String title, Iterable<String> lines) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        column.setPadding(pad, pad, pad, pad);
        TextView head = new TextView(context);
        head.setText(title);
        head.setTextSize(20);
        column.addView(head);
        for (String line : lines) {
            TextView text = new TextView(context);
            text.setText(line);
            text.setPadding(0, pad / 2, 0, 0);
            column.addView(text);
        }
        return column;
    }

    public static View scrolling(View content) {
        ScrollView scroll = new ScrollView(content.getContext());
        scroll.addView(content);
        return scroll;
    }
}
