/*
 * Plain stand-in of DBFlow's com.raizlabs.android.dbflow.structure.BaseModel for this build
 * (DBFlow is not served): the base class of the jdcity models (Province, City, County, Street).
 * Their callers (BottomDialog, the address fragments) only create them and read their public
 * fields, and call no BaseModel method (no save/load/query), so it has no members; the area
 * lists themselves come from the WorldPlaces table through DataContext.
 */
package com.raizlabs.android.dbflow.structure;

/**
 * Base class of the models of the "area" database.
 */
public abstract class BaseModel {
}
