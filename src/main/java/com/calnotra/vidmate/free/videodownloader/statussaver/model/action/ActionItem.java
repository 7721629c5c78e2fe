package com.calnotra.vidmate.free.videodownloader.statussaver.model.action;

/** Named by the callbacks in app.status.listener only. */
public class ActionItem {
}
