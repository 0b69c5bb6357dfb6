/*
 * Supplies PlateDao by passing a MyDatabase from its provider to DBRoomModule.providesPlateDao.
 * The component can either hold this factory and call get(), or call the static providesPlateDao
 * directly. Both paths reject a null result.
 */
package com.norlavan.intercom.di;

import com.norlavan.intercom.database.MyDatabase;
import com.norlavan.intercom.database.PlateDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DBRoomModule_ProvidesPlateDaoFactory implements Factory<PlateDao> {
  private final DBRoomModule module;

  private final Provider<MyDatabase> myDatabaseProvider;

  public DBRoomModule_ProvidesPlateDaoFactory(DBRoomModule module,
      Provider<MyDatabase> myDatabaseProvider) {
    this.module = module;
    this.myDatabaseProvider = myDatabaseProvider;
  }

  @Override
  public PlateDao get() {
    // Resolves the database on each call. This class caches neither the database nor the dao.
    return providesPlateDao(module, myDatabaseProvider.get());
  }

  public static DBRoomModule_ProvidesPlateDaoFactory create(DBRoomModule module,
      Provider<MyDatabase> myDatabaseProvider) {
    return new DBRoomModule_ProvidesPlateDaoFactory(module, myDatabaseProvider);
  }

  public static PlateDao providesPlateDao(DBRoomModule instance, MyDatabase myDatabase) {
    // A null return from the module method throws NullPointerException here, before it reaches an
    // injection site.
    return Preconditions.checkNotNullFromProvides(instance.providesPlateDao(myDatabase));
  }
}
