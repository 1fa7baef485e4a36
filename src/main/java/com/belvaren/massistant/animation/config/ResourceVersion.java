/*
 * Wraps the version code that AnimationLoader sends inside the request's optional "resource"
 * object.
 */
package com.belvaren.massistant.animation.config;

public final class ResourceVersion
{
    private String versionCode;

    public ResourceVersion(String version)
    {
        versionCode = version;
    }

    public final String getVersionCode()
    {
        return versionCode;
    }
}
