/*
 * Builds one shared Room database file and its PlateDao for the whole graph.
 */
package com.norlavan.intercom.di

import android.content.Context

import androidx.room.Room

import com.norlavan.intercom.database.MyDatabase
import com.norlavan.intercom.database.PlateDao

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class DBRoomModule {

    /**
     * Queries may run on the main thread, and a version change without a migration drops and
     * recreates the tables, losing stored plates.
     */
    @Provides
    @Singleton
    fun provideDatabase(context: Context): MyDatabase =
        Room.databaseBuilder(context, MyDatabase::class.java, "my-db")
            .allowMainThreadQueries()
            .fallbackToDestructiveMigration()
            .build()


    @Provides
    @Singleton
    fun providesPlateDao(myDatabase: MyDatabase): PlateDao = myDatabase.getPlateDao()

}
