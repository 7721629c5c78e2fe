/*
 * Callback interface that receives a position index and the ActionItem it concerns.
 */
package app.status.listener;

import com.calnotra.vidmate.free.videodownloader.statussaver.model.action.ActionItem;

public interface ItemActionListener {

    void onItemAction(int index, ActionItem actionWrapper);
}
