/*
 * Builds NavigationViewModel objects for Dagger from eighteen injected Providers, following the
 * same pattern as the MainViewModel factory. Constructing the factory, directly or through create,
 * only stores the providers. Each get() resolves all eighteen in field order and passes the values
 * to newInstance, which calls the NavigationViewModel constructor, so every get() returns a new
 * view model. newInstance can be called directly when the dependencies are already available.
 */
package navigation.viewmodel;

import app.provider3.CoroutineDispatchers;
import app.provider3.ExceptionParser;
import app.transport.usecase.ChangeCourseForSegment;
import app.transport.usecase.ChangeDestinationRequestUseCase;
import app.transport.usecase.ChangePaymentMethodUseCase;
import app.transport.usecase.EndTripUseCase;
import app.transport.usecase.GetAddressUseCase;
import app.transport.usecase.GetCancelReasonUseCase;
import app.transport.usecase.GetCurrentTripInfoUseCase;
import app.transport.usecase.GetDiscountCodeUseCase;
import app.transport.usecase.GetDiscountUseCase;
import app.transport.usecase.GetPaymentMethodsUseCase;
import app.transport.usecase.GetProfileTableUseCase;
import app.transport.usecase.GetSupportNumberUseCase;
import app.transport.usecase.GetTaskPointUseCase;
import app.transport.usecase.SaveDiscountUseCase;
import app.transport.usecase.SavePaymentUseCase;
import app.transport.usecase.SetPositionUseCase;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ScreenFactory implements Factory<NavigationViewModel> {
  /**
   * provider1 to provider18 line up with the parameters of newInstance and of the
   * NavigationViewModel constructor; since no two share a type, reordering any pair breaks
   * compilation rather than silently breaking the wiring.
   */
  public final Provider<CoroutineDispatchers> provider1;

  public final Provider<SetPositionUseCase> provider2;

  public final Provider<GetAddressUseCase> provider3;

  public final Provider<EndTripUseCase> provider4;

  public final Provider<ChangeCourseForSegment> provider5;

  public final Provider<ChangeDestinationRequestUseCase> provider6;

  public final Provider<GetDiscountCodeUseCase> provider7;

  public final Provider<GetPaymentMethodsUseCase> provider8;

  public final Provider<GetCurrentTripInfoUseCase> provider9;

  public final Provider<ChangePaymentMethodUseCase> provider10;

  public final Provider<GetProfileTableUseCase> provider11;

  public final Provider<SavePaymentUseCase> provider12;

  public final Provider<GetTaskPointUseCase> provider13;

  public final Provider<GetSupportNumberUseCase> provider14;

  public final Provider<GetCancelReasonUseCase> provider15;

  public final Provider<SaveDiscountUseCase> provider16;

  public final Provider<GetDiscountUseCase> provider17;

  /**
   * CoroutineDispatchers is first, SetPositionUseCase second and ExceptionParser last, the same
   * positions these types hold in the MainViewModel factory.
   */
  public final Provider<ExceptionParser> provider18;

  /**
   * The constructor calls none of the providers, so building the factory never triggers creation
   * of any dependency.
   */
  public ScreenFactory(Provider<CoroutineDispatchers> provider1,
      Provider<SetPositionUseCase> provider2, Provider<GetAddressUseCase> provider3,
      Provider<EndTripUseCase> provider4, Provider<ChangeCourseForSegment> provider5,
      Provider<ChangeDestinationRequestUseCase> provider6,
      Provider<GetDiscountCodeUseCase> provider7, Provider<GetPaymentMethodsUseCase> provider8,
      Provider<GetCurrentTripInfoUseCase> provider9,
      Provider<ChangePaymentMethodUseCase> provider10, Provider<GetProfileTableUseCase> provider11,
      Provider<SavePaymentUseCase> provider12, Provider<GetTaskPointUseCase> provider13,
      Provider<GetSupportNumberUseCase> provider14, Provider<GetCancelReasonUseCase> provider15,
      Provider<SaveDiscountUseCase> provider16, Provider<GetDiscountUseCase> provider17,
      Provider<ExceptionParser> provider18) {
    // Each field keeps its provider for the factory's lifetime; get() calls them afresh every
    // time, so whether a dependency is shared or new is decided by the provider, not by this
    // class.
    this.provider1 = provider1;
    this.provider2 = provider2;
    this.provider3 = provider3;
    this.provider4 = provider4;
    this.provider5 = provider5;
    this.provider6 = provider6;
    this.provider7 = provider7;
    this.provider8 = provider8;
    this.provider9 = provider9;
    this.provider10 = provider10;
    this.provider11 = provider11;
    this.provider12 = provider12;
    this.provider13 = provider13;
    this.provider14 = provider14;
    this.provider15 = provider15;
    this.provider16 = provider16;
    this.provider17 = provider17;
    this.provider18 = provider18;
  }

  /**
   * Static entry point equivalent to calling the constructor with the same eighteen providers in
   * the same order.
   */
  public static ScreenFactory create(Provider<CoroutineDispatchers> provider1,
      Provider<SetPositionUseCase> provider2, Provider<GetAddressUseCase> provider3,
      Provider<EndTripUseCase> provider4, Provider<ChangeCourseForSegment> provider5,
      Provider<ChangeDestinationRequestUseCase> provider6,
      Provider<GetDiscountCodeUseCase> provider7, Provider<GetPaymentMethodsUseCase> provider8,
      Provider<GetCurrentTripInfoUseCase> provider9,
      Provider<ChangePaymentMethodUseCase> provider10, Provider<GetProfileTableUseCase> provider11,
      Provider<SavePaymentUseCase> provider12, Provider<GetTaskPointUseCase> provider13,
      Provider<GetSupportNumberUseCase> provider14, Provider<GetCancelReasonUseCase> provider15,
      Provider<SaveDiscountUseCase> provider16, Provider<GetDiscountUseCase> provider17,
      Provider<ExceptionParser> provider18) {
    return new ScreenFactory(provider1, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15, provider16, provider17, provider18);
  }

  /**
   * Takes already resolved dependencies and calls the NavigationViewModel constructor with them in
   * unchanged order; get() routes through here, so both paths build the view model the same way.
   */
  public static NavigationViewModel newInstance(CoroutineDispatchers coroutineDispatchers,
      SetPositionUseCase setPositionUseCase, GetAddressUseCase getAddressUseCase,
      EndTripUseCase endTripUseCase, ChangeCourseForSegment changeCourseForSegment,
      ChangeDestinationRequestUseCase changeDestinationRequestUseCase,
      GetDiscountCodeUseCase getDiscountCodeUseCase,
      GetPaymentMethodsUseCase getPaymentMethodsUseCase,
      GetCurrentTripInfoUseCase getCurrentTripInfoUseCase,
      ChangePaymentMethodUseCase changePaymentMethodUseCase,
      GetProfileTableUseCase getProfileTableUseCase, SavePaymentUseCase savePaymentUseCase,
      GetTaskPointUseCase getTaskPointUseCase, GetSupportNumberUseCase getSupportNumberUseCase,
      GetCancelReasonUseCase getCancelReasonUseCase, SaveDiscountUseCase saveDiscountUseCase,
      GetDiscountUseCase getDiscountUseCase, ExceptionParser exceptionParser) {
    return new NavigationViewModel(coroutineDispatchers, setPositionUseCase, getAddressUseCase, endTripUseCase, changeCourseForSegment, changeDestinationRequestUseCase, getDiscountCodeUseCase, getPaymentMethodsUseCase, getCurrentTripInfoUseCase, changePaymentMethodUseCase, getProfileTableUseCase, savePaymentUseCase, getTaskPointUseCase, getSupportNumberUseCase, getCancelReasonUseCase, saveDiscountUseCase, getDiscountUseCase, exceptionParser);
  }

  @Override
  public NavigationViewModel get() {
    // Arguments are evaluated left to right, so provider1.get() runs first and provider18.get()
    // last; an exception from any of them stops the remaining calls and no view model is built.
    return newInstance(provider1.get(), provider2.get(), provider3.get(), provider4.get(), provider5.get(), provider6.get(), provider7.get(), provider8.get(), provider9.get(), provider10.get(), provider11.get(), provider12.get(), provider13.get(), provider14.get(), provider15.get(), provider16.get(), provider17.get(), provider18.get());
  }
}
