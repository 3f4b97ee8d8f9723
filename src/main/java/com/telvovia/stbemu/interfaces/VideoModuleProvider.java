/*
 * Hands a VideoModule to callers that hold only this interface.
 */
package com.telvovia.stbemu.interfaces;

import com.telvovia.stbemu.libcommon.VideoModule;

public interface VideoModuleProvider {
    VideoModule getVideoModule();
}
