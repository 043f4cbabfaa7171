package zendesk.classic.messaging.ui;

import com.squareup.picasso.Picasso;

import dagger.internal.Factory;

/**
 * Dagger factory that builds an AvatarView around a Picasso instance. get asks the provider for
 * Picasso again on every call, and newInstance lets callers supply Picasso directly.
 */
public final class PicassoFactory implements Factory<AvatarView> {
  private final Providers.Provider<Picasso> picassoProvider;

  public PicassoFactory(Providers.Provider<Picasso> picassoProvider) {
    this.picassoProvider = picassoProvider;
  }

  @Override
  public AvatarView get() {
    return newInstance(picassoProvider.get());
  }

  public static PicassoFactory create(Providers.Provider<Picasso> picassoProvider) {
    return new PicassoFactory(picassoProvider);
  }

  public static AvatarView newInstance(Picasso picasso) {
    return new AvatarView(picasso);
  }
}
