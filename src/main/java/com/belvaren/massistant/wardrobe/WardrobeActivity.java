/*
 * Shows the suites that have animations stored on the device and lets the user remove one.
 * onCreate shows a waiting dialog and starts and binds MAssistantService; WardrobeServiceCallback
 * then stores the service and starts WardrobeLoadTask, which fills the adapter and closes the
 * dialog. Removal goes from a row's minus button through confirmRemove and the confirmation dialog
 * to ConfirmRemoveListener and SuiteRemoveTask. The package-private fields are state shared with
 * those helper classes.
 */
package com.belvaren.massistant.wardrobe;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.belvaren.massistant.AlarmBaseCallback;
import com.belvaren.massistant.MAssistantService;
import com.belvaren.massistant.Main;
import com.belvaren.massistant.R;
import com.belvaren.massistant.service.catalog.Suite;

public class WardrobeActivity extends Activity implements View.OnClickListener {
    static final String TAG = WardrobeActivity.class.getSimpleName();

    ArrayAdapter adapter;
    /**
     * Suite awaiting confirmation, set by confirmRemove and cleared by ConfirmRemoveListener once
     * removal starts.
     */
    Suite selectedSuite;
    ListView suiteList;

    /**
     * Each task field is non-null only while that task runs: the tasks null it in onPostExecute,
     * and onDestroy cancels whatever is still set.
     */
    WardrobeLoadTask loadTask;
    SuiteRemoveTask removeTask;

    MAssistantService service;

    private AlarmBaseCallback serviceCallback = new WardrobeServiceCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wardrobe_list_layout);

        suiteList = (ListView) findViewById(R.id.wardrobe_list);

        View header = View.inflate(this, R.layout.wardrobe_list_header, null);
        View footer = View.inflate(this, R.layout.wardrobe_list_footer, null);

        footer.setOnClickListener(this);
        footer.findViewById(R.id.plus).setOnClickListener(this);

        suiteList.addHeaderView(header);
        suiteList.addFooterView(footer);

        // The waiting dialog stays up until the load task finishes, and cancelling it finishes the
        // activity.
        showDialog(DIALOG_WAITING_FOR_SUITES);

        
         MAssistantService.start(this);
         MAssistantService.bind(this, serviceCallback);
        
    }

    @Override 
    protected void onDestroy() {
        super.onDestroy();

        // service is non-null only after onServiceBound has stored it and until connect() clears
        // it.
        if (service != null) {  
        	MAssistantService.unbind(this, serviceCallback);
            service = null;
        }

        if (loadTask != null) {
            // The load task may be interrupted, while the remove task is left to finish its
            // deletion.
            loadTask.cancel(true);
        }

        if (removeTask != null) {
            removeTask.cancel(false);
        }
    }

    final void showEmptyHeader() {
        // Called when the adapter holds no suites, either after loading or after the last removal.
        suiteList.findViewById(R.id.wardrobe_empty_header).setVisibility(View.VISIBLE);
    }

    public final void confirmRemove(Suite suite) {
        selectedSuite = suite;
        showDialog(DIALOG_CONFIRM_REMOVE);
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog;

        switch (id) {
            case DIALOG_CONFIRM_REMOVE: {
                dialog = new AlertDialog.Builder(this)
                    .setPositiveButton(R.string.dialog_yes, new ConfirmRemoveListener(this))
                    .setNegativeButton(R.string.dialog_no, null)
                    .setTitle(R.string.dialog_remove_suite_title)
                    .setMessage(R.string.dialog_remove_suite)
                    .create();
                break;
            }

            case DIALOG_WAITING_FOR_SUITES : {
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.dialog_waiting_for_suites_title));
                progressDialog.setOnCancelListener(new WardrobeCancelListener(this));
                dialog = progressDialog;
                break;
            }

            case DIALOG_REMOVING_SUITE: {
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.dialog_remove_suite_title));
                progressDialog.setCancelable(false);
                dialog = progressDialog;
                break;
            }

            default: {
                dialog = super.onCreateDialog(id);
                break;
            }
        }

        return dialog;
    }

  

    void dismissDialogSafely(int dialog) {
        try {
            dismissDialog(dialog);
        } catch (IllegalArgumentException e) {
           // the dialog was never shown
        }
    }

    @Override
    public void onClick(View v) {
   
	    // Both the footer and its plus button start Main with a dialog action and the magazine XML
	    // id.
	    Intent start = new Intent(this, Main.class);
		start.setAction("com.belvaren.everfriends.action.START_DIALOG");
	    start.putExtra("EXTRA_START_XML_ID", R.xml.magazine);
	    startActivity(start);
    }

    /**
     * These ids must match the literals 1, 2 and 3 that the helper classes pass to
     * dismissDialogSafely and showDialog.
     */
    private static final int DIALOG_CONFIRM_REMOVE = 1;
    private static final int DIALOG_REMOVING_SUITE = 2;
    private static final int DIALOG_WAITING_FOR_SUITES = 3;
}
