package com.prisario.music.widget;

import android.os.Handler;
import android.os.Looper;

import com.prisario.music.activity.base.BaseFragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Work off the main thread, on one background thread, in the order it was given.
 */
public final class BackgroundTasks {
    /**
     * One thread: tasks run one at a time in the order given, and a long task holds back all that
     * follow.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BackgroundTasks() {
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    /** Runs the fragment's loadData in the background and gives the result to its onDataLoaded on the main thread. */
    public static void execute(final BaseFragment fragment) {
        execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the background thread. If it throws, nothing is posted and onDataLoaded
                // is not called.
                final Object data = fragment.callLoadData();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fragment.callOnDataLoaded(data);
                    }
                });
            }
        });
    }
}
