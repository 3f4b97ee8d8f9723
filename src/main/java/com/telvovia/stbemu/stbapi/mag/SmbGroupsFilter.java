/*
 * Singleton SMB filter that keeps only resources for which mag250gSTB.isWorkgroup returns true, so
 * workgroup listings can reuse that test.
 */
package com.telvovia.stbemu.stbapi.mag;

import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileFilter;

final class SmbGroupsFilter implements SmbFileFilter
{
    private static final SmbGroupsFilter INSTANCE = new SmbGroupsFilter();

    public static SmbFileFilter getInstance()
    {
        return INSTANCE;
    }

    private SmbGroupsFilter()
    {
    }

    @Override
    public boolean accept(SmbFile resource)
    {
        return mag250gSTB.isWorkgroup(resource);
    }
}
