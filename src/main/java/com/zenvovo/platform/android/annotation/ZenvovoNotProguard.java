package com.zenvovo.platform.android.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记不参与混淆的类型
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface ZenvovoNotProguard {
}
