/*
 * Shows a list of languages supplied by the caller and returns the one tapped. onCreate splits the
 * comma-separated intent extra into the languages array. That array backs both the adapter and the
 * click handler, so a row position indexes the array directly.
 */
package com.videogo.add.device.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.videogo.add.R;
import com.videogo.main.RootActivity;
import com.videogo.widget.TitleBar;

import unnamed.LanguageAdapter;

@Route(path = "/adddevice/_ChooseLanguageActivity", extras = 5)
public class ChooseLanguageActivity extends RootActivity {
    String[] languages;
    private ListView languageListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_language_activity);
        TitleBar titleBar = ((TitleBar) findViewById(R.id.title_bar));
        Intent mIntent = getIntent();
        titleBar.setTitle(R.string.language);
        titleBar.addBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        String extra = mIntent.getStringExtra("com.annkenova.EXTRA_LANGUAGE");
        // String.split drops trailing empty strings, so "A,B," yields two rows while "A,,B" yields
        // three, one of them empty; the extra must be present, since a null from getStringExtra
        // makes split throw.
        languages = extra.split(",");

        languageListView = findViewById(R.id.listView);
        languageListView.setAdapter(new LanguageAdapter(this, languages));
        languageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("com.annkenova.EXTRA_LANGUAGE", languages[position]);
                // Result code 0 is the value of Activity.RESULT_CANCELED; the chosen string goes
                // back under the same key the list was read from.
                setResult(0, intent);
                finish();
            }
        });
    }

}
