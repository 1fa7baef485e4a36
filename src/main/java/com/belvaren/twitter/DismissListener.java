/*
 * Turns every close of the OAuth dialog into onCancel unless the web client set completed first,
 * so a successful login is not also reported as cancelled.
 */
package com.belvaren.twitter;

import android.content.DialogInterface;

final class DismissListener implements android.content.DialogInterface.OnDismissListener
{
    private OAuthDialog dialog;
    
    DismissListener(OAuthDialog dialog) {
    	this.dialog = dialog;
    }
    
    public final void onDismiss(final DialogInterface dialoginterface)
    {
        if (!dialog.completed && dialog.callback != null) {
        	dialog.callback.onCancel();
        }
    }
}
