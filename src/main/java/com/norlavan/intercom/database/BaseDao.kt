/*
 * Shared Room insert and delete; inserting a row whose primary key already exists replaces that
 * row.
 */
package com.norlavan.intercom.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy

@Dao
interface BaseDao<in T> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDB(element: T)

    @Delete
    fun deleteDB(element: T)

}
