/*
 * Click handler for a SocialProfileAdapter row's minus button; it asks the adapter's Notepad to
 * show the removal dialog for that row's account.
 */
package com.belvaren.massistant.adapters;

import android.view.View;

import com.belvaren.massistant.service.social.NetworkAccountInfo;

final class MinusClickListener implements View.OnClickListener {
    private SocialProfileAdapter adapter;
    private NetworkAccountInfo nai;
    
    public MinusClickListener(SocialProfileAdapter adapter, NetworkAccountInfo nai) {
        this.adapter = adapter;
        this.nai = nai;
    }

    @Override
    public final void onClick(View v) {
        adapter.notepad.showRemoveDialog(nai);
    }
}
