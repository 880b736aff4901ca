/*
 * The static methods hand initialization and instance lookup to WorkManagerImpl. enqueue wraps a
 * single request in a one-element list for the abstract enqueueWork.
 */
package app.work;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkRequest;

import impl.WorkManagerImpl;

import java.util.Collections;
import java.util.List;

@SuppressLint({"AddedAbstractMethod"})
public abstract class WorkManager
{

    public static void initialize(Context context, Configuration configuration)
    {
        WorkManagerImpl.initialize(context, configuration);
    }

    public static WorkManager getInstance(Context context)
    {
        return WorkManagerImpl.getInstance(context);
    }

    public final CurrencyDao enqueue(WorkRequest workRequest)
    {
        // Collections.singletonList is immutable, so enqueueWork must not add to or remove from
        // it.
        return enqueueWork(Collections.singletonList(workRequest));
    }

    public abstract CurrencyDao enqueueWork(List<? extends WorkRequest> list);
}
