package com.pellalix.channelsdk.kvv;

/**
 * 提交类型
 */
public class KvvUploadType {
    /**
     * 角色创建
     */
    public static final String TYPE_CREATE_ROLE = "2";
    /**
     * 角色登陆
     */
    public static final String TYPE_LOGIN_ROLE = "3";
    /**
     * 升级
     */
    public static final String TYPE_LEVEL_UP = "4";

}
