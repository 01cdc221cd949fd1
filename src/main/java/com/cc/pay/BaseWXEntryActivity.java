/*
 * Base activity that passes each incoming intent to the WeChat SDK, whether it arrives at creation
 * or is delivered again, and then finishes. Subclasses supply onResp, which the SDK calls with the
 * decoded answer.
 */
package com.cc.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat answers by starting this activity; the intent goes to the SDK, which calls onResp, and
 * the activity closes.
 */
public abstract class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the intent that was just delivered.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        api.handleIntent(intent, this);
        // finish follows each handled intent, so the activity closes right after it passes the
        // answer on.
        finish();
    }

    /**
     * Requests that start in WeChat get an empty body here and are dropped.
     */
    @Override
    public void onReq(BaseReq req) {
    }
}
