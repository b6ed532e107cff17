/*
 * Parses a checkImage element and, as soon as Simple XML finishes filling it, hands the image text
 * to AppUtils.storeImage keyed by the lowercased image side.
 */
package com.banking.model.datacontainer.checkimage;

import android.text.TextUtils;

import com.banking.utils.AppUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * Check image Data
 */
@Root(name = "checkImage", strict = false)
public class CheckImageData {

    @Element(name = "accountId", required = false)
    private String mAccountId;
    @Element(name = "image", required = false)
    private String mImage;
    @Element(name = "imageSide", required = false)
    private String mImageSide;

    public String getImageSide() {
        return mImageSide;
    }

    /**
     * Stores the check image under its lowercased side once parsing has completed.
     */
    @Commit
    private void save() {
        // Without a side there is no key, so nothing is stored; a side of FRONT is stored under
        // front.
        if (!TextUtils.isEmpty(mImageSide)) {
            AppUtils.storeImage(mImageSide.toLowerCase(), mImage);
        }
    }
}
