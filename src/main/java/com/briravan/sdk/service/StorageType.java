package com.briravan.sdk.service;

/**
 * Selects the file system that buildStorageInfo reads. A value with no case there gives "{}".
 */
enum StorageType {
    INTERNAL_STORAGE,
    EXTERNAL_STORAGE
}
