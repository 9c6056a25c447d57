package com.beldara.twgame.sdk.internal;

/**
 * DeviceInfo2 单例创建时的同步锁
 */
public class SingletonLock {
}
