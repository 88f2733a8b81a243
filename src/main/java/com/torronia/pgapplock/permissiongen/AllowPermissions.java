package com.torronia.pgapplock.permissiongen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限请求标记
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AllowPermissions {

    /**
     * 请求的权限
     * 使用方式示例
     * @AllowPermissions({ Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE })
     */
    String[] value();

}
