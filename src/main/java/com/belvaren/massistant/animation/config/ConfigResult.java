/*
 * Carries a parsed reply: the AnimationEntry items in the order they appear in the response, and
 * the resource info, which is null when the reply has none.
 */
package com.belvaren.massistant.animation.config;

import java.util.List;

public final class ConfigResult
{
    private List animations;
    private ResourceInfo resource;

    public ConfigResult(List animations, ResourceInfo info) {
        this.animations = animations;
        this.resource = info;
    }

    public final List getAnimations() {
        return animations;
    }

    public final ResourceInfo getResource()
    {
        return resource;
    }
}
