/*
 * Singleton SMB filter that accepts a resource when mag250gSTB.isVisibleShare returns true,
 * letting any SmbException from that check propagate to the caller.
 */
package com.telvovia.stbemu.stbapi.mag;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileFilter;

final class SmbSharesFilter implements SmbFileFilter
{
    private static final SmbSharesFilter INSTANCE = new SmbSharesFilter();

    public static SmbFileFilter getInstance()
    {
        return INSTANCE;
    }

    private SmbSharesFilter()
    {
    }

    @Override
    public boolean accept(SmbFile resource) throws SmbException
    {
        return mag250gSTB.isVisibleShare(resource);
    }
}
