package com.prisario.music.service;

/**
 * Runs when the sleep time set through "opraton_action_sleep" is up.
 */
final class SleepTask implements Runnable {
    final MusicPlayService service;

    SleepTask(MusicPlayService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // What happens when the time is up is left to the service's onSleepTime.
        this.service.onSleepTime();
    }
}
