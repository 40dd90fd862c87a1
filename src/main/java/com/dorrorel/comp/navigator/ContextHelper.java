/*
 * Declares what a navigation caller needs: a Context, starting activities (optionally for a
 * result, with a shared element view, or with an ActivityAnim transition), and finishing with or
 * without an animation.
 */
package com.dorrorel.comp.navigator;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public interface ContextHelper {
    Context getContext();

    void finish();

    void startActivity(Intent intent);

    void startActivity(Intent intent, @ActivityAnim int anim);

    void startActivityForResult(Intent intent, int requestCode);

    void startActivityForResult(Intent intent, int requestCode, @ActivityAnim int anim);

    void finish(@ActivityAnim int anim);

    void startActivity(Intent intent, View sharedElement, @ActivityAnim int anim);

    void startActivityForResult(Intent intent, View sharedElement, int requestCode, @ActivityAnim int anim);
}
