/*
 * Supplies GetSubscribeServicesUseCase objects built over a SubscriptionRepository; create builds
 * the factory, and provideGetSubscribeServicesUseCase builds the use case from a repository
 * already in hand.
 */
package app.transport.usecase;

import repository2.SubscriptionRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class GetSubscribeServicesUseCaseFactory implements Factory<GetSubscribeServicesUseCase> {
  public final Provider<SubscriptionRepository> source;

  public GetSubscribeServicesUseCaseFactory(Provider<SubscriptionRepository> source) {
    this.source = source;
  }

  public static GetSubscribeServicesUseCaseFactory create(Provider<SubscriptionRepository> source) {
    return new GetSubscribeServicesUseCaseFactory(source);
  }

  public static GetSubscribeServicesUseCase provideGetSubscribeServicesUseCase(SubscriptionRepository subscriptionRepository) {
    return new GetSubscribeServicesUseCase(subscriptionRepository);
  }

  @Override
  public GetSubscribeServicesUseCase get() {
    // source.get() runs on every call, so each new use case receives whatever repository the
    // provider returns at that moment.
    return provideGetSubscribeServicesUseCase(source.get());
  }
}
