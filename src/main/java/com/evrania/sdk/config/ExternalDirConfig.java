/*
 * The relative folder under the external storage root where StoragePaths places the SDK's files.
 */
package com.evrania.sdk.config;

public final class ExternalDirConfig {

    public static final String EXTERNAL_DATA_DIR = "android/data/rt";   // SD 卡根目录下的数据目录
}
