/*
 * Empty contract that DatabaseServiceImpl implements and DataManager returns as its database
 * service.
 */
package com.alnevia.android.learners.database;

public interface IDatabaseService {
}
