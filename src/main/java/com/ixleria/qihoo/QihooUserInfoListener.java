/*
 * Callback interface that receives a QihooUserInfo once user info is obtained.
 */
package com.ixleria.qihoo;

public interface QihooUserInfoListener {
    public void onGotUserInfo(QihooUserInfo userInfo);
}
