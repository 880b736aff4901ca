package app.transport.usecase;

import repository2.SubscriptionRepository;

import uy.a_2;

import yx.d_2;

/**
 * Builds a new GetSubscribeServicesUseCase over the SubscriptionRepository provider on every get()
 * call.
 */
public final class GetSubscribeServicesUseCaseFactory implements d_2<GetSubscribeServicesUseCase> {
  public final a_2<SubscriptionRepository> source;

  public GetSubscribeServicesUseCaseFactory(a_2<SubscriptionRepository> source) {
    this.source = source;
  }

  public static GetSubscribeServicesUseCaseFactory create(a_2<SubscriptionRepository> source) {
    return new GetSubscribeServicesUseCaseFactory(source);
  }

  public static GetSubscribeServicesUseCase provideGetSubscribeServicesUseCase(SubscriptionRepository subscriptionRepository) {
    return new GetSubscribeServicesUseCase(subscriptionRepository);
  }

  @Override
  public GetSubscribeServicesUseCase get() {
    return provideGetSubscribeServicesUseCase(source.get());
  }
}
