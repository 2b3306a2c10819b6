/*
 * Lets a user change the password kept in tbl_employee. onCreate reads USERID from the intent
 * extras and wires two buttons. Change runs verifyUserPassword, which reloads the stored password
 * through GenericDAO and checks the three fields in a fixed order, showing a dialog for the first
 * failure. When every check passes, edit writes the new password for that user_id and the screen
 * finishes with RESULT_OK. Back finishes with RESULT_OK and saves nothing.
 */
package arun.mtiuat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import arun.util.GenericDAO;

public class ChangePasswordActivity extends Activity {

	final static int RESULT_CLOSE_APPLICATION = 99;
	final static int REQUEST_CODE = 98;

	private Cursor oldPassCursor = null;

	private String userid;
	private String password;
	
	private Button backButton, changePasswordButton;
	private EditText oldPasswordEditText, passwordEditText, confirmEditText;
	
	private GenericDAO genericDAO;
	
	private void initExtras()   {
		Intent inboundIntent = getIntent();
		if (inboundIntent.getExtras() != null) {
			userid = inboundIntent.getExtras().getString("USERID") ;
			// Used only as a fallback: verifyUserPassword replaces it with the database value
			// whenever a row is found.
			password = inboundIntent.getExtras().getString("PASSWORD") ;
		}      
	}
	
	public ComponentName getCallingActivity() {
		return super.getCallingActivity();
	}

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.changepassword);

		initExtras();
		genericDAO = new GenericDAO(this);

		oldPasswordEditText = (EditText) findViewById(R.id.oldPasswordEditText);
		passwordEditText = (EditText) findViewById(R.id.passwordEditText);
		confirmEditText = (EditText) findViewById(R.id.confirmEditText);
		
		backButton = (Button) findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent();
				setResult(RESULT_OK, myIntent);
				ChangePasswordActivity.this.finish();
			} 
		});
			
		changePasswordButton = (Button) findViewById(R.id.changePasswordButton);
		changePasswordButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String _old = oldPasswordEditText.getText().toString();
				String _password = passwordEditText.getText().toString();
				String _confirm = confirmEditText.getText().toString();
				// The screen closes only after every check passes; on any failure it stays open
				// with a dialog showing.
				if (verifyUserPassword(_old, _password, _confirm)) {
					edit();
					Intent myIntent = new Intent();
					setResult(RESULT_OK, myIntent);
					ChangePasswordActivity.this.finish();
				}
			} 
		});			
	}
	
	private void edit() {		
		// One row of column/value pairs and one row of criteria, the two-column shape that
		// UpdDataTab takes.
		String[][] colvals = new String[1][2];		
		colvals[0][0] = "password";		
		// Stored untrimmed, although the checks compare trimmed text; for example " abc " passes
		// with confirm "abc" but is saved with its spaces.
		colvals[0][1] = passwordEditText.getText().toString();		
		
		String[][] criterias = new String[1][2];		
		criterias[0][0] = "user_id";		
		criterias[0][1] = userid;		
		genericDAO.UpdDataTab("tbl_employee", colvals, criterias);
	}
	
	
	private boolean verifyUserPassword(String _old, String _password, String _confirm) {
		boolean result = false;
		
		oldPassCursor = genericDAO.getOldPassword(userid);
		// With no matching row, password keeps the extras value, which is null when no PASSWORD
		// extra was given.
		if(oldPassCursor.getCount() > 0){	
			if(oldPassCursor.moveToFirst()){
				password = oldPassCursor.getString(oldPassCursor.getColumnIndex("password"));
			}
			oldPassCursor.close();
		}
 
		String title = "เกิดข้อผิดพลาด";
		// Order matters: only the first failing check shows a dialog, so an empty old password
		// hides every later problem.
		if(_old.trim().equals("")){
			showNoticeDialogBox(title, "กรุณาระบุรหัสผ่านเดิม");
		}
 		else if(!_old.trim().equals(password)){
			showNoticeDialogBox(title, "กรุณาระบุรหัสผ่านเดิมให้ถูกต้อง");
 		}
		else if(_password.trim().equals("")){
			showNoticeDialogBox(title, "กรุณาระบุรหัสผ่าน");
		}
		else if(_confirm.trim().equals("")){
			showNoticeDialogBox(title, "กรุณาระบุยืนยันรหัสผ่าน");
		}
		else if(!_confirm.trim().equals(_password.trim())){
			showNoticeDialogBox(title, "กรุณาระบุยืนยันรหัสผ่านให้ตรงกัน");
		}
		else{
			result = true;
		}
		
		return result;
	}

    /**
     * The OK button has no action; the dialog only dismisses.
     */
    private void showNoticeDialogBox(String title, String message){
    	AlertDialog.Builder setupAlert =
    			new AlertDialog.Builder(this)
    			.setTitle(title)
    			.setMessage(message)
    			.setPositiveButton("ตกลง", new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int whichButton){
    				}
    			});
    	setupAlert.show();
    }
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {

			// Forwards a close-application result from a child started with REQUEST_CODE and
			// finishes, so the close reaches the callers above.
			case REQUEST_CODE : 
				if (resultCode == ChangePasswordActivity.RESULT_CLOSE_APPLICATION) {
					setResult(ChangePasswordActivity.RESULT_CLOSE_APPLICATION);
					finish();		
				}
				break;  			

		}  
	}

}
