/*
 * Callback interface with two notifications: a loaded list of StatusModel entries, and the
 * position of a removed item.
 */
package app.status.listener;

import com.calnotra.vidmate.free.videodownloader.statussaver.model.StatusModel;
import java.util.List;

public interface StatusListCallback {
    void onStatusesLoaded(List<StatusModel> list);

    void onItemRemoved(int pos);
}
