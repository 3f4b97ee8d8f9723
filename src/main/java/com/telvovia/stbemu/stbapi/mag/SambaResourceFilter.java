/*
 * Singleton SMB file filter that defers to mag250gSTB.isVisibleSmbFile for each resource; any
 * SmbException thrown there propagates out of accept to the listing call.
 */
package com.telvovia.stbemu.stbapi.mag;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileFilter;

final class SambaResourceFilter implements SmbFileFilter
{
    private static final SambaResourceFilter INSTANCE = new SambaResourceFilter();

    public static SmbFileFilter getInstance()
    {
        return INSTANCE;
    }

    private SambaResourceFilter()
    {
    }

    @Override
    public boolean accept(SmbFile resource) throws SmbException {
        return mag250gSTB.isVisibleSmbFile(resource);
    }
}
