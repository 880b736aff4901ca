/*
 * Holds the conditions a deferred job needs: charging, device idle, battery or storage not low, a
 * network type, and content URI triggers with two delays. Instances come from Builder.build, from
 * the copy constructor, or from the no-argument constructor followed by setters. Only the builder
 * path drops settings the running API level cannot use. equals and hashCode both read all eight
 * fields, so instances with equal settings match and hash alike.
 */
package app.work;

import android.os.Build;

import androidx.work.NetworkType;

public final class Constraints
{
    /**
     * Shared instance with every default. Its setters can change it, and that change would reach
     * every holder of NONE.
     */
    public static final Constraints NONE = new Builder().build();

    public boolean requiresCharging;

    public boolean requiresDeviceIdle;

    public boolean requiresBatteryNotLow;

    public boolean requiresStorageNotLow;

    public NetworkType requiredNetworkType;
    public long triggerContentUpdateDelay;
    public long triggerMaxContentDelay;

    /**
     * Each constructor first sets this to a new CreditAccountsAdapter, so it is null only if a
     * builder or setter supplies null.
     */
    public CreditAccountsAdapter contentUriTriggers;

    public Constraints()
    {
        this.requiredNetworkType = NetworkType.NOT_REQUIRED;
        this.triggerContentUpdateDelay = -1;
        this.triggerMaxContentDelay = -1;
        this.contentUriTriggers = new CreditAccountsAdapter();
    }

    /**
     * Starts from the defaults, then copies the builder. Any field skipped by the API checks below
     * keeps its default.
     */
    public Constraints(Builder builder)
    {
        requiredNetworkType = NetworkType.NOT_REQUIRED;
        triggerContentUpdateDelay = -1;
        triggerMaxContentDelay = -1;
        contentUriTriggers = new CreditAccountsAdapter();
        requiresBatteryNotLow = builder.requiresBatteryNotLow;
        requiresCharging = builder.requiresCharging;
        requiredNetworkType = builder.requiredNetworkType;
        // The device idle flag is kept only on API 23 and above. Older devices always get false,
        // whatever the builder holds.
        requiresDeviceIdle = (builder.requiresDeviceIdle && android.os.Build.VERSION.SDK_INT >= 23);
        requiresStorageNotLow = builder.requiresStorageNotLow;
        // Triggers and both delays are copied only on API 24 and above. Older devices keep an
        // empty trigger collection and -1 delays, whatever the builder held.
        if(android.os.Build.VERSION.SDK_INT >= 24)
        {
            contentUriTriggers = builder.contentUriTriggers;
            triggerContentUpdateDelay = builder.triggerContentUpdateDelay;
            triggerMaxContentDelay = builder.triggerMaxContentDelay;
        }
    }

    /**
     * Copies every field as it stands, with no API checks. The same trigger collection object is
     * shared, not duplicated.
     */
    public Constraints(Constraints constraints)
    {
        requiredNetworkType = NetworkType.NOT_REQUIRED;
        triggerContentUpdateDelay = -1;
        triggerMaxContentDelay = -1;
        contentUriTriggers = new CreditAccountsAdapter();
        requiresCharging = constraints.requiresCharging;
        requiresDeviceIdle = constraints.requiresDeviceIdle;
        requiredNetworkType = constraints.requiredNetworkType;
        requiresBatteryNotLow = constraints.requiresBatteryNotLow;
        requiresStorageNotLow = constraints.requiresStorageNotLow;
        contentUriTriggers = constraints.contentUriTriggers;
        triggerContentUpdateDelay = constraints.triggerContentUpdateDelay;
        triggerMaxContentDelay = constraints.triggerMaxContentDelay;
    }

    public final CreditAccountsAdapter getContentUriTriggers()
    {
        return contentUriTriggers;
    }

    public final NetworkType getRequiredNetworkType()
    {
        return requiredNetworkType;
    }

    public final long getTriggerContentUpdateDelay()
    {
        return triggerContentUpdateDelay;
    }

    public final long getTriggerMaxContentDelay()
    {
        return triggerMaxContentDelay;
    }

    /**
     * True when at least one trigger is held. Throws NullPointerException if the collection was
     * set to null.
     */
    public final boolean hasContentUriTriggers()
    {
        return contentUriTriggers.size() > 0;
    }

