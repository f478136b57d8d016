/*
 * Asks for a file name, an output format and a fade-in/out choice before saving audio. The
 * constructor fills the name field, falling back to the app name plus a timestamp, and fills the
 * format spinner from two string resources. On OK the name is checked for being empty and against
 * existing media. It is then joined with a dot to the selected format's text and sent to
 * SaveFileListener.onSave with the checkbox state. Cancel reports onCancel, and both buttons close
 * the dialog, doing nothing else when no listener is set.
 */
package com.lordavia.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.lordavia.audiofitplus.R;
import com.lordavia.audiofitplus.utils.FileUtils;
import com.lordavia.common.MyApp;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SaveFileDialog extends Dialog {

    /**
     * These match the positions of the WAV and MP3 entries added to formats, so they double as
     * spinner indexes.
     */
    public static final int FORMAT_WAV = 0;
    public static final int FORMAT_MP3 = 1;

    private Context context;
    // Dialog views

    private EditText fileNameEdit;
    private Spinner typeSpinner;

    // Result values
    private int typeIndex;
    private ArrayList<String> formats;
    private CheckBox fadeInOutBox;

    public SaveFileDialog(Context context, Resources resources, String defaultName) {
        super(context, R.style.default_dialog);
        this.context = context;
        setContentView(R.layout.file_save);

        fadeInOutBox = findViewById(R.id.rbFadeInOut);
        fadeInOutBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        if (TextUtils.isEmpty(defaultName)) {
            // Locale.US keeps the timestamp digits ASCII whatever the device locale; the name
            // becomes the app name, an underscore, then year-month-day-hour-minute-second.
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);
            defaultName = MyApp.getAppContext().getString(R.string.app_name_common) + "_" + formatter.format(new Date());
        }
        fileNameEdit = findViewById(R.id.filename);
        fileNameEdit.setText(defaultName);

        // Type Spinner
        formats = new ArrayList<String>();
        // Order matters: WAV at index 0 and MP3 at index 1 line up with FORMAT_WAV and FORMAT_MP3.
        // Each entry's text is also the extension appended on save.
        formats.add(resources.getString(R.string.wav));
        formats.add(resources.getString(R.string.mp3));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                R.layout.audio_type_spinner_item, formats);
        adapter.setDropDownViewResource(R.layout.audio_type_spinner_dropdown_item);

        typeSpinner = (Spinner) findViewById(R.id.ringtone_type);
        typeSpinner.setAdapter(adapter);
        typeSpinner.setSelection(FORMAT_WAV);
        typeIndex = FORMAT_WAV;
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> arg0, View buttonview, int position, long id) {
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        ((Button) findViewById(R.id.butOK)).setOnClickListener(saveClickListener);
        ((Button) findViewById(R.id.butCancel)).setOnClickListener(cancelClickListener);
    }

    // OK button listener
    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String filename = fileNameEdit.getText().toString();
            if (TextUtils.isEmpty(filename)) {
                Toast.makeText(getContext(), R.string.file_not_empty, Toast.LENGTH_SHORT).show();
                return;
            }

            // Rejects a name whose full form, name plus "." plus the selected entry's text,
            // already exists according to FileUtils.hasMediaNamed, and keeps the dialog open.
            if (FileUtils.hasMediaNamed(context, filename + "." + formats.get(typeSpinner.getSelectedItemPosition()))) {
                Toast.makeText(context, "文件名重复", Toast.LENGTH_SHORT).show();
                return;
            }

            if (saveFileListener != null) {
                // The same composed name goes out as the path argument, with the checkbox state as
                // the second argument.
                saveFileListener.onSave(filename + "." + formats.get(typeSpinner.getSelectedItemPosition()), fadeInOutBox.isChecked());
            }

            dismiss();
        }
    };

    // Cancel button listener
    private View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (saveFileListener != null) {
                saveFileListener.onCancel();
            }
            dismiss();
        }
    };

    /**
     * Null until setSaveFileListener is called. The button listeners are field initializers,
     * created before the constructor body attaches them, and they check this field on each click.
     */
    private SaveFileListener saveFileListener;

    public void setSaveFileListener(SaveFileListener listener) {
        saveFileListener = listener;
    }

    public interface SaveFileListener {
        void onSave(String path, boolean fadeIn);

        void onCancel();
    }
}
