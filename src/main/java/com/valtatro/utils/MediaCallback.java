/*
 * Result callback for media operations: subclasses must implement onResult. onMessageCallback does
 * nothing unless overridden.
 */
package com.valtatro.utils;

import java.io.File;

public abstract class MediaCallback {
    public File file;
    public MediaHelper.Media mediaType;

    public abstract void onResult(boolean success, File file, MediaHelper.Media mediaType);

    public void onMessageCallback(String message, Exception e) {

    }


}
