/*
 * Records and reports a running trip's route. Once started with a task id, it stores each
 * AndroidLocationHolder fix as a Point of that task, reads back all stored points and sends them
 * with the latest position through SetPositionUseCase. Storing and sending run on one IO coroutine
 * per fix, in that order, so each list sent contains the fix that triggered it. A fresh start
 * clears the task's stored points; a redelivered start keeps them.
 */
package co.garriren.city.transportation.presentation.servant.dutyService

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import app.transport.usecase.ClearLocalTripUseCase
import app.transport.usecase.GetLocalPointsUseCase
import app.transport.usecase.GetLocalZoneUseCase
import app.transport.usecase.SavePointUseCase
import app.transport.usecase.SetPositionUseCase
import app.wrapper.AndroidLocationHolder
import co.garriren.city.transportation.core.utils.TransportationProvider
import co.garriren.city.transportation.domain.model.Point
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import javax.inject.Inject

/**
 * Tracks a driver's trip while it runs: each location fix is kept as a point of the task's route
 * (SetPositionPointsTable) and sent with the points so far to client/job/setPosition.
 */
class ServantSetPositionService : Service() {

    @Inject lateinit var addPointUseCase: SavePointUseCase
    @Inject lateinit var deletePointsUseCase: ClearLocalTripUseCase
    @Inject lateinit var getPointsUseCase: GetLocalPointsUseCase
    @Inject lateinit var taskTripUseCase: GetLocalZoneUseCase
    @Inject lateinit var setPositionUseCase: SetPositionUseCase

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * 0 means no task: fixes still arrive but are dropped until a start delivers an id.
     */
    private var taskId: Int = 0

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        TransportationProvider.appComponent.inject(this)
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        taskId = intent?.getIntExtra(TASK_ID, 0) ?: 0
        // Without the redelivery flag this is a new trip and its old points are cleared; after the
        // system redelivers the intent, the stored route is kept and extended.
        if ((flags and START_FLAG_REDELIVERY) == 0) {
            deletePointsUseCase.invoke(ClearLocalTripUseCase.Inputs.create(taskId.toLong()))
        }
        // The system restarts a killed service with the same intent, so the task id comes back
        // with it.
        return START_REDELIVER_INTENT
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocation(holder: AndroidLocationHolder) {
        val location = holder.location ?: return
        // Read once, so the point saved and the position sent belong to the same task even if a
        // new start arrives meanwhile.
        val id = taskId
        if (id == 0) return
        scope.launch {
            try {
                // The point carries the current time, coordinates, accuracy and task id, and it is
                // saved before the read below.
                addPointUseCase.invoke(SavePointUseCase.Params.create(
                    Point(System.currentTimeMillis(), location.latitude, location.longitude, location.accuracy, id)))
                val points = getPointsUseCase.invoke(GetLocalPointsUseCase.Inputs.create(id))
                setPositionUseCase.invoke(SetPositionUseCase.Params.create(
                    id, location.latitude, location.longitude, location.bearing, points))
            } catch (ignored: Exception) {
                // The next fix tries again with every point kept so far.
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        private const val TASK_ID = "task_id"

        @JvmStatic
        fun start(context: Context, taskId: Int) {
            context.startService(Intent(context, ServantSetPositionService::class.java).putExtra(TASK_ID, taskId))
        }

        @JvmStatic
        fun stop(context: Context) {
            context.stopService(Intent(context, ServantSetPositionService::class.java))
        }

        @JvmStatic
        fun stopService(context: Context) = stop(context)
    }
}
