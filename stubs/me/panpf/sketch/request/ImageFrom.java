// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): where an image came from.
package me.panpf.sketch.request;

public enum ImageFrom {
    NETWORK,
    LOCAL
}
