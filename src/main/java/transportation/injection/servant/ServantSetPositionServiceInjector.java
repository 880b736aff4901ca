package transportation.injection.servant;

import co.garriren.city.transportation.presentation.servant.dutyService.ServantSetPositionService;

import app.transport.usecase.ClearLocalTripUseCase;
import app.transport.usecase.GetLocalPointsUseCase;
import app.transport.usecase.GetLocalZoneUseCase;
import app.transport.usecase.SavePointUseCase;
import app.transport.usecase.SetPositionUseCase;

public final class ServantSetPositionServiceInjector {

    public static void injectDutyRepository(ServantSetPositionService instance, SavePointUseCase addPointUseCase) {
        instance.addPointUseCase = addPointUseCase;
    }

    public static void injectPositionTracker(ServantSetPositionService instance, ClearLocalTripUseCase deletePointsUseCase) {
        instance.deletePointsUseCase = deletePointsUseCase;
    }

    public static void injectLocationClient(ServantSetPositionService instance, GetLocalPointsUseCase getPointsUseCase) {
        instance.getPointsUseCase = getPointsUseCase;
    }

    public static void injectClock(ServantSetPositionService instance, GetLocalZoneUseCase taskTripUseCase) {
        instance.taskTripUseCase = taskTripUseCase;
    }

    public static void injectPositionRepository(ServantSetPositionService instance, SetPositionUseCase setPositionUseCase) {
        instance.setPositionUseCase = setPositionUseCase;
    }

}
