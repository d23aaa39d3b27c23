// Stand-in for Sketch 2.7.x (me.panpf.sketch, not served): the uri kinds Sketch knows: http(s) URLs, file paths, file:// URIs,
// drawable:// resources, then those the app adds.
package me.panpf.sketch.uri;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UriModelManager {
    private final List<UriModel> uriModels = new CopyOnWriteArrayList<>();

    public UriModelManager() {
        uriModels.add(new HttpUriModel());
        uriModels.add(new FileUriModel());
        uriModels.add(new FileVariantUriModel());
        uriModels.add(new DrawableUriModel());
    }

    public UriModelManager add(UriModel uriModel) {
        uriModels.add(uriModel);
        return this;
    }

    /** The first model that matches the uri, or null. */
    public UriModel match(String uri) {
        for (UriModel model : uriModels) {
            if (model.match(uri)) {
                return model;
            }
        }
        return null;
    }
}
