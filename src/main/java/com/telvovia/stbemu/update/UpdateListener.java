/*
 * Callback pair through which UpdateManager reports a finished update check.
 */
package com.telvovia.stbemu.update;

import com.telvovia.stbemu.update.model.BaseResponse;

public interface UpdateListener {

    void onUpdateReceived(BaseResponse response);
    void onUpdateError(Throwable cause);
}
