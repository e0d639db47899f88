package com.talvovio.uprom.ui;

import com.talvovio.uprom.Prefs;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing the dependencies of {@link InstructionsActivity}.
 */
public final class InstructionsActivity$$InjectAdapter extends Binding<InstructionsActivity>
    implements Provider<InstructionsActivity>, MembersInjector<InstructionsActivity> {
  private Binding<Prefs> prefs;
  private Binding<BaseActivity> supertype;



  public InstructionsActivity$$InjectAdapter() {
    // NOT_SINGLETON: every get() builds a new activity instance.
    super("com.talvovio.uprom.ui.InstructionsActivity", "members/com.talvovio.uprom.ui.InstructionsActivity", NOT_SINGLETON, InstructionsActivity.class);
  }

  /**
   * Links this factory with the key injections it requires.
   * @param linker The linker to use to satisfy this factory's injections, and
   * to link its dependencies.
   */
  @Override
  public void attach(Linker linker) {
    // The key must match the type of the @Inject prefs field.
    prefs = (Binding<Prefs>) linker.requestBinding("com.talvovio.uprom.Prefs", InstructionsActivity.class, getClass().getClassLoader());
    // The members/ key links only BaseActivity's field injection, not its construction. false and
    // true are the mustHaveInjections and library flags.
    supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.talvovio.uprom.ui.BaseActivity", InstructionsActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(prefs);
    // Prefs and the BaseActivity members are both field injections, and neither is a constructor
    // dependency.
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a newly created and injected instance.
   * @return The provided value.
   */
  @Override
  public InstructionsActivity get() {
    InstructionsActivity result = new InstructionsActivity();
    injectMembers(result);
    return result;
  }
  /**
   * Injects any {@code @Inject} annotated fields in the given instance,
   * satisfying its dependencies.
   */
  @Override
  public void injectMembers(InstructionsActivity object) {
    object.prefs = prefs.get();
    // This class's own field is set first, then the fields BaseActivity declares.
    supertype.injectMembers(object);
  }




}
