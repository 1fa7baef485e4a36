/*
 * Fullscreen dialog where the user types a city name and picks one of the matching addresses. Each
 * text change is trimmed and handed to a SearchThread started in the constructor. That thread
 * builds the results off the handler's thread and posts the small task classes to handler, and
 * those tasks touch the package-visible view fields, adapter and loadingCount. Tapping a row
 * passes its MAddress to the listener and dismisses the dialog, while Back reports onCancel first.
 * onStop cancels the thread, after which text changes no longer start searches.
 */
package com.belvaren.massistant.service.location;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import com.belvaren.massistant.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CityPickerDialog extends Dialog
    implements TextWatcher, android.widget.AdapterView.OnItemClickListener
{

    public CityPickerDialog(Context ctx)
    {
        super(ctx, android.R.style.Theme_NoTitleBar_Fullscreen);
        loadingCount = 0;
        requestWindowFeature(1);
        setContentView(R.layout.city_picker_dialog);
        searchInput = (EditText)findViewById(R.id.search_city_text);
        searchInput.addTextChangedListener(this);
        searchInput.setOnEditorActionListener(new SearchActionListener(this));
        resultList = (ListView)findViewById(R.id.search_city_list);
        resultList.setOnItemClickListener(this);
        resultList.setOnTouchListener(new HideKeyboardTouchListener(this));
        progressBar = (ProgressBar)findViewById(R.id.search_city_progress);
        progressBar.setVisibility(8);
        emptyView = findViewById(R.id.search_empty);
        // Created here on the constructing thread; every task the search thread posts runs on that
        // thread.
        handler = new Handler();
        searchThread = new SearchThread(this);
        searchThread.start();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if(searchThread != null)
        {
            searchThread.cancel();
            searchThread = null;
        }
    }

    public final void setListener(CityPickerListener listener1)
    {
        listener = listener1;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        if(s == null)
            s = "";
        // Trimmed so "  Rome " and "Rome" submit the same query, and blank input becomes the empty
        // query that clears the list.
        String q = s.toString().trim();
        if(searchThread != null)
            searchThread.submitQuery(q);
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int index, long id)
    {
        // Ignores a position beyond the current adapter's rows.
        if(adapter.getCount() > index)
        {
            Map data = (Map)adapter.getItem(index);
            if(data != null)
            {
                // Key set by showResults for each row.
                MAddress address = (MAddress)data.get("address");
                if(listener != null)
                    listener.onAddressSelected(address);
                // The dialog is dismissed even when no listener is set.
                dismiss();
            }
        }
    }

    /**
     * Called on the search thread; it only builds a new adapter and stores it in adapter, and
     * ApplyAdapterTask attaches it later on the handler's thread.
     */
    final void showResults(List results) {
        List<Map<String,?>> data = new ArrayList<Map<String,?>>();
        for (Iterator iterator = results.iterator(); iterator.hasNext();) {
            MAddress address = (MAddress) iterator.next();
            Map<String, Object> elementData = new HashMap<String, Object>();
            elementData.put("city_name", address.getLocality());
            String adm = address.getAdminArea();
            // Second text line: admin area "Bavaria" and country "Germany" give "Bavaria,
            // Germany", while a null or empty admin area gives just "Germany".
            String name = (adm == null || adm.length() == 0) ? address.getCountryName()
                    : String.format("%s, %s", adm, address.getCountryName());
            elementData.put("adm_name", name);
            elementData.put("address", address);
            data.add(elementData);
        }
        adapter = new SimpleAdapter(getContext(), data, android.R.layout.simple_list_item_2,
                new String[] { "city_name", "adm_name" }, new int[] { android.R.id.text1,
                android.R.id.text2 });
    }

    @Override
    public void onBackPressed()
    {
        // Reports the cancel before the default handling closes the dialog.
        if(listener != null)
            listener.onCancel();
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The menu key is consumed and ignored.
        if(keyCode == KeyEvent.KEYCODE_MENU)
            return true;
        else
            return super.onKeyDown(keyCode, event);
    }

    static final String TAG = CityPickerDialog.class.getName();
    private SearchThread searchThread;
    Handler handler;
    ListView resultList;
    ProgressBar progressBar;
    /**
     * Number of searches in flight, changed only by ShowProgressTask and HideProgressTask on the
     * handler's thread.
     */
    int loadingCount;
    View emptyView;
    SimpleAdapter adapter;
    private CityPickerListener listener;
    /**
     * One shared instance each, posted once per search.
     */
    final Runnable showProgress = new ShowProgressTask(this);
    final Runnable hideProgress = new HideProgressTask(this);
    private EditText searchInput;

}
