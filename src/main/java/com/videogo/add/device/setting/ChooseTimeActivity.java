/*
 * Lets the user pick a time display pattern on a wheel and returns it. Three paths share
 * selectedTimePattern. onCreate seeds it from the pattern number in the intent, the picker
 * listener overwrites it on every wheel selection, and the confirm button sends whatever it holds
 * back to the caller. Cancel finishes without setting a result.
 */
package com.videogo.add.device.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.videogo.add.R;
import com.videogo.add.widget.timepiker.TimeFormatPicker;
import com.videogo.add.widget.timepiker.TimePaternData;
import com.videogo.main.RootActivity;

@Route(path = "/adddevice/_ChooseTimeActivity", extras = 5)
public class ChooseTimeActivity extends RootActivity {

    protected TimePaternData selectedTimePattern;
    TimeFormatPicker.PatternListener pickerListener = new TimeFormatPicker.PatternListener() {
        @Override
        public void onPatternSelected(TimePaternData timePaternData) {
            selectedTimePattern = timePaternData;
        }
    };
    private View cancelView;
    private View confirmView;
    private TimeFormatPicker timePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_date_activity);
        cancelView = findViewById(R.id.cancel);
        confirmView = findViewById(R.id.confirm);
        timePicker = findViewById(R.id.chooseTimeFormatPicker);
        timePicker.listener = pickerListener;
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
                finish();
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("pattern_data", selectedTimePattern);
                setResult(0, intent);
                finish();
            }
        });
        TimePaternData[] patterns = TimeFormatPicker.getPatterns();
        // The incoming value is compared with each pattern's getPatternInt rather than used as an
        // array index; a value that no pattern matches leaves the field null, and the block below
        // then picks patterns[0].
        int index = getIntent().getIntExtra("com.annkenova.EXTRA_INDEX", 0);
        for (int i = 0; i < patterns.length; i++) {
            if (patterns[i].getPatternInt() == index) {
                selectedTimePattern = patterns[i];
                break;
            }
        }
        if (selectedTimePattern == null) {
            selectedTimePattern = TimeFormatPicker.getPatterns()[0];
        }
        // out-of-range pattern values fall back to the first item
        int patternInt = selectedTimePattern.getPatternInt();
        // The wheel index is the pattern's own number, not the loop index i; a number of
        // PATTERNS.length or more shows item 0 while selectedTimePattern keeps the matched
        // pattern.
        timePicker.wheel.setCurrentItem(patternInt >= TimeFormatPicker.PATTERNS.length ? 0 : patternInt, false);

    }
}
