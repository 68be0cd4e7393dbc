/*
 * A country picker screen. onCreate loads the country records from the raw language JSON resource
 * and shows them in a RecyclerView. Typing in the search box rebuilds filteredCountries from
 * allCountries by matching the name for the current app language: zh_name for zh_CN, jp_name for
 * ja_JP, and name for everything else. The adapter reads filteredCountries directly and is told to
 * redraw after each rebuild. Tapping a row returns that record under the extra "TAG" with result
 * code 1 and closes the screen.
 */
package com.belvonix.lorlavex.loginxxx;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.belvonix.lorlavex.base.CommonBaseActivity;
import com.belvonix.lorlavex.core.R;
import com.sahooz.library.LanguageBean;
import com.sahooz.library.LanguageBean.RECORDSBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CountryPindkerActivity extends CommonBaseActivity {

    /**
     * allCountries is the unfiltered source and is not changed after onCreate. filteredCountries
     * is the adapter's backing list and is rebuilt on every search edit.
     */
    private ArrayList<RECORDSBean.RECORDBean> allCountries = new ArrayList<>();
    private ArrayList<RECORDSBean.RECORDBean> filteredCountries = new ArrayList<>();

    Toolbar toolbar;
    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_pindker);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        titleView = (TextView) findViewById(R.id.title);
        setupToolbar(toolbar, true, "");
        titleView.setText(R.string.seleced_region);

        // The search box, list and row layout use the picker library's resource ids, so
        // activity_country_pindker must contain views with those ids.
        final EditText etSearch = (EditText) findViewById(com.sahooz.library.R.id.et_search);
        RecyclerView rvCountries = (RecyclerView) findViewById(com.sahooz.library.R.id.rv_country);

        allCountries.clear();
        // Passes null for callback, which loadCountries never reads. Both lists start out as the
        // full list, so every country shows before any typing.
        ArrayList<RECORDSBean.RECORDBean> countries = loadCountries(context, null);
        allCountries.addAll(countries);
        filteredCountries.clear();
        filteredCountries.addAll(countries);

        final CountryAdapter adapter = new CountryAdapter();
        // The adapter reads filteredCountries itself instead of keeping a copy, which is why
        // clearing and refilling that list, then calling notifyDataSetChanged, refreshes the
        // display.
        rvCountries.setAdapter(adapter);
        rvCountries.setLayoutManager(new LinearLayoutManager(context));
        rvCountries.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The key is not trimmed, and contains is case-sensitive: with the English names,
                // "an" matches "Japan" but not "Andorra". An empty key matches every record whose
                // name for this language is non-empty, so clearing the box restores those records
                // but leaves out any with an empty name.
                String key = s.toString();
                filteredCountries.clear();
                for (RECORDSBean.RECORDBean country : allCountries) {
                    // The language is read again for each record and must be non-null. Its value
                    // picks which name field both the filter and bindHolder use, so the two stay
                    // consistent.
                    if(commonModuleMng.language.equals("zh_CN")){
                        if (!TextUtils.isEmpty(country.getZh_name()) && country.getZh_name().contains(key)) {
                            filteredCountries.add(country);
                        }
                    }else if(commonModuleMng.language.equals("ja_JP")){
                        if (!TextUtils.isEmpty(country.getJp_name()) && country.getJp_name().contains(key)) {
                            filteredCountries.add(country);
                        }
                    }else {
                        if (!TextUtils.isEmpty(country.getName()) && country.getName().contains(key)) {
                            filteredCountries.add(country);
                        }
                    }

                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    public ArrayList<RECORDSBean.RECORDBean> loadCountries(@NonNull Context context, @Nullable com.sahooz.library.a_2 callback) {
        Resources resources = context.getResources();
        // get language json data
        ArrayList<RECORDSBean.RECORDBean> countries = new ArrayList<>();
        InputStream is = null;
        try {
            is = resources.openRawResource(R.raw.language);
            // The whole resource is read into a buffer sized by available() and decoded with the
            // platform default charset, which is UTF-8 on Android.
            byte[] buf = new byte[is.available()];
            is.read(buf);
            String json = new String(buf).trim();
            Log.d("CountryPindkerActivity", "parseLanguage: " + json);
            // Gson maps the JSON onto LanguageBean, and the records list under RECORDS becomes the
            // result.
            LanguageBean languageBean = new Gson().fromJson(json, LanguageBean.class);
            countries = (ArrayList<RECORDSBean.RECORDBean>) languageBean.getRECORDS().getRECORD();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return countries;
    }

    /**
     * A raw RecyclerView.Adapter, so onBindViewHolder casts each holder back to CountryViewHolder.
     * That cast holds because inflateHolder creates every holder.
     */
    private class CountryAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CountryPindkerActivity.CountryViewHolder countryHolder = (CountryPindkerActivity.CountryViewHolder) holder;
            bindHolder(countryHolder, position);
        }

        @Override
        public int getItemCount() {
            // Sizing from filteredCountries keeps the row count in step with the current search.
            return filteredCountries.size();
        }

        public CountryPindkerActivity.CountryViewHolder inflateHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent and false takes the row's layout params from the
            // RecyclerView without attaching the view twice.
            return new CountryPindkerActivity.CountryViewHolder(LayoutInflater.from(context).inflate(com.sahooz.library.R.layout.item_country, parent, false));
        }

        public void bindHolder(final CountryPindkerActivity.CountryViewHolder holder, int position) {
            final RECORDSBean.RECORDBean country = filteredCountries.get(position);
            // Same language choice as the filter. String concatenation turns a missing name into
            // the text "null".
            if(commonModuleMng.language.equals("zh_CN")){
                holder.nameView.setText("" + country.getZh_name());
            }else if(commonModuleMng.language.equals("ja_JP")){
                holder.nameView.setText("" + country.getJp_name());
            }else {
                holder.nameView.setText("" + country.getName());
            }

            // The dialling code is shown with a leading plus sign: code 44 displays as "+44".
            holder.codeView.setText("+" + country.getCode());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each bind sets a new listener that captures this row's record, so a recycled
                    // row always returns the record it currently shows.
                    Intent intent = new Intent();
                    intent.putExtra("TAG", country);
                    // The caller gets result code 1, not RESULT_OK, and reads the chosen record
                    // from the "TAG" extra.
                    setResult(1, intent);
                    finish();
                }
            });
        }
    }

    /**
     * Caches the row's flag, name and code views so that binding does not search the row's views
     * again.
     */
    private class CountryViewHolder extends RecyclerView.ViewHolder {
        ImageView flagView;
        TextView nameView;
        TextView codeView;

        CountryViewHolder(View itemView) {
            super(itemView);
            flagView = (ImageView) itemView.findViewById(com.sahooz.library.R.id.iv_flag);
            nameView = (TextView) itemView.findViewById(com.sahooz.library.R.id.tv_name);
            codeView = (TextView) itemView.findViewById(com.sahooz.library.R.id.tv_code);
        }
    }
}
