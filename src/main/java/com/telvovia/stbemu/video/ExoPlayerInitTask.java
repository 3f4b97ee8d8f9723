/*
 * A stateless singleton Runnable that calls ExoPlayer.noOp() when run; getInstance() always
 * returns the same instance.
 */
package com.telvovia.stbemu.video;

final class ExoPlayerInitTask implements Runnable {
    private static final ExoPlayerInitTask INSTANCE = new ExoPlayerInitTask();

    private ExoPlayerInitTask() {
    }

    public static Runnable getInstance() {
        return INSTANCE;
    }

    @Override
    public void run() {
        ExoPlayer.noOp();
    }
}
