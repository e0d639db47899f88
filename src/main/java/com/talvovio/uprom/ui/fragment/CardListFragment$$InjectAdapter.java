/*
 * Dagger binding that builds CardListFragment instances and fills their injected fields. attach
 * must run before get or injectMembers, because it resolves the DataSource binding and the
 * BaseFragment members binding that both methods read. get constructs a fragment and passes it to
 * injectMembers, which sets dataSource and then lets the supertype binding inject the inherited
 * members.
 */
package com.talvovio.uprom.ui.fragment;

import com.talvovio.uprom.model.DataSource;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for com.talvovio.uprom.ui.fragment.CardListFragment members.
 */
public final class CardListFragment$$InjectAdapter extends Binding<CardListFragment>
    implements Provider<CardListFragment>, MembersInjector<CardListFragment> {
  private Binding<DataSource> dataSource;
  private Binding<BaseFragment> supertype;

  public CardListFragment$$InjectAdapter() {
    super("com.talvovio.uprom.ui.fragment.CardListFragment", "members/com.talvovio.uprom.ui.fragment.CardListFragment", false, CardListFragment.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    dataSource = (Binding<DataSource>)linker.requestBinding("com.talvovio.uprom.model.DataSource", CardListFragment.class, getClass().getClassLoader());
    // The key carries the members/ prefix, so this binding only injects BaseFragment's fields into
    // an existing object and does not construct one.
    supertype = (Binding<BaseFragment>)linker.requestBinding("members/com.talvovio.uprom.ui.fragment.BaseFragment", CardListFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Adds the bindings this adapter depends on to the given sets.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(dataSource);
    injectMembersBindings.add(supertype);
  }

  @Override public CardListFragment get() {
    CardListFragment result = new CardListFragment();
    injectMembers(result);
    return result;
  }

  /**
   * The subclass field is set first, then the inherited fields are filled by the superclass
   * binding resolved in attach.
   */
  @Override public void injectMembers(CardListFragment object) {
    object.dataSource = dataSource.get();
    supertype.injectMembers(object);
  }

}
