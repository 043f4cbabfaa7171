package com.ai.addxsettings.ui;

import android.graphics.Bitmap;

import multitype.MultiTypeItem;

/**
 * The rows of the activity zone list of ZoneActivity.
 */
public final class ZoneMultiItem {

    private ZoneMultiItem() {
    }

    /**
     * One row: 0 the add row, 1 a zone, 2 the header of the zones that cannot be drawn, 3 such a
     * zone. Zone rows hold their ZoneView.Zone and a snapshot of the live picture.
     */
    public static final class ZoneItem implements MultiTypeItem {
        private final int itemType;
        private final Object data;
        private Bitmap bitmap;

        public ZoneItem(int itemType, Object data) {
            this.itemType = itemType;
            this.data = data;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        public Object getData() {
            return data;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
