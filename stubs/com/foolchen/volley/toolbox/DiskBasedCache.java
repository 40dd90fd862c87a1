// Stand-in for the volley fork's DiskBasedCache: Android Volley's disk cache over one folder.
package com.foolchen.volley.toolbox;

import java.io.File;

public class DiskBasedCache extends com.android.volley.toolbox.DiskBasedCache {
    public DiskBasedCache(File rootDirectory) {
        super(rootDirectory);
    }
}
