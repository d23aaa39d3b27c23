package app.util

/**
 * function: Scale specific width and height to fit a area.
 * parameters: srcWidth: Source width.
 *             srcHeight: Source height.
 *             dstWidth: Destination area width.
 *             dstHeight: Destination area height.
 * return: Scaled width and height.
 */
fun scaleToFit(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int): IntArray {
    val sx = dstWidth * 1f / srcWidth
    // Example: 200x100 into 100x100 gives sx 0.5 and sy 1, so width is the limiting side.
    val sy = dstHeight * 1f / srcHeight
    return (sx - sy > 0)
            .choose({ intArrayOf(srcWidth * dstHeight / srcHeight, dstHeight) },
                    { intArrayOf(dstWidth, srcHeight * dstWidth / srcWidth) })
}

/**
 * function: Scale the source size to the given width, keeping its ratio.
 *           If the scaled height is over max height, the height is clamped to maxHeight.
 *           If the source size is not positive, width is used for both values.
 * parameters: srcWidth: Source width.
 *             srcHeight: Source height.
 *             width: Target width.
 *             maxHeight: Max height.
 * return: Width and height.
 */
fun clampSize(srcWidth: Int, srcHeight: Int, width: Int, maxHeight: Int): IntArray {
    if (srcWidth <= 0 || srcHeight <= 0) return intArrayOf(width, width)
    // Example: 400x300 at width 200 gives ratio 1.33 and height 150.
    val ratio = srcWidth * 1f / srcHeight
    val tempHeight = width / ratio
    // Clamping keeps the width, so a clamped result loses the source ratio; toInt truncates
    // fractions.
    return (tempHeight > maxHeight)
            .choose({ intArrayOf(width, maxHeight) },
                    { intArrayOf(width, tempHeight.toInt()) })
}
