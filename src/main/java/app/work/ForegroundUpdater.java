/*
 * Declares one call that takes a context, a UUID and an ApiClient and answers with an AsyncResult
 * that carries no value.
 */
package app.work;

import android.content.Context;

import async.AsyncResult;

import java.util.UUID;

public interface ForegroundUpdater
{

    public abstract AsyncResult<Void> setForeground(Context context, UUID uuid, ApiClient ApiClient);
}
