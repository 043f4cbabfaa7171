/*
 * Turns a click on a message option into a messaging event and delivers it to the event listener.
 * The listener, the messaging object and the option are all fixed at construction and reused on
 * every click.
 */
package zendesk.classic.messaging.ui;

import android.view.View;

import zendesk.classic.messaging.EventListener;
import zendesk.classic.messaging.MessagingItem;

/**
 * Click listener for a message option
 */
final class dzees_1765941990_00O0oo00O implements View.OnClickListener {

    final EventListener dzees_1765941990_o00Oo0oO;
    final zendesk.classic.messaging.dzees_1765941990_0O0oO00 dzees_1765941990_o00Oo0oo;
    final MessagingItem.dzees_1765941990_00O0o0oOO dzees_1765941990_o0oOO;

    dzees_1765941990_00O0oo00O(EventListener eventListener, zendesk.classic.messaging.dzees_1765941990_0O0oO00 messaging, MessagingItem.dzees_1765941990_00O0o0oOO option) {
        this.dzees_1765941990_o00Oo0oO = eventListener;
        this.dzees_1765941990_o00Oo0oo = messaging;
        this.dzees_1765941990_o0oOO = option;
    }

    @Override
    public void onClick(View view) {
        // A new event is built on each click from the stored option, then dispatched to the
        // listener.
        zendesk.classic.messaging.dzees_1765941990_0O0oO000 event = dzees_1765941990_o00Oo0oo.actionOptionClick(dzees_1765941990_o0oOO);
        dzees_1765941990_o00Oo0oO.onEvent(event);
    }
}
