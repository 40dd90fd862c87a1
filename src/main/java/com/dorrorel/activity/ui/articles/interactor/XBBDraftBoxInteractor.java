/*
 * Callbacks for a draft list: delivery of the loaded XBBEditorDetail list, and whether one draft
 * was granted or denied access.
 */
package com.dorrorel.activity.ui.articles.interactor;

import com.dorrorel.activity.ui.base.runnable.UIRunnableHelper;
import com.dorrorel.data.entity.XBBEditorDetail;

import java.util.List;

public interface XBBDraftBoxInteractor extends UIRunnableHelper {

    void onLoadSuccess(List<XBBEditorDetail> list);

    void onAuthorityGranted(XBBEditorDetail XBBEditorDetail);

    void onAuthorityDenied(String message);
}
