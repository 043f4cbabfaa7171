/*
 * Dagger factory that builds a MessagingView from five providers: event listener, controller,
 * image item handler, message sender and keyboard handler. get resolves every provider once per
 * call and passes the results in that fixed order to newInstance, which calls the MessagingView
 * constructor directly; create only wraps this class's constructor. Each call to get constructs a
 * new MessagingView, so any sharing of the injected objects depends on how the providers
 * themselves are scoped.
 */
package zendesk.classic.messaging.ui;

import dagger.internal.Factory;
import javax.inject.Provider;
import zendesk.classic.messaging.EventListener;
import zendesk.classic.messaging.ImageItemHandler;
import zendesk.classic.messaging.KeyboardHandler;
import zendesk.classic.messaging.MessageSender;
import zendesk.classic.messaging.MessagingController;

public final class MessagingViewFactory implements Factory<MessagingView> {
  private final Provider<EventListener> eventListenerProvider;

  private final Provider<MessagingController> headerProvider;

  private final Provider<ImageItemHandler> imageItemProvider;

  private final Provider<MessageSender> itemProvider;

  private final Provider<KeyboardHandler> keyboardListenerProvider;

  public MessagingViewFactory(Provider<EventListener> eventListenerProvider, Provider<MessagingController> headerProvider, Provider<ImageItemHandler> imageItemProvider, Provider<MessageSender> itemProvider, Provider<KeyboardHandler> keyboardListenerProvider) {
    this.eventListenerProvider = eventListenerProvider;
    this.headerProvider = headerProvider;
    this.imageItemProvider = imageItemProvider;
    this.itemProvider = itemProvider;
    this.keyboardListenerProvider = keyboardListenerProvider;
  }

  public static MessagingViewFactory create(Provider<EventListener> eventListenerProvider, Provider<MessagingController> headerProvider, Provider<ImageItemHandler> imageItemProvider, Provider<MessageSender> itemProvider, Provider<KeyboardHandler> keyboardListenerProvider) {
    return new MessagingViewFactory(eventListenerProvider, headerProvider, imageItemProvider, itemProvider, keyboardListenerProvider);
  }

  public static MessagingView newInstance(EventListener eventListener, MessagingController header, ImageItemHandler imageItem, MessageSender item, KeyboardHandler keyboardListener) {
    return new MessagingView(eventListener, header, imageItem, item, keyboardListener);
  }

  @Override
  public MessagingView get() {
    return newInstance(eventListenerProvider.get(), headerProvider.get(), imageItemProvider.get(), itemProvider.get(), keyboardListenerProvider.get());
  }
}
