package zendesk.classic.messaging.ui;

import dagger.internal.Factory;

/**
 * Dagger factory whose create always returns the one instance held by InstanceHolder, while get
 * and newInstance build a new AgentAvatarMapper on each call.
 */
public final class SingletonFactory implements Factory<AgentAvatarMapper> {
  @Override
  public AgentAvatarMapper get() {
    return newInstance();
  }

  public static SingletonFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AgentAvatarMapper newInstance() {
    return new AgentAvatarMapper();
  }

  private static final class InstanceHolder {
    private static final SingletonFactory INSTANCE = new SingletonFactory();
  }
}
