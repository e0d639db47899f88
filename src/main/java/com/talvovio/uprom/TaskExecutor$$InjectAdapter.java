package com.talvovio.uprom;

import dagger.internal.Binding;

import javax.inject.Provider;

/**
 * A binding representing an object's inject method and dependencies.
 *
 * This class is public for injection internals. Injector callers should use
 * {@link dagger.ObjectGraph#inject} instead.
 */
public final class TaskExecutor$$InjectAdapter extends Binding<TaskExecutor> implements Provider<TaskExecutor> {
  public TaskExecutor$$InjectAdapter() {
    // Key names the TaskExecutor type and its members binding; false marks it non-singleton.
    super("com.talvovio.uprom.TaskExecutor", "members/com.talvovio.uprom.TaskExecutor", false, TaskExecutor.class);
  }

  @Override
  public TaskExecutor get() {
    // Builds a new executor on each get; it has no injected dependencies.
    TaskExecutor result = new TaskExecutor();
    return result;
  }
}
