/*
 * Edits the web service URL, its namespace, the surveyor code and the photo width, height and
 * quality. onCreate loads the current values, and Save checks that the three photo fields are
 * whole numbers before writing all six trimmed values to the default SharedPreferences and
 * closing. Back closes without saving.
 */
package arun.mtiuat;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import arun.util.SettingsHelper;

public class SettingActivity extends Activity {

	private EditText wsUrlEditText, wsNameSpaceEditText, surveyorCodeEditText;
	private EditText photoWidthEditText, photoHeightEditText, photoQualityEditText;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);

		wsUrlEditText = (EditText) findViewById(R.id.wsUrlEditText);
		wsNameSpaceEditText = (EditText) findViewById(R.id.wsNameSpaceEditText);
		surveyorCodeEditText = (EditText) findViewById(R.id.surveyorCodeEditText);
		photoWidthEditText = (EditText) findViewById(R.id.photoWidthEditText);
		photoHeightEditText = (EditText) findViewById(R.id.photoHeightEditText);
		photoQualityEditText = (EditText) findViewById(R.id.photoQualityEditText);

		wsUrlEditText.setText(SettingsHelper.getWsUrl(this));
		wsNameSpaceEditText.setText(SettingsHelper.getWsNameSpace(this));
		surveyorCodeEditText.setText(SettingsHelper.getSurveyorCode(this));
		// The photo values are read through the printer package's SettingsHelper, while the three
		// fields above come from arun.util.SettingsHelper.
		photoWidthEditText.setText(arun.printer.SettingsHelper.getPhotoWidthPixel(this));
		photoHeightEditText.setText(arun.printer.SettingsHelper.getPhotoHeightPixel(this));
		photoQualityEditText.setText(arun.printer.SettingsHelper.getPhotoQaulity(this));

		Button saveButton = (Button) findViewById(R.id.saveButton);
		saveButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// These parses only check the input; the results are dropped and the text is
					// saved. An empty field or a value such as "12.5" fails the check and stops
					// the save with a toast.
					Integer.parseInt(photoWidthEditText.getText().toString().trim());
					Integer.parseInt(photoHeightEditText.getText().toString().trim());
					Integer.parseInt(photoQualityEditText.getText().toString().trim());
				} catch (NumberFormatException e) {
					Toast.makeText(SettingActivity.this, "กรุณาระบุขนาดและคุณภาพรูปเป็นตัวเลข",
							Toast.LENGTH_SHORT).show();
					return;
				}
				PreferenceManager.getDefaultSharedPreferences(SettingActivity.this).edit()
						.putString(SettingsHelper.wsUrl, wsUrlEditText.getText().toString().trim())
						.putString(SettingsHelper.wsNameSpace, wsNameSpaceEditText.getText().toString().trim())
						.putString(SettingsHelper.surveyorCode, surveyorCodeEditText.getText().toString().trim())
						.putString("PHOTO_WIDTH_PIXEL", photoWidthEditText.getText().toString().trim())
						.putString("PHOTO_HEIGHT_PIXEL", photoHeightEditText.getText().toString().trim())
						.putString("PHOTO_QAULITY", photoQualityEditText.getText().toString().trim())
						.commit();
				finish();
			}
		});

		Button backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
