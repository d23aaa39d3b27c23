// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): works out how an image maps onto a requested size: the new
// image size, the part of the source to draw and where to draw it. Only the members the app calls.
package me.panpf.sketch.decode;

import android.graphics.Rect;
import android.widget.ImageView;

public class ResizeCalculator {

    /**
     * With exactlySame the new image has exactly the resize size; otherwise it keeps the resize's aspect ratio but is
     * shrunk so as not to be larger than the image. The source part has the new image's aspect ratio, placed by the
     * scale type (start, end or centre; FIT_XY takes the whole image). Null when a size is not positive.
     */
    public Mapping calculator(int imageWidth, int imageHeight, int resizeWidth, int resizeHeight,
                              ImageView.ScaleType scaleType, boolean exactlySame) {
        if (imageWidth <= 0 || imageHeight <= 0 || resizeWidth <= 0 || resizeHeight <= 0) {
            return null;
        }
        int newWidth = resizeWidth;
        int newHeight = resizeHeight;
        if (!exactlySame) {
            float scale = Math.min(1f, Math.min((float) imageWidth / resizeWidth, (float) imageHeight / resizeHeight));
            newWidth = Math.max(1, Math.round(resizeWidth * scale));
            newHeight = Math.max(1, Math.round(resizeHeight * scale));
        }

        Rect srcRect;
        if (scaleType == ImageView.ScaleType.FIT_XY) {
            srcRect = new Rect(0, 0, imageWidth, imageHeight);
        } else {
            float ratio = (float) newWidth / newHeight;
            int srcWidth;
            int srcHeight;
            if ((float) imageWidth / imageHeight > ratio) {
                srcHeight = imageHeight;
                srcWidth = Math.min(imageWidth, Math.round(imageHeight * ratio));
            } else {
                srcWidth = imageWidth;
                srcHeight = Math.min(imageHeight, Math.round(imageWidth / ratio));
            }
            int left;
            int top;
            if (scaleType == ImageView.ScaleType.FIT_START) {
                left = 0;
                top = 0;
            } else if (scaleType == ImageView.ScaleType.FIT_END) {
                left = imageWidth - srcWidth;
                top = imageHeight - srcHeight;
            } else {
                left = (imageWidth - srcWidth) / 2;
                top = (imageHeight - srcHeight) / 2;
            }
            srcRect = new Rect(left, top, left + srcWidth, top + srcHeight);
        }
        return new Mapping(newWidth, newHeight, srcRect, new Rect(0, 0, newWidth, newHeight));
    }

    public static class Mapping {
        public int imageWidth;
        public int imageHeight;
        public Rect srcRect;
        public Rect destRect;

        public Mapping(int imageWidth, int imageHeight, Rect srcRect, Rect destRect) {
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            this.srcRect = srcRect;
            this.destRect = destRect;
        }
    }
}
