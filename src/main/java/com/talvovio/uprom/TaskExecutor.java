/*
 * Fixed thread pool sized to the processor count and built by injection; because core and maximum
 * sizes match and the queue is unbounded, extra tasks wait instead of adding threads.
 */
package com.talvovio.uprom;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class TaskExecutor extends ThreadPoolExecutor {

    private static final int KEEP_ALIVE_TIME = 1;
    private static int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();

    @Inject
    public TaskExecutor() {
        super(NUMBER_OF_CORES,
                NUMBER_OF_CORES,
                KEEP_ALIVE_TIME,
                TimeUnit.SECONDS,
                new LinkedBlockingDeque<Runnable>());
    }
}
