/*
 * Processes messages for ReviewSnapFragment once an image step ends. It always hides dialog 102,
 * then shows or saves the fragment's checkBitmap according to msg.what. Finally it turns the
 * fragment's imageErrors into the static imageError and hasImageError values.
 */
package com.banking.activities.fragment;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.banking.utils.DepositImageError;

final class ReviewSnapHandler extends Handler {
    ReviewSnapHandler(ReviewSnapFragment fragment) {
		this.fragment = fragment;
	}

	private final ReviewSnapFragment fragment;
    
    public final void handleMessage(Message msg) {
        // stop loading screen
        this.fragment.dismissDialog(102);
        
        // Update the image view
        switch (msg.what) {
            // 1001 and 1002 both show and save the bitmap, passing msg.what to saveCheckImage.
            // Only 1001 also sets CaptureSettings.imageBounds to the whole bitmap, e.g. 0, 0,
            // 1600, 700 for a 1600 by 700 image. A null or recycled bitmap is skipped, and any
            // other what value matches no case.
            case 100:
                this.fragment.showDialog(200);
                break;
            case 1001:
                if ((this.fragment.checkBitmap != null) && !this.fragment.checkBitmap.isRecycled()){ 
                    this.fragment.checkImageView.setImageBitmap(this.fragment.checkBitmap);
                    com.banking.controller.CaptureSettings.imageBounds = new Rect(0, 0, this.fragment.checkBitmap.getWidth(), this.fragment.checkBitmap.getHeight());
                    ReviewSnapFragment.saveCheckImage(this.fragment.checkBitmap, msg.what);
                }
                break;
            case 1002:
                if ((this.fragment.checkBitmap != null) && !this.fragment.checkBitmap.isRecycled()){ 
                    this.fragment.checkImageView.setImageBitmap(this.fragment.checkBitmap);
                    ReviewSnapFragment.saveCheckImage(this.fragment.checkBitmap, msg.what);
                }
                break;
        }
        
        // This check runs after every message. With errors, the most severe one is kept and dialog
        // 104 is shown; otherwise both statics are reset so an earlier error does not remain.
        if (this.fragment.imageErrors != null && this.fragment.imageErrors.length > 0) {
            ReviewSnapFragment.imageError = DepositImageError.mostSevereError(this.fragment.imageErrors);
            this.fragment.showDialog(104);
            ReviewSnapFragment.hasImageError = true;
        } else {
            ReviewSnapFragment.hasImageError = false;
            ReviewSnapFragment.imageError = null;
        }
    }
}
