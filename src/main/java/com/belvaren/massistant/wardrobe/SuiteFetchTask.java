/*
 * Runs WardrobeSuites.loadSuites off the main thread, and subclasses such as WardrobeLoadTask
 * receive the resulting suite list in onPostExecute.
 */
package com.belvaren.massistant.wardrobe;

import android.os.AsyncTask;

import com.belvaren.massistant.MAssistantService;

import java.util.List;

public class SuiteFetchTask extends AsyncTask<Void, Void, List> {
    private final MAssistantService service;

    public SuiteFetchTask(MAssistantService service) {
        this.service = service;
    }

    @Override
    protected List doInBackground(Void... params) {
        return WardrobeSuites.loadSuites(service);
    }
}
