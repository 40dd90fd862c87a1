// Stand-in for the Sophix SDK's patch status callback (never called: there are no patches).
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
