/* Stand-in for the QQ (Tencent Open SDK) login listener, com.tencent.tauth.IUiListener (not served). */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
