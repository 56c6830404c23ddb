// Stand-in for the WeChat SDK, which can't be had here: only what the app calls.
package com.tencent.mm.sdk.modelbase;

public class BaseReq {

}
