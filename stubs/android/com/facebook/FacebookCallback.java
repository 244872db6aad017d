// Stand-in for Facebook's login callback interface (registered with LoginManager.registerCallback).
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
