// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): the error a uri model gives when it can't make its image.
package me.panpf.sketch.uri;

public class GetDataSourceException extends Exception {

    public GetDataSourceException(String message) {
        super(message);
    }
}
