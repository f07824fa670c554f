/* Stand-in for Glide's com.bumptech.glide.RequestManager: starts a load of an image address. */
package com.bumptech.glide;

import android.net.Uri;

public class RequestManager {

    RequestManager() {
    }

    public RequestBuilder load(Uri uri) {
        return new RequestBuilder(uri == null ? null : uri.toString());
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(url);
    }
}
