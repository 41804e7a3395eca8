package com.solsalor.common.utils;

/**
 * Marks a service whose transport failures show no toast, such as the background log upload.
 */
public interface SilentService {
}
