/*
 * Singleton FileFilter that delegates each accept decision to mag250gSTB.isVisibleFile, so local
 * directory listings share one visibility rule.
 */
package com.telvovia.stbemu.stbapi.mag;

import java.io.File;
import java.io.FileFilter;

final class LocalFileFilter implements FileFilter
{
    private static final LocalFileFilter INSTANCE = new LocalFileFilter();

    public static FileFilter getInstance()
    {
        return INSTANCE;
    }

    private LocalFileFilter()
    {
    }

    @Override
    public boolean accept(File file)
    {
        return mag250gSTB.isVisibleFile(file);
    }
}
