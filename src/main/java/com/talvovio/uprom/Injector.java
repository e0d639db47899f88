package com.talvovio.uprom;

import dagger.ObjectGraph;

/**
 * Injects through the graph that UpromApplication builds.
 */
public final class Injector {
    /**
     * Set once by UpromApplication.onCreate. Until then it is null, so inject throws a
     * NullPointerException.
     */
    static ObjectGraph objectGraph;

    private Injector() {
    }

    public static void inject(Object target) {
        objectGraph.inject(target);
    }
}
