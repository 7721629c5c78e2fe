/*
 * Callback interface that receives a position index and the matching MediaEntry when clicked.
 */
package app.status.listener;

import com.calnotra.vidmate.free.videodownloader.statussaver.model.media.entry.MediaEntry;

public interface ItemClickListener {
    void onItemClick(int index, MediaEntry item);
}
