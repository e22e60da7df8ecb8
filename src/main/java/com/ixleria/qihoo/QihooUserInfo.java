/*
 * Holds a 360 user's id; the user counts as valid only when that id is neither null nor empty.
 */
package com.ixleria.qihoo;

import android.text.TextUtils;

public class QihooUserInfo {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    // 有id才是有效用户
    public boolean isValid() {
        return !TextUtils.isEmpty(id);
    }
}
