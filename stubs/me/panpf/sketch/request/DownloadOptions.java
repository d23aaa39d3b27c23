// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): the base of Sketch's option classes (LoadOptions, DisplayOptions). The app uses it
// only as a type.
package me.panpf.sketch.request;

public class DownloadOptions {
    public DownloadOptions() {
    }
}
