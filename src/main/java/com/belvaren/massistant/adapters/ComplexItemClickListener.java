/*
 * Click handler for a ComplexAdapter row. It resolves the row's key to an XML id through the
 * adapter's Notepad and starts Main with the START_DIALOG action, that id and the row text as
 * extras.
 */
package com.belvaren.massistant.adapters;

import android.content.Intent;
import android.view.View;

import com.belvaren.massistant.Main;

final class ComplexItemClickListener implements View.OnClickListener {
    private ComplexAdapter adapter;
    private String key;
    private String text;
    
    public ComplexItemClickListener(ComplexAdapter adapter, String key, String text) {
        this.adapter = adapter;
        this.key = key;
        this.text = text;
    }

    @Override
    public final void onClick(View v) {
        // The XML id is looked up when the click happens, not when the row is built, so it
        // reflects the Notepad's state at click time.
        int startXmlId = adapter.notepad.getXmlId(key);
        Intent intent = new Intent(adapter.notepad, Main.class);
        intent.setAction("com.belvaren.everfriends.action.START_DIALOG");
        intent.putExtra("EXTRA_START_XML_ID", startXmlId);
        intent.putExtra("EXTRA_TEXT", text);
        adapter.notepad.startActivity(intent);
    }
}
