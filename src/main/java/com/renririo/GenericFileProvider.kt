package com.renririo

import androidx.core.content.FileProvider

/**
 * Stub class to fill the gap to deliver Uri of any file, image, video etc in the public manner.
 */
internal class GenericFileProvider : FileProvider()
