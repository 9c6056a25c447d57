package com.beldara.twgame.sdk.internal;

/**
 * DeviceInfoReader 单例创建时的同步锁
 */
public class SingletonLock {
}
