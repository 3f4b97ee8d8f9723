package com.telvovia.stbemu.video;

/**
 * Runnable that reports the paused state of MainVideoPlayer when it is run on the UI thread.
 */
final class MainPauseStateTask implements Runnable {
    private final MainVideoPlayer player;

    /**
     * Each call makes a new task; player stays referenced until the task is dropped.
     */
    public static Runnable create(MainVideoPlayer player) {
        return new MainPauseStateTask(player);
    }

    private MainPauseStateTask(MainVideoPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        player.setPausedState();
    }

}
