/*
 * Reads every plate and bulk-deletes plates by id list, on top of the insert and delete inherited
 * from BaseDao.
 */
package com.norlavan.intercom.database

import androidx.room.Dao
import androidx.room.Query

import com.norlavan.intercom.model.Plate

@Dao
interface PlateDao : BaseDao<Plate> {

    @Query("SELECT * FROM plates ")
    fun getAll(): List<Plate>

    @Query("DELETE FROM plates WHERE id in (:ids)")
    fun deleteSelectedPlates(ids: List<Int>)

}
