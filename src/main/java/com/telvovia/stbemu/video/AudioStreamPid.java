/*
 * Audio-track subclass of TrackInfo that adds no fields or behavior of its own.
 */
package com.telvovia.stbemu.video;

public class AudioStreamPid extends TrackInfo {

}
