/*
 * Stores three references at creation and changes none of them afterwards, so each run repeats the
 * same call. The metadata and the secondary module are passed to playFromUiThread on the primary
 * module. Create instances through create, since the constructor is private.
 */
package com.telvovia.stbemu.libcommon;

import com.telvovia.stbemu.video.MediaFileMetadata;

/**
 * Defers module.playFromUiThread with fixed arguments so it can be posted to another thread or handler.
 */
final class PlayRunnable implements Runnable {
    private final VideoModule module;
    private final MediaFileMetadata videoOutput;
    private final VideoModule secondaryModule;

    private PlayRunnable(VideoModule module, MediaFileMetadata videoOutput, VideoModule secondaryModule) {
        this.module = module;
        this.videoOutput = videoOutput;
        this.secondaryModule = secondaryModule;
    }

    public static Runnable create(VideoModule module, MediaFileMetadata videoOutput, VideoModule secondaryModule) {
        return new PlayRunnable(module, videoOutput, secondaryModule);
    }

    @Override
    public void run() {
        module.playFromUiThread(videoOutput, secondaryModule);
    }
}
