/*
 * Pairs an animation type with a version code, which AnimationLoader writes as one
 * "type"/"versionCode" object in the request's animations array.
 */
package com.belvaren.massistant.animation.config;

public final class AnimationVersion
{
    private String type;
    private String versionCode;

    public AnimationVersion(String type, String version)
    {
        this.type = type;
        versionCode = version;
    }

    public final String getType()
    {
        return type;
    }

    public final String getVersionCode()
    {
        return versionCode;
    }
}
