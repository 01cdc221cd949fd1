/*
 * Stand-in for WeChat's SDK (a billing service that only talks to the WeChat app): request types.
 */
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
    int COMMAND_PAY_BY_WX = 5;
}
