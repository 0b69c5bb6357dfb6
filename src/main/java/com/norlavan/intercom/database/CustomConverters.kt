package com.norlavan.intercom.database

import androidx.room.TypeConverter

import java.util.Date

class CustomConverters {

    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return value?.let{Date(it)}
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?) : Long?{
        return date?.time
    }

    /**
     * A null or empty column becomes an empty list. Elements must not contain commas, since the
     * string is split on every comma.
     */
    @TypeConverter
    fun fromString(value: String?) = value?.takeIf { it.isNotEmpty() }?.split(",") ?: listOf()

    @TypeConverter
    fun listToString(list: List<String>?): String? {
        return list?.joinToString(",")
    }

}
