/*
 * Binds a list of MediaFile entries, passed in by the caller, to one inflated layout per item,
 * choosing the audio or the picture branch once per adapter from the isaudio flag. Selection lives
 * in each entry's selected field, so the adapter, the select-all calls and any other holder of the
 * same list share one state. Every change ends in a notify call so the marks redraw, and a tap
 * also tells the listener whether anything is still marked.
 */
package statusapp.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.vidmate.free.videodownloader.statussaver.model.MediaFile;

import calnotra.vidmate.vsnap.vdownloader.vmatee.R;

import java.io.File;
import java.util.ArrayList;

/** Shows each file's picture, or its name for audio; a tap toggles the item's mark. */
public class StatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives true while at least one item is marked and false once none is, after each item tap.
     */
    public interface OnSelectAllListener {
        void onSelectAll(boolean selectAll);
    }

    private final ArrayList<MediaFile> files;
    private final int layoutRes;
    private final boolean isaudio;
    private OnSelectAllListener onSelectAllListener;

    public StatusAdapter(Activity activity, ArrayList<MediaFile> files, int viewMode, String what, int layoutRes, boolean isaudio) {
        this.files = files;
        this.layoutRes = layoutRes;
        this.isaudio = isaudio;
    }

    public void setOnSelectAllListener(OnSelectAllListener onSelectAllListener) {
        this.onSelectAllListener = onSelectAllListener;
    }

    /**
     * Overwrites every entry's flag and redraws the whole list at once; unlike a tap, it does not
     * call the select-all listener.
     */
    public void setAllSelected(boolean selected) {
        for (MediaFile file : files) {
            file.selected = selected;
        }
        notifyDataSetChanged();
    }

    public void clearSelected() {
        setAllSelected(false);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All items share layoutRes, so viewType is ignored; the empty anonymous subclass exists
        // because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        MediaFile file = files.get(position);
        // The audio layout is expected to contain txt_name and the picture layout iv_thumb; each
        // branch looks up only the view it uses.
        if (isaudio) {
            TextView name = holder.itemView.findViewById(R.id.txt_name);
            name.setText(new File(file.getPath()).getName());
        } else {
            ImageView thumb = holder.itemView.findViewById(R.id.iv_thumb);
            // decodeFile returns null for files that are not decodable images, such as a .txt, so
            // those get the placeholder; decoding runs on the main thread, at full size, on every
            // bind.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap != null) {
                thumb.setImageBitmap(bitmap);
            } else {
                thumb.setImageResource(R.drawable.placeholder);
            }
        }
        // Set in both directions because recycled holders keep the previous item's visibility.
        holder.itemView.findViewById(R.id.iv_selected).setVisibility(file.selected ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time rather than taken from the bound position, which can be stale
                // once items move after binding.
                int position = holder.getAdapterPosition();
                MediaFile clicked = files.get(position);
                clicked.selected = !clicked.selected;
                notifyItemChanged(position);
                // Scans all entries after the toggle; with two items, marking the second yields
                // true, and unmarking it again yields false.
                boolean anySelected = false;
                for (MediaFile file : files) {
                    anySelected |= file.selected;
                }
                onSelectAllListener.onSelectAll(anySelected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }
}
