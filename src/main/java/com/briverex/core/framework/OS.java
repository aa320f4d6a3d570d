package com.briverex.core.framework;

/**
 * Platform the app runs on.
 */
public enum OS {

    WEB, ANDROID, IOS;
}
