/*
 * Empty subclass that inherits all file-sharing behavior from the support library FileProvider.
 */
package com.quanoren.library_updataapp;

import android.support.v4.content.FileProvider;

public class MNUpdateApkFileProvider extends FileProvider {

}
