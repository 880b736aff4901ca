package app.injection.viewmodel;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ViewModelProviderFactory implements Factory<ViewModelFactory> {
    public final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelCreatorsProvider;

    public ViewModelProviderFactory(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelCreatorsProvider) {
        this.viewModelCreatorsProvider = viewModelCreatorsProvider;
    }

    public static ViewModelProviderFactory create(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> viewModelCreatorsProvider) {
        return new ViewModelProviderFactory(viewModelCreatorsProvider);
    }

    public static ViewModelFactory newInstance(Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelCreators) {
        return new ViewModelFactory(viewModelCreators);
    }

    @Override
    public ViewModelFactory get() {
        return newInstance(viewModelCreatorsProvider.get());
    }
}
