package start;

import android.content.Context;
import android.location.Location;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.lang.reflect.Proxy;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's Play services location (absent under Robolectric): the fused client
 * LocationServices hands out knows the last location {@link #LAT},{@link #LNG}; its other calls
 * (updates on, updates off) succeed doing nothing. Installed with @Config(shadows = ...).
 */
@Implements(LocationServices.class)
public class NearbyPlayServices {
    static final double LAT = 36.19, LNG = 44.01;

    @Implementation
    protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
            new Class<?>[] {FusedLocationProviderClient.class}, (client, method, args) -> {
                if (method.getDeclaringClass() == Object.class) return method.invoke(context, args);
                if (method.getReturnType() != Task.class) return null;
                if (!method.getName().equals("getLastLocation")) return Tasks.forResult(null);
                Location fix = new Location("fused");
                fix.setLatitude(LAT);
                fix.setLongitude(LNG);
                return Tasks.forResult(fix);
            });
    }
}
