// Stand-in for the WeChat SDK, which can't be had here: only what the app calls.
// An Intent with the int extra "errCode" is WeChat's answer to a share: the handler gets a BaseResp
// with that errCode (BaseResp.ErrCode). An Intent without it is a request from WeChat: a BaseReq.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class IWXAPI {

	public static final String EXTRA_ERR_CODE = "errCode";

	/**
	 * Returns nothing, unlike WeChat's, which returns a boolean.
	 */
	public void handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent != null && intent.hasExtra(EXTRA_ERR_CODE)) {
			BaseResp resp = new BaseResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
			handler.onResp(resp);
		} else {
			handler.onReq(new BaseReq());
		}
	}

}
