/*
 * Stateless singleton that receives Android audio focus changes and hands each focus-change code
 * straight to the static mag250gSTB.onAudioFocusChange, so one shared instance can be registered
 * anywhere.
 */
package com.telvovia.stbemu.stbapi.mag;

import android.media.AudioManager;

final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener
{
    private static final AudioFocusListener INSTANCE = new AudioFocusListener();

    public static AudioManager.OnAudioFocusChangeListener getInstance()
    {
        return INSTANCE;
    }

    private AudioFocusListener()
    {
    }

    @Override
    public void onAudioFocusChange(int focusChange)
    {
        mag250gSTB.onAudioFocusChange(focusChange);
    }
}
