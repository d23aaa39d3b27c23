/*
 * Bound mutable property reference to mFlingRunnable on one given ImageCropView. The owner, name
 * and signature describe that property. get and set cast boundReceiver to ImageCropView and access
 * the field directly.
 */
package app.discover.crop

import com.tormeto.alnenor.discover.widget.ImageCropView
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class FlingRunnableRef(view: ImageCropView) : MutablePropertyReference0(view) {
    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(ImageCropView::class.java)
    }

    override val name: String get() {
        return "mFlingRunnable"
    }

    override fun getSignature(): String {
        // JVM descriptor of the getter, which returns the nested FlingRunnable type.
        return "getMFlingRunnable()Lcom/tormeto/alnenor/discover/widget/ImageCropView\$FlingRunnable;"
    }

    override fun get(): Any? {
        return (boundReceiver as ImageCropView).mFlingRunnable
    }

    /**
     * The value is cast to FlingRunnable?, so any other type throws ClassCastException.
     */
    override fun set(value: Any?) {
        (boundReceiver as ImageCropView).mFlingRunnable = value as ImageCropView.FlingRunnable?
    }
}
