/*
 * Stand-in for ExoPlayer r1 (com.google.android.exoplayer), a media
 * renderer library that no registry serves. Plain: only the members the app calls.
 * MediaDrmCallback: what answers the DRM provisioning and key requests.
 */
package com.google.android.exoplayer.drm;

/**
 * Declares nothing here, unlike ExoPlayer's, which has the provisioning and key request methods.
 */
public interface MediaDrmCallback {
}
