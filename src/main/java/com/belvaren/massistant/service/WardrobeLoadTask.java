/*
 * Runnable that starts a SuiteFetchTask for the assistant service of the AnimationCallback's
 * AnimationService. onProgress posts it after committing a package.
 */
package com.belvaren.massistant.service;

import com.belvaren.massistant.wardrobe.SuiteFetchTask;

final class WardrobeLoadTask
    implements Runnable
{

    WardrobeLoadTask(AnimationCallback animationcallback)
    {
        callback = animationcallback;
    }

    @Override
    public final void run()
    {
        (new SuiteFetchTask(callback.service.assistantService)).execute(new Void[0]);
    }

    private AnimationCallback callback;
}
