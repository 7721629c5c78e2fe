package com.calnotra.vidmate.free.videodownloader.statussaver.model.media.entry;

/** Named by the callbacks in app.status.listener only. */
public class MediaEntry {
}
