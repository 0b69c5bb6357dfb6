/*
 * Room database holding only the Plate entity, using CustomConverters for column types and handing
 * out PlateDao.
 */
package com.norlavan.intercom.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.norlavan.intercom.model.Plate

const val DB_VERSION = 3

@Database(entities = [Plate::class], version = DB_VERSION, exportSchema = false)
@TypeConverters(CustomConverters::class)
abstract class MyDatabase : RoomDatabase() {

    abstract fun getPlateDao(): PlateDao
}
