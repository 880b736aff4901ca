/*
 * Declares no state or behaviour; an instance carries nothing beyond its type.
 */
package app.database;

public class EmptyRecord {}
