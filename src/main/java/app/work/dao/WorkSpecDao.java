/*
 * Declares the data-access operations on stored WorkSpec rows: insert, lookup, delete, listings by
 * limit, name or schedule time, state and run-attempt updates, output storage, and tag lookup.
 */
package app.work.dao;

import android.annotation.SuppressLint;

import androidx.work.Data;
import androidx.work.WorkInfo;

import java.util.List;

/**
 * Silences the lint warning about parameters and returns that carry no nullability annotation.
 */
@SuppressLint("UnknownNullness")
public interface WorkSpecDao {

  void insertWorkSpec(WorkSpec workSpec);

  WorkSpec getWorkSpec(String id);

  int setLastEnqueueTime(String id, long value);

  void delete(String id);

  List<WorkSpec> getAllWorkSpecs();

  List<WorkSpec> getRecentWorkSpecs(int limit);

  List<WorkSpec> getWorkSpecsScheduledBefore(long scheduleRequestedAt);

  List<WorkSpec> getEligibleWorkSpecs();

  List<WorkSpec.WorkSpecIdAndState> getWorkSpecIdAndStatesByName(String name);

  List<Data> getInputsByName(String name);

  int getWorkCount();

  boolean hasUnfinishedWork();

  void setOutput(String id, Data output);

  int incrementWorkSpecRunAttemptCount(String id);

  int resetWorkSpecRunAttemptCount(String id);

  /**
   * The varargs lets one call update the state of several ids at once.
   */
  int updateState(WorkInfo.State state, String... ids);

  WorkInfo.State getState(String id);

  void setStartTime(String id, long startTime);

  List<String> getTagsForWorkSpec(String id);

  List<WorkSpec> getScheduledWorkSpecs(int limit);
}
