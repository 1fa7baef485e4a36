/*
 * Holds the inputs of one animation query: the config id, the raw list of AnimationVersion items
 * and an optional ResourceVersion. AnimationLoader writes these into the request body and skips
 * the resource when it is null.
 */
package com.belvaren.massistant.animation.config;

import java.util.List;

public final class AnimationRequest
{
    private List animations;
    private long configId;
    private ResourceVersion resource;

    public AnimationRequest(long id, List animations, ResourceVersion info)
    {
        this.configId = id;
        this.animations = animations;
        this.resource = info;
    }

    public final List getAnimations()
    {
        return animations;
    }

    public final ResourceVersion getResource()
    {
        return resource;
    }

    public final long getConfigId()
    {
        return configId;
    }
}