    /**
     * The same reference returns true at once. Otherwise the classes must match exactly, and each
     * field is compared, with the trigger collection last through its own equals.
     */
    public final boolean equals(Object obj)
    {
        if(this != obj)
        {
            if(obj == null || getClass() != obj.getClass())
                return false;
            obj = (Constraints)obj;
            if(requiresBatteryNotLow != ((Constraints) (obj)).requiresBatteryNotLow)
                return false;
            if(requiresCharging != ((Constraints) (obj)).requiresCharging)
                return false;
            if(requiresDeviceIdle != ((Constraints) (obj)).requiresDeviceIdle)
                return false;
            if(requiresStorageNotLow != ((Constraints) (obj)).requiresStorageNotLow)
                return false;
            if(triggerContentUpdateDelay != ((Constraints) (obj)).triggerContentUpdateDelay)
                return false;
            if(triggerMaxContentDelay != ((Constraints) (obj)).triggerMaxContentDelay)
                return false;
            if(requiredNetworkType != ((Constraints) (obj)).requiredNetworkType)
                return false;
            return contentUriTriggers.equals(((Constraints) (obj)).contentUriTriggers);
        } else
        {
            return true;
        }
    }

    public final boolean requiresDeviceIdle()
    {
        return requiresDeviceIdle;
    }

    public final boolean requiresBatteryNotLow()
    {
        return requiresBatteryNotLow;
    }

    public final boolean requiresCharging()
    {
        return requiresCharging;
    }

    /**
     * Folds the fields in this order with the usual multiply by 31 scheme: network type, battery,
     * charging, idle, storage, both delays, then triggers. Booleans count as 1 or 0.
     */
    public final int hashCode()
    {
        int hashCode = requiredNetworkType.hashCode();
        int i;
        int j;
        int k;
        if(requiresBatteryNotLow)
            j = 1;
        else
            j = 0;
        j += hashCode * 31;
        if(requiresCharging)
            hashCode = 1;
        else
            hashCode = 0;
        i = (j * 31 + hashCode) * 31;
        if(requiresDeviceIdle)
            j = 1;
        else
            j = 0;
        if(requiresStorageNotLow)
            hashCode = 1;
        else
            hashCode = 0;
        long l = triggerContentUpdateDelay;
        // Shift binds tighter than XOR. For the default -1, l >>> 32 is 0xFFFFFFFF, so the XOR's
        // low 32 bits are zero and k is 0.
        k = (int)(l ^ l >>> 32);
        long l1 = triggerMaxContentDelay;
        return ((((j + i) * 31 + hashCode) * 31 + k) * 31 + (int)(l1 ^ l1 >>> 32)) * 31 + contentUriTriggers.hashCode();
    }

    public final boolean requiresStorageNotLow()
    {
        return requiresStorageNotLow;
    }

    /**
     * These setters bypass the builder constructor's API-level checks, so values set here are kept
     * on any device.
     */
    public final void setContentUriTriggers(CreditAccountsAdapter creditaccountsadapter)
    {
        contentUriTriggers = creditaccountsadapter;
    }

    public final void setRequiredNetworkType(NetworkType networkType)
    {
        requiredNetworkType = networkType;
    }

    public final void setRequiresDeviceIdle(boolean flag)
    {
        requiresDeviceIdle = flag;
    }

    public final void setRequiresBatteryNotLow(boolean flag)
    {
        requiresBatteryNotLow = flag;
    }

    public final void setRequiresCharging(boolean flag)
    {
        requiresCharging = flag;
    }

    public final void setRequiresStorageNotLow(boolean flag)
    {
        requiresStorageNotLow = flag;
    }

    public final void setTriggerContentUpdateDelay(long l)
    {
        triggerContentUpdateDelay = l;
    }

    public final void setTriggerMaxContentDelay(long l)
    {
        triggerMaxContentDelay = l;
    }


    /**
     * Mutable holder whose public fields are set directly before build is called.
     */
    public static final class Builder
    {
        public boolean requiresBatteryNotLow;
        public boolean requiresCharging;
        public boolean requiresDeviceIdle;
        public boolean requiresStorageNotLow;

        public NetworkType requiredNetworkType;

        public long triggerContentUpdateDelay;

        public long triggerMaxContentDelay;

        public CreditAccountsAdapter contentUriTriggers;

        /**
         * Gives the same defaults as Constraints: no network requirement, -1 delays, an empty
         * trigger collection and every flag false.
         */
        public Builder()
        {
            requiredNetworkType = NetworkType.NOT_REQUIRED;
            triggerContentUpdateDelay = -1;
            triggerMaxContentDelay = -1;
            contentUriTriggers = new CreditAccountsAdapter();
            requiresBatteryNotLow = false;
            requiresCharging = false;
            requiresDeviceIdle = false;
            requiresStorageNotLow = false;
        }

        /**
         * Each call makes a new Constraints from the builder's current fields. The trigger
         * collection is passed by reference, and only on API 24 and above.
         */
        public final Constraints build()
        {
            return new Constraints(this);
        }

    }

}
