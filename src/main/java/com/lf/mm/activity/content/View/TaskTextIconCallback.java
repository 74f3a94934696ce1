/*
 * Image-load callback for a TaskTextView's task icon. With no target, as in the expanded view, it
 * writes into the owner's iconImage and tags it true, which recycleIcon reads as permission to
 * recycle. With a target, as in the collapsed view, it sets the bitmap only while the target is
 * visible and adds no tag.
 */
package com.lf.mm.activity.content.View;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.lf.view.tools.imagecache.ImageCacheCallback;

final class TaskTextIconCallback implements ImageCacheCallback {
    private final ImageView target;

    private TaskTextView owner;

    TaskTextIconCallback(TaskTextView owner, ImageView target) {
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void onResult(Bitmap result, Object locator) {
        if (target == null){
            if (result != null) {
                owner.iconImage.setImageBitmap(result);
            }
            // The tag is set even when loading failed; recycleIcon then finds no bitmap to
            // recycle.
            owner.iconImage.setTag(true);
            return;
        }
        if (target.getVisibility() != View.VISIBLE) {
            return;
        }
        if (result != null) {
            target.setImageBitmap(result);
        }
    }
}
