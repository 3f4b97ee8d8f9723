/*
 * Singleton SMB filter accepting a resource only when mag250gSTB.isServer returns true; an
 * SmbException from that check propagates out of accept.
 */
package com.telvovia.stbemu.stbapi.mag;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;
import jcifs.smb.SmbFileFilter;

final class SmbServersFilter implements SmbFileFilter
{
    private static final SmbServersFilter INSTANCE = new SmbServersFilter();

    public static SmbFileFilter getInstance()
    {
        return INSTANCE;
    }

    private SmbServersFilter()
    {
    }

    @Override
    public boolean accept(SmbFile resource) throws SmbException
    {
        return mag250gSTB.isServer(resource);
    }
}
