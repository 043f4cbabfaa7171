/*
 * A single click listener serving two actions on the preset-location list, with the action chosen
 * by a mode fixed at construction.
 */
package com.ai.addxvideo.addxvideoplay;

import android.view.View;

public final class PreLocationButtonClickListener implements View.OnClickListener{
    public final int mode;
    public final LiveAddxVideoView videoView;
    public final PreLocationAdapter adapter;

    public PreLocationButtonClickListener(LiveAddxVideoView liveAddxVideoView, PreLocationAdapter preLocationAdapter, int mode) {
        this.mode = mode;
        videoView = liveAddxVideoView;
        adapter = preLocationAdapter;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 runs onAddPreLocationClick; any other value, such as 1 or -1, runs onEditPreLocationClick, and
        // both get the stored view and adapter.
        switch (mode){
            case 0:
                LiveAddxVideoView.onAddPreLocationClick(this.videoView, this.adapter); break;
            default:
                LiveAddxVideoView.onEditPreLocationClick(this.videoView, this.adapter); break;
        }
    }
}
