/*
 * Shows device images in a list, loading each cell with Glide from a MediaStore thumbnail when one
 * can be found or made, and from the image's own URI otherwise. convert looks up or creates the
 * thumbnail, records it on the item, and then picks the URI to load. Item ids come from the media
 * id, so rows keep stable identity. Recycling a cell cancels its pending Glide load.
 */
package com.ai.addxsettings.ui.share;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belvovia.common.utils.LogUtils;
import com.ai.addxbase.adapter.base.BaseQuickAdapter;
import com.ai.addxbase.adapter.base.BaseViewHolder;
import com.ai.addxsettings.R;
import com.ai.addxsettings.media.ImageBean;
import com.ai.addxsettings.media.MediaBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class AlbumAdapter extends BaseQuickAdapter {
    public AlbumAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        // Stable ids make RecyclerView use getItemId to tell rows apart, so two items with the
        // same media id would be treated as one row.
        setHasStableIds(true);
    }

    /**
     * Columns asked for in the thumbnail query; checkThumbExit reads only _ID and DATA from them.
     */
    final String[] projection = new String[]{
            MediaStore.Images.Thumbnails._ID,
            MediaStore.Images.Thumbnails.DATA,
            MediaStore.Images.Thumbnails.WIDTH,
            MediaStore.Images.Thumbnails.HEIGHT,
            MediaStore.Images.Thumbnails.IMAGE_ID,
            MediaStore.Images.Thumbnails.KIND
    };
    /**
     * Returns true and fills the bean's thumb id, content URI and file path from the first
     * thumbnail row whose IMAGE_ID matches the bean's id. Returns false, leaving the bean
     * unchanged, when the query gives no cursor or no rows. The cursor is closed on both result
     * paths.
     */
    public boolean checkThumbExit(final ContentResolver cr, final MediaBean mediaBean) {
        Uri uri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
        final String selection = MediaStore.Images.Thumbnails.IMAGE_ID + "=?"; // this selects the thumbnails for the given image
        final String[] selectionArgs = new String[]{String.valueOf(mediaBean.getId())};
        Cursor thumbCursor = cr.query(uri, projection, selection, selectionArgs, null);
        if (thumbCursor == null) {
            return false;
        }
        if (thumbCursor.moveToNext()) {
            final long id = thumbCursor.getLong(thumbCursor.getColumnIndex(MediaStore.Images.Thumbnails._ID));
            String data = thumbCursor.getString(thumbCursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA));
            mediaBean.setThumbId(id);
            // The content URI is the thumbnails table URI with the row id appended; for example,
            // id 42 gives EXTERNAL_CONTENT_URI followed by "/42".
            mediaBean.setThumbUri(Uri.withAppendedPath(uri, String.valueOf(id)));
            mediaBean.setThumbUrl(data);
            thumbCursor.close();
            return true;
        }else{
            thumbCursor.close();
            return false;
        }

    }

    @Override
    protected final void convert(BaseViewHolder holder, Object data) {
        ImageBean item = (ImageBean)data;
        ImageView imageView = holder.getView(R.id.iv_image);
        ContentResolver cr = mContext.getContentResolver();
        // When no thumbnail row exists, getThumbnail is asked for a MINI_KIND bitmap, which can
        // create the row. The lookup then runs again so the new row's URI is recorded. If no
        // bitmap comes back, or there is still no row, the image's own URI stands in as the
        // thumbnail.
        if(!checkThumbExit(cr, item)) {
            Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr,
                    item.getId(), MediaStore.Images.Thumbnails.MINI_KIND, null);
            if ( null == bitmap  || !checkThumbExit(cr, item)) {
                item.setThumbUri(item.getUri());
            }
        }
        Uri u ;
        // thumbUri is normally set by the block above, so the item's own URI here only covers a
        // bean that reaches this point with no thumb URI at all.
        if(item.getThumbUri()!=null){
            u = item.getThumbUri();
        }else {
            u = item.getUri();
        }
        Glide.with(imageView)
                .load(u)
                .placeholder(R.color.eee)
                .centerCrop()
                .into(imageView);
    }

    @Override
    public long getItemId(int position) {
        MediaBean item = (ImageBean) getItem(position);
        return item != null ? item.getId() : -1;
    }

    /**
     * Every holder is cast to BaseViewHolder and routed to the overload below; a holder of another
     * type would throw ClassCastException.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        onViewDetachedFromWindow(((BaseViewHolder)holder));
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        onViewRecycled(((BaseViewHolder)holder));
    }

    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        LogUtils.e("adapterPosition", holder.getAdapterPosition());
    }

    /**
     * The Glide request is cleared before the view is reused, so a slow load for an earlier item
     * cannot land in this cell. The drawable is then emptied so the old picture is not shown
     * meanwhile.
     */
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        ImageView imageView = holder.getView(R.id.iv_image);
        Glide.with(imageView).clear(imageView);
        imageView.setImageDrawable(null);
        super.onViewRecycled(holder);
    }
}
