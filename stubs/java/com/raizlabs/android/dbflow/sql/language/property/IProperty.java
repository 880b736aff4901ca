/*
 * Stand-in for DBFlow 4 (com.raizlabs.android.dbflow), which no Maven registry serves: only the
 * members the app calls, written on android.database.sqlite.
 */
package com.raizlabs.android.dbflow.sql.language.property;

/** A column that a select names. */
public interface IProperty {
    /** The quoted column name. */
    String getQuery();
}
