package com.tordevex.tordevex.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.tordevex.tordevex.R;
import com.tordevex.tordevex.adapte.SingleEntityAllAdapter;
import com.tordevex.tordevex.entity.SingleEntity;
import com.tordevex.tordevex.entity.SingleEntityAll;
import com.tordevex.tordevex.helper.ProductAllDB;
import com.tordevex.tordevex.helper.ProductDB;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches the full product list (ProductAllDB, filled by ManageSelectActivity) by code or name
 * as the user types. Tapping a product adds it to or removes it from the self-selected ones in
 * ProductDB.
 */
public class SelectSearchActivity extends ActivityBase implements AdapterView.OnItemClickListener {

    private EditText etSearch;
    private ListView listSearch;
    private ProductAllDB dbAll;
    private ProductDB db;
    private List<SingleEntityAll> results = new ArrayList<SingleEntityAll>();
    private SingleEntityAllAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_search);
        dbAll = new ProductAllDB(this);
        db = new ProductDB(this);
        etSearch = (EditText) findViewById(R.id.et_search);
        listSearch = (ListView) findViewById(R.id.list_search);
        adapter = new SingleEntityAllAdapter(this, results);
        listSearch.setAdapter(adapter);
        listSearch.setOnItemClickListener(this);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
    }

    /**
     * Lists the products whose code or name holds the key (codes ignore letter case), each with
     * its current self-select state. An empty key lists nothing.
     */
    private void search(String key) {
        results.clear();
        if (!strIsNullOrEmpty(key)) {
            String upperKey = key.toUpperCase(Locale.US);
            List<SingleEntityAll> all = dbAll.selectWithMarketCode();
            for (SingleEntityAll product : all) {
                String code = product.getSymbol_code();
                String name = product.getSymbol_name();
                if ((code != null && code.toUpperCase(Locale.US).contains(upperKey))
                        || (name != null && name.contains(key))) {
                    SingleEntity saved = db.selectEntity4ProductCode(code);
                    product.setSelfSelect(saved != null && saved.isSelfSelect());
                    results.add(product);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SingleEntityAll product = (SingleEntityAll) parent.getItemAtPosition(position);
        if (product != null) {
            // A product that has no quote row yet gets one, so that its flag can be stored.
            if (!db.selectEntity4ProductCodeCount(product.getSymbol_code())) {
                SingleEntity entity = new SingleEntity();
                entity.setProductCode(product.getSymbol_code());
                entity.setProductName(product.getSymbol_name());
                entity.setMarketCode(product.getExch_code());
                db.insertSingleEntity(entity);
            }
            db.updateSelfSelect(product.getSymbol_code(), !product.isSelfSelect());
            product.setSelfSelect(!product.isSelfSelect());
            adapter.notifyDataSetChanged();
        }
    }
}
