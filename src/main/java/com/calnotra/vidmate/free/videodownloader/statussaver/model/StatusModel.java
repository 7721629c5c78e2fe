package com.calnotra.vidmate.free.videodownloader.statussaver.model;

/** Named by the callbacks in app.status.listener only. */
public class StatusModel {
}
