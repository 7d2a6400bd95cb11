package com.beldero.postermaker.utils;

import androidx.core.content.FileProvider;

/**
 * Formal subclass of the usual FileProvider.
 */
public class GenericFileProvider extends FileProvider {
}
