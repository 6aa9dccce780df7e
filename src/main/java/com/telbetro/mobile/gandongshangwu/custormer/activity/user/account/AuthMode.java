/*
 * Selects which response handling ModeCallback applies: login, user or register.
 */
package com.telbetro.mobile.gandongshangwu.custormer.activity.user.account;

public enum AuthMode {
    /**
     * 登录
     */
    login,

    /**
     * 用户信息
     */
    user,

    /**
     * 注册
     */
    register
}
