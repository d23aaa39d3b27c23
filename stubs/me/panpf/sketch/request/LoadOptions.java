// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): options of a load; the app uses it only as a type (DisplayOptions extends it).
package me.panpf.sketch.request;

public class LoadOptions extends DownloadOptions {
    public LoadOptions() {
    }
}
