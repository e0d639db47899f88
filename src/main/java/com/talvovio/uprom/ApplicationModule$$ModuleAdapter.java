/*
 * Registers this app's four provided bindings and its list of member-injectable classes with
 * Dagger 1's object graph at runtime. getBindings puts one adapter per provider method under its
 * type key, and each adapter calls the matching ApplicationModule method when asked for a value.
 * The Prefs and Database adapters depend on the Context binding: the linker first calls attach to
 * resolve it, getDependencies reports it for graph validation, and only then may get run. The
 * Context and UpromApplication adapters need no other binding, so they skip attach.
 */
package com.talvovio.uprom;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class ApplicationModule$$ModuleAdapter extends ModuleAdapter<ApplicationModule> {
  /**
   * Keys in the "members/" form name the classes whose fields the graph may inject; they follow
   * the injects list of ApplicationModule and must match those class names exactly, with the
   * nested adapter class written using a dollar sign.
   */
  private static final String[] INJECTS = { "members/com.talvovio.uprom.ui.fragment.BaseFragment", "members/com.talvovio.uprom.ui.fragment.CardListFragment", "members/com.talvovio.uprom.ui.fragment.CardDetailsFragment", "members/com.talvovio.uprom.ui.fragment.CardEditFragment", "members/com.talvovio.uprom.ui.fragment.ShareFragment", "members/com.talvovio.uprom.ui.fragment.PlaceDetailsFragment", "members/com.talvovio.uprom.ui.fragment.PlacesListFragment", "members/com.talvovio.uprom.ui.fragment.ProfileFragment", "members/com.talvovio.uprom.ui.BaseActivity", "members/com.talvovio.uprom.ui.CardDetailsActivity", "members/com.talvovio.uprom.ui.CardEditActivity", "members/com.talvovio.uprom.ui.LoginActivity", "members/com.talvovio.uprom.ui.MainActivity", "members/com.talvovio.uprom.ui.ShareActivity", "members/com.talvovio.uprom.ui.ShareResultActivity", "members/com.talvovio.uprom.ui.PlaceDetailsActivity", "members/com.talvovio.uprom.ui.InstructionsActivity", "members/com.talvovio.uprom.ui.ProfileActivity", "members/com.talvovio.uprom.UpromApplication", "members/com.talvovio.uprom.model.DataSource", "members/com.talvovio.uprom.BarcodeFormatPicker$BarcodeFormatAdapter", };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public ApplicationModule$$ModuleAdapter() {
    // The flags after the arrays are overrides false, complete true and library true, matching the
    // module annotation, where library true keeps unused bindings from being reported.
    super(ApplicationModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  /**
   * Each key string is the provided type's full name; a request spelled any other way will not
   * reach these bindings.
   */
  @Override public void getBindings(BindingsGroup map, ApplicationModule module) {
    map.contributeProvidesBinding("com.talvovio.uprom.UpromApplication", new ProvideUpromApplicationProvidesAdapter(module));
    map.contributeProvidesBinding("android.content.Context", new ProvideContextProvidesAdapter(module));
    map.contributeProvidesBinding("com.talvovio.uprom.Prefs", new ProvidePrefsProvidesAdapter(module));
    map.contributeProvidesBinding("com.talvovio.uprom.Database", new ProvideDatabaseProvidesAdapter(module));
  }

  /**
   * @see ApplicationModule#provideDatabase(Context)
   */
  public static final class ProvideDatabaseProvidesAdapter extends ProvidesBinding<Database>
      implements Provider<Database> {
    private final ApplicationModule module;
    /**
     * Filled by attach, so get depends on the linker having attached this binding first.
     */
    private Binding<Context> context;

    public ProvideDatabaseProvidesAdapter(ApplicationModule module) {
      // The arguments are the key, a singleton flag set to true for the @Singleton method, and the
      // module class and method name identifying the provider.
      super("com.talvovio.uprom.Database", true, "com.talvovio.uprom.ApplicationModule", "provideDatabase");
      this.module = module;
      // Library mode keeps this binding from being flagged when nothing injects it.
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Resolves the Context key through the linker; within this module that key is supplied by
      // ProvideContextProvidesAdapter.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declaring context as a get-dependency lets graph validation confirm Context is bound
      // before any Database is built.
      getBindings.add(context);
    }

    @Override public Database get() {
      // As a singleton binding this runs at most once per graph, and the Context passed in is the
      // application object.
      return module.provideDatabase(context.get());
    }
  }

  /**
   * @see ApplicationModule#providePrefs(Context)
   */
  public static final class ProvidePrefsProvidesAdapter extends ProvidesBinding<Prefs>
      implements Provider<Prefs> {
    private final ApplicationModule module;
    private Binding<Context> context;

    public ProvidePrefsProvidesAdapter(ApplicationModule module) {
      super("com.talvovio.uprom.Prefs", true, "com.talvovio.uprom.ApplicationModule", "providePrefs");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", ApplicationModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public Prefs get() {
      // Builds Prefs from the same resolved Context the Database adapter uses, at most once per
      // graph.
      return module.providePrefs(context.get());
    }
  }

  /**
   * @see ApplicationModule#provideContext()
   */
  public static final class ProvideContextProvidesAdapter extends ProvidesBinding<Context>
      implements Provider<Context> {
    private final ApplicationModule module;

    public ProvideContextProvidesAdapter(ApplicationModule module) {
      super("android.content.Context", true, "com.talvovio.uprom.ApplicationModule", "provideContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      // This binding has no dependencies, so it overrides neither attach nor getDependencies.
      return module.provideContext();
    }
  }

  /**
   * @see ApplicationModule#provideUpromApplication()
   */
  public static final class ProvideUpromApplicationProvidesAdapter extends ProvidesBinding<UpromApplication>
      implements Provider<UpromApplication> {
    private final ApplicationModule module;

    public ProvideUpromApplicationProvidesAdapter(ApplicationModule module) {
      super("com.talvovio.uprom.UpromApplication", true, "com.talvovio.uprom.ApplicationModule", "provideUpromApplication");
      this.module = module;
      setLibrary(true);
    }

    @Override public UpromApplication get() {
      // Returns the instance the module was constructed with, the same object the Context binding
      // hands out.
      return module.provideUpromApplication();
    }
  }
}
