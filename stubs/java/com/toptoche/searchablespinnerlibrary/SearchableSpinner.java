/*
 * Stand-in for the SearchableSpinner library (com.toptoche.searchablespinner), which no registry
 * here serves: a Spinner whose tap opens a list of its adapter's items with a search box.
 */
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;

public class SearchableSpinner extends AppCompatSpinner {

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        SpinnerAdapter adapter = getAdapter();
        if (adapter == null) {
            return super.performClick();
        }
        final List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(String.valueOf(adapter.getItem(i)));
        }
        final ArrayAdapter<String> shown = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,
                new ArrayList<>(items));
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(getContext());
        search.setHint("Search");
        ListView list = new ListView(getContext());
        list.setAdapter(shown);
        layout.addView(search);
        layout.addView(list);
        // The dialog gets no title or close button here, while the library's dialog shows both,
        // settable through setTitle and setPositiveButton.
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).setView(layout).create();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                shown.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(items.indexOf(shown.getItem(position)));
                dialog.dismiss();
            }
        });
        dialog.show();
        return true;
    }
}
