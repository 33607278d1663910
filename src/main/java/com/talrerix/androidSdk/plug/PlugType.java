package com.talrerix.androidSdk.plug;

/**
 * 插件类型（PlugInfo的字段类型；代码中没有用到任何取值）
 */
public enum PlugType {
}
