/*
 * Binds RvrClipItem to the item_rvr_clip layout for a MultiTypeAdapter; the holder only keeps the
 * inflated view.
 */
package com.peltebex.weddingheadlines.rvrsample;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.weddingheadlines.R;

import me.drakeet.multitype.ItemViewBinder;

public class RvrClipBinder extends ItemViewBinder<RvrClipItem, RvrClipBinder.ClipViewHolder> {

    @NonNull
    @Override
    protected ClipViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated with attachToRoot false because the RecyclerView attaches the view itself.
        View rootView = inflater.inflate(R.layout.item_rvr_clip, parent, false);
        return new ClipViewHolder(rootView);
    }

    /**
     * Nothing is bound, since RvrClipItem carries no fields.
     */
    @Override
    protected void onBindViewHolder(@NonNull ClipViewHolder holder, @NonNull RvrClipItem item) {
    }

    static class ClipViewHolder extends RecyclerView.ViewHolder {
        ClipViewHolder(View view) {
            super(view);
        }
    }
}
