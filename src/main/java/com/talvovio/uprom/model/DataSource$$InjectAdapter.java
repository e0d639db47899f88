package com.talvovio.uprom.model;

import android.content.Context;

import com.talvovio.uprom.Database;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing the dependencies of {@link DataSource}.
 */
public final class DataSource$$InjectAdapter extends Binding<DataSource>
    implements Provider<DataSource>, MembersInjector<DataSource> {
  private Binding<Database> database;
  private Binding<Context> context;



  /**
   * NOT_SINGLETON: every get() builds a new DataSource.
   */
  public DataSource$$InjectAdapter() {
    super("com.talvovio.uprom.model.DataSource", "members/com.talvovio.uprom.model.DataSource", NOT_SINGLETON, DataSource.class);
  }

  /**
   * Links this factory with the key injections it requires.
   * @param linker The linker to use to satisfy this factory's injections, and
   * to link its dependencies.
   */
  @Override
  public void attach(Linker linker) {
    // Bindings are looked up by key string. These keys must match the types of DataSource's
    // @Inject fields.
    database = (Binding<Database>) linker.requestBinding("com.talvovio.uprom.Database", DataSource.class, getClass().getClassLoader());
    context = (Binding<Context>) linker.requestBinding("android.content.Context", DataSource.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both are members-only dependencies, since DataSource is built with its no-argument
    // constructor.
    injectMembersBindings.add(database);
    injectMembersBindings.add(context);
  }

  /**
   * Returns a newly created and injected instance.
   * @return The provided value.
   */
  @Override
  public DataSource get() {
    // Fields are filled only after the constructor runs, so the constructor cannot use context or
    // database.
    DataSource result = new DataSource();
    injectMembers(result);
    return result;
  }
  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying its dependencies.
   */
  @Override
  public void injectMembers(DataSource object) {
    object.database = database.get();
    object.context = context.get();
  }




}
