package com.eldafen.nog_sdk.provider;

import androidx.core.content.FileProvider;

/**
 * The SDK's file provider (authority &lt;pkg&gt;.fileProvider): hands the APKs that
 * NumberOneGameSDK.appDownload saved under filesDir/download to the installer (installApk). A class
 * of its own, so that it can be declared beside the app's own FileProvider.
 */
public class NogFileProvider extends FileProvider {
}
