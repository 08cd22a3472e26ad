/*
 * Stand-in for the GalleryPick picker library (not served by any registry here): the picker's
 * result callback.
 */
package com.yancy.gallerypick.inter;

import java.util.List;

public interface IHandlerCallBack {
    void onStart();

    void onSuccess(List<String> photoList);

    void onCancel();

    void onFinish();

    void onError();
}
