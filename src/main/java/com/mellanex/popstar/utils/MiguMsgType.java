/*
 * Integer message type codes, declared static but not final, so they can be reassigned.
 */
package com.mellanex.popstar.utils;

public class MiguMsgType {
    public static int GetTime = 27;
    public static int GetNetWork = 28;
    public static int ConvertCode = 29;
    public static int OpenYSXY = 31; //隐私协议
    public static int OpenFWTK = 32;  //服务条款
}
