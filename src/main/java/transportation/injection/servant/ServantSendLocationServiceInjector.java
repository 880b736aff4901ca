package transportation.injection.servant;

import co.garriren.city.transportation.presentation.servant.dutyService.ServantSendLocationService;

import app.transport.usecase.SendLocationUseCase;

public final class ServantSendLocationServiceInjector {
    public static void injectLocationManager(ServantSendLocationService instance, SendLocationUseCase sendLocationUseCase) {
        instance.sendLocationUseCase = sendLocationUseCase;
    }

}
