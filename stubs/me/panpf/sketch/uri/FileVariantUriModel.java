// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): file:// URIs, read as the path after the scheme.
package me.panpf.sketch.uri;

public class FileVariantUriModel extends FileUriModel {
    private static final String SCHEME = "file://";

    @Override
    public boolean match(String uri) {
        return uri != null && uri.startsWith(SCHEME);
    }

    @Override
    public String getUriContent(String uri) {
        return match(uri) ? uri.substring(SCHEME.length()) : uri;
    }
}
