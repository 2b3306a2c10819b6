/*
 * Manages the photos attached to one claim. Rows of the local TXN_ClaimPicture table for the
 * current claim key, customer type and order are loaded into the static dataPhoto table and shown
 * through EfficientAdapter, one list row per loaded record. New photos come from the camera or a
 * file picker; onActivityResult scales and rotates each image, saves it as a JPEG under the
 * external-storage folder named after the claim key, and writes the record. Checked rows can be
 * deleted or sent to a web service, with SendEventAsyncTask or background threads reporting back
 * through Handlers on the UI thread. onCreate must run initExtras, then initArrays, then
 * searchListView, and each picture request stores its target in the static at* fields before
 * starting another activity.
 */
package arun.mtiuat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import arun.printer.SettingsHelper;
import arun.util.DotNetWebService;
import arun.util.GenericDAO;
import arun.util.GetDataForSendServer;
import arun.util.SignatureArea;
import arun.util.UiLib;

import net.iharder.Base64;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhotoServiceActivity extends ListActivity  {
	
	private final static int DELETE_ID = 2;
	private final static int CHANGE_ID = 1;
	private final static int CANCEL_ID = 3;
	    
    /**
     * Request codes given to startActivityForResult, which onActivityResult branches on: 0 for a
     * new camera photo, 1 for retaking a row's photo from its camera icon, 2 for a file chosen in
     * FileManagerActivity.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 0;
    private static final int IMAGE_ACTIVITY_REQUEST_CODE = 1;
    private static final int IMAGE_SDCARD_REQUEST_CODE = 2;
    private static final int YESNO_DIALOG_ID_DEL_PHOTO = 0;
    /**
     * Bounds the rows initArrays prepares; dataPhoto is allocated with one row more than this.
     */
    private static final int MAX_PICTURE = 128;
    
    /**
     * Pixel box and JPEG quality parsed from the settings in onCreate. onActivityResult scales
     * pictures to fit the box and compresses with the quality, and the adapter's thumbnail decoder
     * also reads photoWidth.
     */
    private static int photoWidth;
    private static int photoHeight;
    private static int photoQuality;
    
    private static String _noticeNo;

    /**
     * Columns per row: 0 two-digit sequence, 1 image_desc, 2 lat_long, 3 image_name (file in the
     * claim folder), 4 send_flag, 5 flag set for type IN, 6 generated pic file name, 7 a select
     * mark, 8 image_no, 9 the checkbox mark counted by send and delete, 10 image_type, 11 img. It
     * is static, and the static EfficientAdapter reads it directly. Rows beyond those last loaded
     * keep stale values, so the loops bound themselves by count or by dataList size.
     */
    private static String[][] dataPhoto = new String[MAX_PICTURE+1][12];
    private static String imageNo;
    private static String imageName;
    private String policy_no;
    private String reference_no;
    private String product_code;
    private static String userId ;
    private static String userName;
    /**
     * Holds one EfficientAdapter.ViewHolder per displayed row; its size is the visible row count
     * and also the index of the next free dataPhoto row when a photo is added.
     */
    private static List dataList;
    /**
     * The at* fields carry the target of a pending picture request across startActivityForResult:
     * the row sequence or image number, the customer type and order, and the timestamped file name
     * the result is saved under. atPicMap holds the thumbnail the adapter decoded last.
     */
    private static String atPosition; 
    private static String atCustType; 
    private static String atCustOrder; 
    private static String atPictureName; 
    private static Bitmap atPicMap; 


    /**
     * Filled from the EVNKEY extra; initExtras turns its decimal text into claim_no, which names
     * the folder under external storage and every claim-key value in the queries.
     */
    private long _evnkey;
    private long _partykey;
    private static String claim_no;
    
    private static String menu_enter;
    private static String cust_type;
    private static String cust_order;

	/**
	 * Four claim-key parts used by every TXN_ClaimPicture query and write; initExtras sets all
	 * four to claim_no.
	 */
	private static String corpId_;
	private static String claimId_;
	private static String claimYear_;
	private static String claimSequence_;
	private EfficientAdapter adap; 
	/**
	 * Maps image numbers to a sub_id value for AddClaimPicture; only initArrays sets it, and only
	 * for customer type IN.
	 */
	private static String[] subIdMap = null;
	
    private static final int MAX_SIZE_TP = 0;
    private static final int MAX_SIZE_IN = 0;
    private TextView claimnoText;
    private GenericDAO dbHelper;
    ThirdPartyListActivity.CustomSqlCursorAdapter adapter = null;
    private SignatureArea signatureArea = null;
    private String picfile = null;
    private Uri imageUri = null;
    private Cursor  userCursor = null;
    private String userid;
    private String username;
    private Button addPhotoButton;
    private Button takePhotoBtn;
    private Button sendPhotoBtn;
 
    private Button exitBtn;
    private Button sendButton;
    private Button deleteBtn;
    
    private Button selectAllBtn;
    private Spinner typeImageSpinner;
 	/**
 	 * Shared by the send and delete worker threads and the progress Handlers: SendError and msgstr
 	 * carry the failure, resultCnt counts rows done, maxSendPhoto is the progress maximum and
 	 * increment is the step per message.
 	 */
 	boolean SendError;
	private static final String PREFIX_ERROR = "Error:";

    private String msgstr;
    private String liststr;
    private String SendStr;
    int maxSendPhoto;
    ProgressDialog dialog;
    int increment;
    int resultCnt = 0;
    private DotNetWebService dotNetWebService;
    private Spinner photoGroupSpinner = null ;
    /**
     * Row count of TXN_ClaimPicture for the current key, type and order, set by searchListView.
     * The delete, send and confirm loops scan only dataPhoto rows below it.
     */
    private int count = 0;


	private ArrayList<String> resultPhotoGroup = null;


	/**
	 * Reads the launching intent's extras. With extras the screen is fixed to customer type IN and
	 * order 001, and claim_no is the EVNKEY value as text, e.g. 12345 gives "12345". Without
	 * extras none of these is set here, and the static fields keep whatever an earlier instance
	 * left in them.
	 */
	private void initExtras() {
		Intent inboundIntent = getIntent();
		if (inboundIntent.getExtras() != null) {
			menu_enter = "Y";
			cust_type = "IN";
			cust_order = "001";
			_evnkey = inboundIntent.getExtras().getLong("EVNKEY");
			_partykey =  inboundIntent.getExtras().getLong("PARTYKEY");
			_noticeNo = inboundIntent.getExtras().getString("NOTICENO");
			claim_no = Long.toString(_evnkey);
			Log.d("*initExtras*","claim_no= "+claim_no +" _evnkey="+_evnkey+" _partykey="+_partykey );
			policy_no =  inboundIntent.getExtras().getString("POLICY_NO");
			reference_no =  inboundIntent.getExtras().getString("REFERENCE_NO");
			product_code =  inboundIntent.getExtras().getString("PRODUCT_CODE");
			userId =  inboundIntent.getExtras().getString("USERID");
			userName =  inboundIntent.getExtras().getString("USERNAME");
		}
		
		// All four key parts take the same claim_no string, so records written by AddClaimPicture
		// match the WHERE clauses of the queries below.
		corpId_ = claim_no;
		claimId_ = claim_no; 
		claimYear_ = claim_no;
		claimSequence_ = claim_no;
	}


	

	/**
	 * Resets dataPhoto rows 0 to MAX_PICTURE-1 for a customer type and order, without touching
	 * column 8. For CustType IN and CustOrder 001, row 0 gets sequence "01" and file name
	 * "picIN00101.jpg". For IN it also fills every row's description, sets column 5 and makes
	 * subIdMap a single null entry.
	 */
	protected void initArrays(String CustType, String CustOrder) {

		for (int i = 0; i < MAX_PICTURE; i++) {
			// %1$02d pads to at least two digits, so rows 0 to 8 give "01" to "09" and row 99
			// gives "100".
			dataPhoto[i][0] = String.format("%1$02d", (i + 1));
			dataPhoto[i][2] = "";
			dataPhoto[i][3] = "";
			dataPhoto[i][4] = "N"; // for Send Y=YES , N=NO
			dataPhoto[i][5] = "N"; // for Max photo
			dataPhoto[i][6] = "pic"+CustType+CustOrder+dataPhoto[i][0]+".jpg";
			dataPhoto[i][7] = "N"; // for select photo
			dataPhoto[i][9] = "N"; // for select photo to send or delete
			dataPhoto[i][10] = "";
			dataPhoto[i][11] = "";
		
		}
 
		if (CustType.startsWith("IN")){

			// With one element, the lookup in AddClaimPicture resolves every image number of 1 or
			// more to this null entry.
			subIdMap = new String[] {null};
			for (int i = 0; i < MAX_PICTURE; i++) {
				dataPhoto[i][1] = "รายการเสียหาย";
				dataPhoto[i][5] = "Y"; // for Max photo
			}
		}
	}

	/**
	 * Builds the screen. initExtras must run first because initArrays and the queries in
	 * searchListView read the cust_type, cust_order and claim key it sets.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoservice); 

		initExtras();
		initArrays(cust_type,cust_order);
		// evnkeyFolder equals claim_no whenever extras were present, so the folder made here matches the
		// paths used elsewhere.
		String evnkeyFolder = Long.toString(_evnkey);
		dbHelper = new GenericDAO(this);
		// Takes the login user id and name from the first row of the login cursor; an empty cursor
		// leaves userid and username null.
		userCursor = dbHelper.getLoginName();
		if (userCursor.getCount() > 0) {
			if (userCursor.moveToFirst()) {
				userid = userCursor.getString(userCursor.getColumnIndex("user_id"));
				username = userCursor.getString(userCursor.getColumnIndex("name_t"));
			}
			userCursor.close();
		}		
		

		
		dataList = new ArrayList();
		// The settings come back as text and are parsed here; a non-numeric value makes parseInt
		// throw out of onCreate.
		photoWidth	= Integer.parseInt(SettingsHelper.getPhotoWidthPixel(getBaseContext()));
		photoHeight	= Integer.parseInt(SettingsHelper.getPhotoHeightPixel(getBaseContext()));
		photoQuality	= Integer.parseInt(SettingsHelper.getPhotoQaulity(getBaseContext()));
		atPicMap = null;
		/* Determine Storage State */
		if (isExternalStorageAvail()) {
	        // Creates <external storage>/<claim key>/picture, the folder that every save, load and
	        // delete below builds its path from.
	        File exportDir = new File(Environment.getExternalStorageDirectory(), evnkeyFolder + "/picture");
	        if (!exportDir.exists()) {
	            exportDir.mkdirs();
	        }
		} else
			UiLib.showErrorDialogBox(this, "Photo Process", "Error: External storage is not available for keep picutre file.", String.valueOf(8));

		claimnoText = (TextView) findViewById(R.id.claimnotextview);
		claimnoText.setText(_noticeNo);
		// First load of the list. It runs before typeImageSpinner is assigned; nothing on the load
		// path reads the spinner, which is read later by the click handlers and when records are
		// added.
		searchListView(false);
		
		/* add New Photo */
		addPhotoButton = (Button) findViewById(R.id.addPhotoButton);
		addPhotoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Item id 0 is the first spinner entry. It counts as no type chosen, so a prompt
				// is shown instead of starting the picker.
				if (Integer.toString((int)typeImageSpinner.getSelectedItemId()).equalsIgnoreCase("0") ){
					showYesNoDialogBoxOfDialog("","กรุณาเลือกประเภทรูป", YESNO_DIALOG_ID_DEL_PHOTO);
				} else {
					// dataList.size() is the next free row, so atPosition becomes that row's
					// sequence; three loaded rows give "04".
					int pos1 = dataList.size();
					atPosition = dataPhoto[pos1][0];
					atCustType = cust_type;
					atCustOrder = cust_order;
				    SimpleDateFormat date_now = new SimpleDateFormat("yyyyMMddhhmmssSSS"); 
				    Date date = new Date(System.currentTimeMillis()); 				
					// The name is the notice number, an underscore, 17 timestamp digits (yyyyMMdd,
					// hhmmss, milliseconds) and .jpg; onActivityResult saves the resized picture
					// under it.
					atPictureName = _noticeNo+"_"+date_now.format(date)+".jpg";
					
					Intent intent = new Intent(PhotoServiceActivity.this,FileManagerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putLong("EVNKEY",_evnkey);
					bundle.putString("NOTICENO", _noticeNo);
					intent.putExtras(bundle);
					// The chosen file comes back to onActivityResult under
					// IMAGE_SDCARD_REQUEST_CODE.
					startActivityForResult(intent, IMAGE_SDCARD_REQUEST_CODE);
					
				}   
			}
		});  		

		/* take New Photo */
		takePhotoBtn = (Button) findViewById(R.id.takePhotoBtn);
		takePhotoBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (Integer.toString((int)typeImageSpinner.getSelectedItemId()).equalsIgnoreCase("0") ){
					showYesNoDialogBoxOfDialog("","กรุณาเลือกประเภทรูป", YESNO_DIALOG_ID_DEL_PHOTO);
				} else {
					int pos1 = dataList.size();
					atPosition = dataPhoto[pos1][0];
					atCustType = cust_type;
					atCustOrder = cust_order;
				    SimpleDateFormat date_now = new SimpleDateFormat("yyyyMMddhhmmssSSS"); 
				    Date date = new Date(System.currentTimeMillis()); 		
					atPictureName = _noticeNo+"_"+date_now.format(date)+".jpg";
					
				    // Through EXTRA_OUTPUT the camera writes its full-size picture to
				    // picnoTemp.jpg at the storage root, where onActivityResult reads it back.
				    File file = new File(Environment.getExternalStorageDirectory(),"picnoTemp.jpg");	
					String filename = file.getName();
					deletePictureFile(file.getAbsolutePath(), filename);
					Uri outputFileUri = Uri.fromFile(file);
					Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
					startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
				}
			}
		}); 
		
		/* delete Photo */
		deleteBtn = (Button) findViewById(R.id.deleteButton);
		// Counts rows checked in column 9 among the first count rows. None gives a prompt;
		// otherwise a confirmation showing the number leads to showYesNoDialogBox.
		deleteBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				int a = 0;
		        for (int i = 0; i < count; i++){
		        	if (dataPhoto[i][9].equalsIgnoreCase("Y")){
			        	a = a + 1;
			        }
		        }
		        if (a==0) {
		        	showYesNoDialogBoxOfDialog("กรุณาตรวจสอบ", "ยังไม่ได้เลือกรูปที่ต้องการลบ", YESNO_DIALOG_ID_DEL_PHOTO);
				}else {
					showYesNoDialogBox("แจ้งเตือน", "ยืนยันการลบรูป   "+a+" รูป");
				}
			}
		}); 


		/* Exit*/
		exitBtn = (Button) findViewById(R.id.exitButton);
		// Exit asks for confirmation through the same dialog as the back key.
		exitBtn.setOnClickListener(new View.OnClickListener() {			
			public void onClick(View v) {
				showYesNoDialogBoxBack1("ปิดหน้าปัจจุบัน", "คุณต้องการปิดหน้าปัจจุบันใช่หรือไม่");
			}
		});
		
		/* Send Photo */
		sendButton = (Button) findViewById(R.id.sendButton);
		sendButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int a = 0;
		        for (int i = 0; i < count; i++){
		        	if (dataPhoto[i][9].equalsIgnoreCase("Y")){
			        	a = a + 1;
			        }
		        }
		        if (a==0) {
		        	showYesNoDialogBoxOfDialog("กรุณาตรวจสอบ", "ยังไม่ได้เลือกรูปที่ต้องการส่งไปที่ Server", YESNO_DIALOG_ID_DEL_PHOTO);
				}else if (a > 5){
		        	showYesNoDialogBoxOfDialog("แจ้งเตือน", "ส่งรูปได้ไม่เกินครั้งละ 5 รูป", YESNO_DIALOG_ID_DEL_PHOTO);
				}else {
					//send Photo Data
					String message = "ยืนยันการส่งรูปไปที่ Server "+a+" รูป";
					showYesNoDialogBox1("แจ้งเตือน", message);
				}
			}
		}); 	
		
		
		// Entries come from the imagecode array resource; the selected text becomes image_type
		// when a record is added.
		typeImageSpinner = (Spinner) findViewById(R.id.typeImageSpinner);
		ArrayAdapter<?> typeImageAdapter = ArrayAdapter.createFromResource(this, R.array.imagecode,
				android.R.layout.simple_spinner_item);
		typeImageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		typeImageSpinner.setAdapter(typeImageAdapter);

	}  

	/**
	 * One-button notice. Pressing the button also calls showDialog with dialogId, which every
	 * caller passes as YESNO_DIALOG_ID_DEL_PHOTO.
	 */
	private void showYesNoDialogBoxOfDialog(String title, String message, final int dialogId) {

		AlertDialog.Builder setupAlert = new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("ตกลง",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								showDialog(dialogId);
							}

						});
		setupAlert.show();
	}

	/**
	 * Send confirmation. Yes starts SendEventAsyncTask, which does not read its argument.
	 */
	private void showYesNoDialogBox1(String title, String message) {

		AlertDialog.Builder setupAlert = new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("ใช่",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						new SendEventAsyncTask().execute("");
					}

				})
				.setNegativeButton("ไม่ใช่",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		setupAlert.show();
	}

	/****************************  
	 * new image No 
	 ***************************/
	private int getNewThirdPartyKey() {
		// Asks the DAO for the next image number under the current claim key, type and order;
		// AddClaimPicture stores the result as image_no. Creates the DAO first if it is missing.
		if (dbHelper == null)
			dbHelper = new GenericDAO(this);
		int val = dbHelper.getNewImageNo(corpId_, claimId_, claimYear_, claimSequence_, cust_type, cust_order);
		return val;
	}

	/**
	 * Rebuilds the list. One query sets count, getDataPhotoList refills dataPhoto and replaces
	 * dataList, and a new EfficientAdapter over the new dataList is installed. The adapter is
	 * built even when the query throws, over whatever dataList then holds. isSelectAll only
	 * decides whether the column 7 marks survive.
	 */
	private void searchListView(boolean isSelectAll) {
		/* ---- checked  count data */		
		{
			String sqlTable = "TXN_ClaimPicture";
			String sqlString = " SELECT *  FROM TXN_ClaimPicture "
					+ "  WHERE claim_corp_id\t= '"+corpId_+"' "+ 
					" AND claim_id\t\t\t= '"+claimId_+"' "+ 
					" AND claim_year\t\t= '"+claimYear_+"' "+ 
					" AND claim_sequence\t= '"+claimSequence_+"' "+
					" AND cust_type\t\t= '"+cust_type+"' "+ 
					" AND cust_order\t= '"+cust_order+"' " ;
			try {
				Cursor c = dbHelper.getCursorTableSendClaim(sqlTable, sqlString);
				int rowcount = c.getCount();
				// The cursor is only counted here; getDataPhotoList reads the rows again, in
				// image_no order.
				count = rowcount;
				c.moveToFirst();
				c.close();
				
				getDataPhotoList(cust_type,cust_order,isSelectAll);
				
			} catch (Exception e) {
				e.printStackTrace();
				
			}
		}		
		adap = new EfficientAdapter(this, dataList);		
		setListAdapter(adap);
	} 

	/**
	 * Copies the matching records, ordered by image_no, into dataPhoto rows 0 to n-1 and adds one
	 * ViewHolder per record, tagged with its zero-based index. Rows from n upward are not touched
	 * and keep values from earlier loads. A query failure is logged and leaves an empty or partly
	 * filled list.
	 */
	private void getDataPhotoList(String cust_type, String cust_order, boolean isSelectAll) {
		// The list is replaced, not cleared, so an adapter built earlier keeps its itemList
		// reference to the old list.
		dataList = new ArrayList();
		
		try {
			String sqlTable = "TXN_ClaimPicture";
			String sqlString = " SELECT *  FROM TXN_ClaimPicture "
					+ "  WHERE claim_corp_id\t= '"+corpId_+"' "+ 
					" AND claim_id\t\t\t= '"+claimId_+"' "+ 
					" AND claim_year\t\t= '"+claimYear_+"' "+ 
					" AND claim_sequence\t= '"+claimSequence_+"' "+
					" AND cust_type\t\t= '"+cust_type+"' "+ 
					" AND cust_order\t= '"+cust_order+"'  order by image_no " ;
			
			Cursor c = dbHelper.getCursorTableSendClaim(sqlTable, sqlString);
			c.getCount();
			int i = 0;
			if (c.moveToFirst()) {
				do {		
					EfficientAdapter.ViewHolder newViewHolder = new EfficientAdapter.ViewHolder(String.valueOf(i));
					dataList.add(newViewHolder);
					dataPhoto[i][1] = getDataFromCursor(c, "image_desc");
					dataPhoto[i][2] = getDataFromCursor(c, "lat_long");
					dataPhoto[i][3] = getDataFromCursor(c, "image_name");
					dataPhoto[i][4] = getDataFromCursor(c, "send_flag");
					dataPhoto[i][8] = getDataFromCursor(c, "image_no");
					dataPhoto[i][10] = getDataFromCursor(c, "image_type");
					dataPhoto[i][11] = getDataFromCursor(c, "img");
					// The send or delete mark starts clear for each loaded row.
					dataPhoto[i][9] = "N";
					// A select-all refresh keeps the column 7 marks. A normal refresh clears them.
					if (!isSelectAll)
					dataPhoto[i][7] = "N";
				    Log.d("PSWcolval"," image_name="+dataPhoto[i][3]+" send_flag="+dataPhoto[i][4]);
				    i++;
				} while (c.moveToNext());
			}
			c.close();

		}catch (Exception e1) {
			e1.printStackTrace();
			
		}	     
	}

	/**
	 * Writes placeholder records numbered 1 to minLength, where minLength is one past the first
	 * row whose column 5 is Y. For type IN every row is flagged, so minLength is 1 and one record
	 * with image number 1 is added. dataList is replaced with matching holders tagged from 1.
	 */
	private void addNewPhotoSeries(String cust_type, String cust_order){
		dataList = new ArrayList<EfficientAdapter.ViewHolder>();		

		int minLength = 0;
		for (int i = 0; i < dataPhoto.length; i++) 
		{	  

			if (dataPhoto[i][5].equalsIgnoreCase("Y")) {
				minLength = i + 1;
				break;
			}
		}		
		
		for (int i = 0; i < minLength; i++) {
			AddClaimPicture(cust_type,cust_order,String.valueOf(i+1)); 
			
			EfficientAdapter.ViewHolder newViewHolder = new EfficientAdapter.ViewHolder(String.valueOf(i+1));
			dataList.add(newViewHolder);
		} 
		
	}	

	/**
	 * Inserts one TXN_ClaimPicture record with an empty image_name and send_flag N;
	 * onActivityResult writes the file name and location afterwards. imageNo only chooses the
	 * sub_id entry and the dataPhoto row whose description is copied, e.g. "4" copies
	 * dataPhoto[3][1]. The stored image_no comes from getNewThirdPartyKey. Failures are shown as a
	 * Toast.
	 */
	private void AddClaimPicture(String cust_type, String cust_order, String imageNo) {
		try {
			String[][] dataForSaves = new String[19][2];
			dataForSaves[0][0] = "req_no";			dataForSaves[0][1] = ""; 
			dataForSaves[1][0] = "sys_id";			dataForSaves[1][1] = "1";
			dataForSaves[2][0] = "main_id";			dataForSaves[2][1] = "1";
			String subId ;
			// Image numbers at or past the map length use its last entry, others use entry
			// imageNo-1. With the one-entry map for IN, every number lands on entry 0.
			if (Integer.parseInt(imageNo) >= subIdMap.length)
				subId = subIdMap[subIdMap.length-1];
			else
				subId = subIdMap[Integer.parseInt(imageNo)-1];
			dataForSaves[3][0] = "sub_id";			dataForSaves[3][1] = subId;
			dataForSaves[4][0] = "reg_no";			dataForSaves[4][1] = "";
			dataForSaves[5][0] = "image_name";		dataForSaves[5][1] = "";
			dataForSaves[6][0] = "image_desc";		dataForSaves[6][1] = dataPhoto[Integer.parseInt(imageNo)-1][1];
			dataForSaves[7][0] = "lat_long";		dataForSaves[7][1] = "";
			dataForSaves[8][0] = "send_flag";		dataForSaves[8][1] = "N";
			dataForSaves[9][0] = "send_time";		dataForSaves[9][1] = "";
			dataForSaves[10][0] = "claim_corp_id";	dataForSaves[10][1] = corpId_;
			dataForSaves[11][0] = "claim_id";		dataForSaves[11][1] = claimId_;
			dataForSaves[12][0] = "claim_year";		dataForSaves[12][1] = claimYear_;
			dataForSaves[13][0] = "claim_sequence";	dataForSaves[13][1] = claimSequence_;
			dataForSaves[14][0] = "cust_type";		dataForSaves[14][1] = cust_type;
			dataForSaves[15][0] = "cust_order";		dataForSaves[15][1] = cust_order;
			dataForSaves[16][0] = "image_no";		dataForSaves[16][1] = String.valueOf(getNewThirdPartyKey());
			// The spinner's current text is stored, so the type must be chosen before the record
			// is added.
			dataForSaves[17][0] = "image_type";		dataForSaves[17][1] = (String) typeImageSpinner.getSelectedItem();
			dataForSaves[18][0] = "img";		dataForSaves[18][1] = "";
			
			
			dbHelper.AddDataTab("TXN_ClaimPicture", dataForSaves);
		} catch (Exception exception) {
			Toast.makeText(this, "Error =>Add :" + exception.getMessage(), Toast.LENGTH_LONG).show();
		} 
	}	

	/**
	 * Sets the column/value pairs in dataForSaves on the record found by claim key, type, order
	 * and image number; errors show a Toast.
	 */
	private void UpdateClaimPicture(String[][] dataForSaves, String cust_type,String cust_order,String imageNo) {
		try {
			String[][] criterias = new String[7][2];
			criterias[0][0] = "claim_corp_id";						criterias[0][1] = corpId_;
			criterias[1][0] = "claim_id";							criterias[1][1] = claimId_;
			criterias[2][0] = "claim_year";							criterias[2][1] = claimYear_;
			criterias[3][0] = "claim_sequence";						criterias[3][1] = claimSequence_;
			criterias[4][0] = "cust_type";							criterias[4][1] = cust_type;
			criterias[5][0] = "cust_order";							criterias[5][1] = cust_order;
			criterias[6][0] = "image_no";							criterias[6][1] = imageNo;
			
			
			dbHelper.UpdDataTab("TXN_ClaimPicture", dataForSaves, criterias);
		} catch (Exception exception) {
			Toast.makeText(this, "Error => Save:" + exception.getMessage(), Toast.LENGTH_LONG).show();
		}
		
	}
	
	/**
	 * Removes the record found by claim key, type, order and image number; the picture file on
	 * storage is left to the caller.
	 */
	private void DeleteClaimPicture(String cust_type, String cust_order, String imageNo) {
		try {
			String[][] criterias = new String[7][2];
			criterias[0][0] = "claim_corp_id";						criterias[0][1] = corpId_;
			criterias[1][0] = "claim_id";							criterias[1][1] = claimId_;
			criterias[2][0] = "claim_year";							criterias[2][1] = claimYear_;
			criterias[3][0] = "claim_sequence";						criterias[3][1] = claimSequence_;
			criterias[4][0] = "cust_type";							criterias[4][1] = cust_type;
			criterias[5][0] = "cust_order";							criterias[5][1] = cust_order;
			criterias[6][0] = "image_no";							criterias[6][1] = imageNo;
			
			
			dbHelper.DelDataTab("TXN_ClaimPicture", criterias);
		} catch (Exception exception) {
			Toast.makeText(this, "Error => Delete:" + exception.getMessage(), Toast.LENGTH_LONG).show();
		}
		
	}


	/**
	 * Unsent records with a file name across every customer type of the claim, ordered by type,
	 * order and image number, for processSendAllClaimPicture. Returns null when the query throws.
	 */
	private Cursor getAllPhotoList() {
		Cursor c = null;
		try {
			String sqlTable = "TXN_ClaimPicture";
			String sqlString = " SELECT *  FROM TXN_ClaimPicture "
					+ "  WHERE claim_corp_id\t= '"+corpId_+"' "+ 
					" AND claim_id\t\t\t= '"+claimId_+"' "+ 
					" AND claim_year\t\t= '"+claimYear_+"' "+ 
					" AND claim_sequence\t= '"+claimSequence_+"' "+
					" AND send_flag\t= 'N' AND image_name <> ''  order by cust_type, cust_order, image_no " ;
			c = dbHelper.getCursorTableSendClaim(sqlTable, sqlString);
			c.getCount();
			
		}catch (Exception e1) {
			e1.printStackTrace();
			
		}
		return c;
	}
	
	/**
	 * Reads a column of the cursor's current row and turns null into an empty string, so callers
	 * compare without null checks. The cursor must already be on a row.
	 */
	private String getDataFromCursor(Cursor c, String columnName) {
		if (c != null && c.getString(c.getColumnIndex(columnName))!= null)
			return c.getString(c.getColumnIndex(columnName));
		else
			return "";
	}
	
    /**
     * A missing file is skipped silently, and the result of delete is not checked.
     */
    protected void deletePictureFile(String path, String filename) {
        File oldfile = new File(path, filename);
        if (oldfile.exists()) {
            oldfile.delete();
            Log.d("*deletePictureFile*", "Delete image file = " + oldfile.getName());
        }
    }

	/**
	 * Storage counts as usable only when its state is MEDIA_MOUNTED, which means mounted with read
	 * and write access.
	 */
	private boolean isExternalStorageAvail() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);        
	}

	/**
	 * Chooses the license query by customer type (IN or any other) and returns license_no from the
	 * first row. It returns an empty string when no row matches or the query throws. Callers store
	 * the result as reg_no when a record is marked sent.
	 */
	private String findLicenseNo(String custType,String custOrder) {
		String result = "";
		try {
			String sqlTable;
			String sqlString ; 

			if (custType.equalsIgnoreCase("IN")) {
				sqlTable = "TXN_ClaimInsuredInfo";
				sqlString = " SELECT vehicle_license_no as license_no  FROM TXN_ClaimInsuredInfo "
						+ "  WHERE claim_corp_id\t= '"+corpId_+"' "+ 
						" AND claim_id\t\t\t= '"+claimId_+"' "+ 
						" AND claim_year\t\t= '"+claimYear_+"' "+ 
						" AND claim_sequence\t= '"+claimSequence_+"' " ;
			}else {
				sqlTable = "TXN_ClaimThirdPartyInfo";
				sqlString = " SELECT tp_vehicle_license_no as license_no  FROM TXN_ClaimInsuredInfo "
						+ "  WHERE claim_corp_id\t= '"+corpId_+"' "+ 
						" AND claim_id\t\t\t= '"+claimId_+"' "+ 
						" AND claim_year\t\t= '"+claimYear_+"' "+ 
						" AND claim_sequence\t= '"+claimSequence_+"' "+
						" AND third_party_key\t= '"+custOrder+"' " ;
			}
			
			Cursor c = dbHelper.getCursorTableSendClaim(sqlTable, sqlString);
			if (c.moveToFirst()) {
				result = getDataFromCursor(c, "license_no");
			}			
			c.close();

		}catch (Exception e1) {
			e1.printStackTrace();
			
		}
		return result;
		
	}	

	/**
	 * Marks one record sent by writing the request number, send time and registration number with
	 * send_flag Y. updateDeletePicture below writes the same fields with send_flag N.
	 */
	private void updateSendPicture(String custType,String custOrder, String reqno,String sendtime,String regno, String imageno){
		String[][] dataForSaves = new String[4][2];
		dataForSaves[0][0] = "req_no";  		dataForSaves[0][1] = reqno;
		dataForSaves[1][0] = "send_flag";		dataForSaves[1][1] = "Y";
		dataForSaves[2][0] = "send_time";		dataForSaves[2][1] = sendtime;
		dataForSaves[3][0] = "reg_no";			dataForSaves[3][1] = regno;
		UpdateClaimPicture(dataForSaves,custType,custOrder,imageno);
	}
	
	private void updateDeletePicture(String custType,String custOrder, String reqno,String sendtime,String regno, String imageno){
		String[][] dataForSaves = new String[4][2];
		dataForSaves[0][0] = "req_no";  		dataForSaves[0][1] = reqno;
		dataForSaves[1][0] = "send_flag";		dataForSaves[1][1] = "N";
		dataForSaves[2][0] = "send_time";		dataForSaves[2][1] = sendtime;
		dataForSaves[3][0] = "reg_no";			dataForSaves[3][1] = regno;
		UpdateClaimPicture(dataForSaves, custType, custOrder, imageno);
	}
	/**
	 * Sends the checked rows on a background thread behind a horizontal progress dialog whose
	 * maximum is sendcount. For each dataList row checked in column 9 it loads the record by its
	 * column 8 image number, sends it through SendPhotoByWS and marks it sent; each row handled
	 * posts one message to progressHandler. The first failure stores its text in msgstr, sets
	 * SendError, posts once and ends the thread.
	 */
	public void processSendSelectClaimPicture(final String sendcount) {
		increment  = 1 ;

		dialog = new ProgressDialog(this);   
		dialog.setCancelable(true);
		dialog.setMessage("กำลังส่งข้อมูลรูปถ่าย...");
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setProgress(0);   
		// sendcount must be numeric text; otherwise parseInt throws before the dialog is shown.
		maxSendPhoto = Integer.parseInt(sendcount);
		dialog.setMax(maxSendPhoto);
		dialog.show();

		Thread background = new Thread (new Runnable() {
			public void run() {
				try {
					
					int _size = dataList.size(); 
					resultCnt = 0;
					SendError = false;
					for (int i = 0; i <_size; i++) 
					{  
						
						// Only rows checked in the list (column 9 Y) are sent; the others are
						// passed over without a progress message.
						if (dataPhoto[i][9].equalsIgnoreCase("Y")) {  
						    try {
						    		String regno = findLicenseNo(cust_type,cust_order);
							        SimpleDateFormat date_now = new SimpleDateFormat("yyyyMMddhhmmssSSS"); 
							        Date date = new Date(System.currentTimeMillis()); 	
									String reqno = date_now.format(date);

									SimpleDateFormat date_now1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss"); 
								    Date date1 = new Date(System.currentTimeMillis()); 	
									String sendtime = date_now1.format(date1);
									String sqlTable = "TXN_ClaimPicture";
									String sqlString = " SELECT *  FROM TXN_ClaimPicture "
											+ "  WHERE claim_corp_id\t= '"+corpId_+"' "+ 
											" AND claim_id\t\t\t= '"+claimId_+"' "+ 
											" AND claim_year\t\t= '"+claimYear_+"' "+ 
											" AND claim_sequence\t= '"+claimSequence_+"' "+
											" AND cust_type\t\t= '"+cust_type+"' "+ 
											" AND cust_order\t= '"+cust_order+"' "+
											" AND image_no\t= '"+dataPhoto[i][8]+"' " ;

									
									Cursor c ; 
					
								    try {
								    	c = dbHelper.getCursorTableSendClaim(sqlTable, sqlString);
										// An empty result is reported as an error, and the thread
										// ends without visiting later rows.
										if (c.getCount() == 0) {
											msgstr = "Error: Not found data in TXN_ClaimPicture";
											SendError = true;
											progressHandler.sendMessage(progressHandler.obtainMessage());
											return;
										}
										
								    }catch (Exception e1) {
    									e1.printStackTrace();
    									msgstr = "Error:"+e1;
    									SendError = true;
    									progressHandler.sendMessage(progressHandler.obtainMessage());
    									return;
									}

									if (c.moveToFirst()) { 
								         
										String str = SendPhotoByWS(c,reqno,claim_no,cust_type,cust_order);
										Log.d("PSWSendSelect", str);
										// SendPhotoByWS returns "OK" on success and text starting
										// with Error otherwise.
										if (!str.startsWith("OK")){
											msgstr = str;
											SendError = true;
											progressHandler.sendMessage(progressHandler.obtainMessage());
											return;
										} else {
											//update
											updateSendPicture(cust_type,cust_order,reqno,sendtime,regno,String.valueOf(i+1));
											
											// Keeps the in-memory row in step with the database,
											// so a redraw hides the row's camera icon even before
											// the list is reloaded.
											dataPhoto[i][4] = "Y";   
											dataPhoto[i][7] = "N";
											resultCnt = resultCnt + 1;								         
									
							             }
									}
									c.close();
							    	
								}catch (Exception e) {
						    		msgstr = "Error: "+e.toString();
						    		SendError = true;
									progressHandler.sendMessage(progressHandler.obtainMessage());
									return;
								}

						    progressHandler.sendMessage(progressHandler.obtainMessage()); 
				      
						}//end if check	
							  
					}// ent for list

					
					// Once every requested row has succeeded, one extra message lets the handler
					// see the full progress and finish. With sendcount 2 and two successes, the
					// two row messages move progress from 0 to 1 and from 1 to 2. This third
					// message then finds 2 >= 2, shows the completion notice and reloads the list.
					if (!SendError && resultCnt >= maxSendPhoto)
						progressHandler.sendMessage(progressHandler.obtainMessage()); 
				}	
				catch(Exception e) {
					SendError = true;
					msgstr  = "Error:"+e;
				}

			}

		});	

	  background.start();	
  }  


	/**
	 * Uses the same progress scheme as the checked-row send, but is driven by rows whose column 7
	 * mark is Y. For each such row it reloads every record of the current type and order, ordered
	 * by image_name, into dataPhoto from row 0, calling DeleteClaimPicture within that loop. It
	 * then writes the delete update and counts the row.
	 */
	public void processDeleteSelectClaimPicture(final String sendcount) {
		increment  = 1 ;

		dialog = new ProgressDialog(this);   
		dialog.setCancelable(true);
		dialog.setMessage("กำลังลบข้อมูลรูปถ่าย...");
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setProgress(0);   
		maxSendPhoto = Integer.parseInt(sendcount);
		dialog.setMax(maxSendPhoto);
		dialog.show();

		Thread background = new Thread (new Runnable() {
			public void run() {
				try {
					
					int _size = dataList.size(); 
					resultCnt = 0;
					SendError = false;
					for (int i = 0; i <_size; i++) 
					{  
						
						if (dataPhoto[i][7].equalsIgnoreCase("Y")) {  
						    try {
						    		String regno = findLicenseNo(cust_type,cust_order);
							        SimpleDateFormat date_now = new SimpleDateFormat("ddMMyyyyhhmmss"); 
							        Date date = new Date(System.currentTimeMillis()); 	
									String reqno = date_now.format(date);

									SimpleDateFormat date_now1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss"); 
								    Date date1 = new Date(System.currentTimeMillis()); 	
									String sendtime = date_now1.format(date1);
									String sqlTable = "TXN_ClaimPicture";
									String sqlString = " SELECT *  FROM TXN_ClaimPicture "
											+ "  WHERE claim_corp_id\t= '"+corpId_+"' "+ 
											" AND claim_id\t\t\t= '"+claimId_+"' "+ 
											" AND claim_year\t\t= '"+claimYear_+"' "+ 
											" AND claim_sequence\t= '"+claimSequence_+"' "+
											" AND cust_type\t\t= '"+cust_type+"' "+ 
											" AND cust_order\t= '"+cust_order+"'  order by image_name"  ;

									
									Cursor c ; 
					
								    try {
								    	c = dbHelper.getCursorTableSendClaim(sqlTable, sqlString);
										if (c.getCount() == 0) {
											msgstr = "Error: Not found data in TXN_ClaimPicture";
											SendError = true;
											progressHandler.sendMessage(progressHandler.obtainMessage());
											return;
										}
										
								    }catch (Exception e1) {
    									e1.printStackTrace();
    									msgstr = "Error:"+e1;
    									SendError = true;
    									progressHandler.sendMessage(progressHandler.obtainMessage());
    									return;
									}

									if (c.moveToFirst()) { 
									     int row = 0;
									     do{		
									    	 
											EfficientAdapter.ViewHolder newViewHolder = new EfficientAdapter.ViewHolder(String.valueOf(row));
											dataList.add(newViewHolder);
											dataPhoto[row][1] = getDataFromCursor(c, "image_desc");
											dataPhoto[row][2] = getDataFromCursor(c, "lat_long");
											dataPhoto[row][3] = getDataFromCursor(c, "image_name");
											dataPhoto[row][4] = getDataFromCursor(c, "send_flag");
										    Log.d("PSWcolval"," image_name="+dataPhoto[row][3]+" send_flag="+dataPhoto[row][4]);
										    row++;
								    
									         int _size1 = dataList.size();
										     dataPhoto[_size1 - 1][3] = "";
										     dataPhoto[_size1 - 1][4] = "N"; // for Send Y=YES , N=NO
										     dataPhoto[_size1 - 1][7] = "N";
										     DeleteClaimPicture(cust_type,cust_order,String.valueOf(i+1)); 
										     
									         dataList.remove(_size);	
									         
									     } while(c.moveToNext());
									}
							         
							         //update
								     updateDeletePicture(cust_type,cust_order,reqno,sendtime,regno,String.valueOf(i+1));
						    		 resultCnt = resultCnt + 1;						         
									c.close();
							    	
								}catch (Exception e) {
						    		msgstr = "Error: "+e.toString();
						    		SendError = true;
									progressHandler.sendMessage(progressHandler.obtainMessage());
									return;
								}


					    progressHandler.sendMessage(progressHandler.obtainMessage()); 
				      
						}//end if check	
							  
					}// ent for list

					
					if (!SendError && resultCnt >= maxSendPhoto)
						progressHandler.sendMessage(progressHandler.obtainMessage()); 
				}	
				catch(Exception e) {
					SendError = true;
					msgstr  = "Error:"+e;
				}

			}

		});	

	  background.start();	
  }

	/**
	 * Sends every unsent photo of the claim, across all customer types, on a background thread
	 * that reports to progressHandlerAll. Each record's own cust_type and cust_order are used for
	 * the license lookup, the send and the update, where the checked-row send uses the screen's
	 * current values. The first failure posts an error message and stops the loop. Otherwise one
	 * message per record, plus a final one once the count reaches sendcount, drive the progress as
	 * in the checked-row send.
	 */
	public void processSendAllClaimPicture(final String sendcount) {
		increment  = 1 ;

		dialog = new ProgressDialog(this);   
		dialog.setCancelable(true);
		dialog.setMessage("กำลังส่งข้อมูลรูปถ่าย...");
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setProgress(0);   
		maxSendPhoto = Integer.parseInt(sendcount);
		dialog.setMax(maxSendPhoto);
		dialog.show();

		Thread background = new Thread (new Runnable() {
			public void run() {
				try {
					

					resultCnt = 0;
					SendError = false;

					Cursor c = getAllPhotoList();//get all photos
					c.getCount();
					if (c.moveToFirst()){
						  do {		
						 	
						        SimpleDateFormat date_now = new SimpleDateFormat("ddMMyyyyhhmmssfff"); 
						        Date date = new Date(System.currentTimeMillis()); 	
								String reqno = date_now.format(date);

								SimpleDateFormat date_now1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss"); 
							    Date date1 = new Date(System.currentTimeMillis()); 	
								String sendtime = date_now1.format(date1);
				 	
							     String CustType = getDataFromCursor(c, "cust_type");
							     String CustOrder = getDataFromCursor(c, "cust_order");
							     String ImageNo =  getDataFromCursor(c, "image_no");
							     String regno = findLicenseNo(CustType,CustOrder);
							     Log.d("PSWprocessSendAllClaimPicture"," cust_type="+CustType+" cust_order="+CustOrder+" image_no="+ImageNo);
						 
						     
								String str = SendPhotoByWS(c,reqno,claim_no,CustType,CustOrder);
								Log.d("PSWSendSelect", str);
								if (!str.startsWith("OK")){
									msgstr = str;
									SendError = true;
									progressHandlerAll.sendMessage(progressHandlerAll.obtainMessage());
									break;
								} else {
									//update
									updateSendPicture(CustType,CustOrder,reqno,sendtime,regno,ImageNo);
									resultCnt = resultCnt + 1;
					             }
								
								progressHandlerAll.sendMessage(progressHandlerAll.obtainMessage());
							     
							  }while(c.moveToNext());
					}
					c.close();
					if (!SendError && resultCnt >= maxSendPhoto)
						progressHandlerAll.sendMessage(progressHandlerAll.obtainMessage()); 

			}	
			catch(Exception e) {
				SendError = true;
				msgstr  = "Error:"+e;
			}
		}

		});	

	  background.start();	
  }	


	/**
	 * Created on the UI thread with the activity, so handleMessage runs there and may touch the
	 * dialog and the list. Each message first checks the stored error: if set, it shows the reason
	 * and dismisses the dialog, and reloads if some rows succeeded. It then compares the progress
	 * with maxSendPhoto: at or above it, it shows the completion notice, dismisses and reloads;
	 * below it, it advances by increment.
	 */
	Handler progressHandler = new Handler() {
		public void handleMessage(Message msg) 	{
			
  	    	// msgstr must be non-null here; the confirm dialogs reset it to an empty string before
  	    	// a run starts. An Error or ERROR prefix counts as a failure even when SendError is
  	    	// false.
  	    	if (SendError || msgstr.startsWith("Error") || msgstr.startsWith("ERROR")) {
      			String message = "ไม่สามารถส่งข้อมูลรูปถ่าย เนื่องจาก :"+msgstr;
	 		    showNoticeDialogBox("ลบรูปที่เลือก",message);
	 		    dialog.dismiss();
	 		    
			if (resultCnt > 0){
			    searchListView(false);
			  }

  	    	}

	 		if(dialog.getProgress() >= maxSendPhoto )	 		{
	 			String message1 = "ส่งข้อมูลรูปถ่ายเรียบร้อย";
	 			showNoticeDialogBox("ลบรูปที่เลือก",message1);
	 			dialog.dismiss();
	 			searchListView(false);
      		}
	 		else
	 			dialog.incrementProgressBy(increment);
    	}
	};	

	/**
	 * Same logic as progressHandler with a different dialog title, used by
	 * processSendAllClaimPicture.
	 */
	Handler progressHandlerAll = new Handler() {
		public void handleMessage(Message msg) 	{
			
  	    	if (SendError || msgstr.startsWith("Error") || msgstr.startsWith("ERROR")) {
      			String message = "ไม่สามารถส่งข้อมูลรูปถ่าย เนื่องจาก :"+msgstr;
	 		    showNoticeDialogBox("ส่งรูปทั้งหมด",message);
	 		    dialog.dismiss();
	 		    
			if (resultCnt > 0){
			    searchListView(false);
			  }
  	    	}

	 		if(dialog.getProgress() >= maxSendPhoto )	 		{
	 			String message1 = "ส่งข้อมูลรูปถ่ายเรียบร้อย";
	 			showNoticeDialogBox("ส่งรูปทั้งหมด",message1);
	 			dialog.dismiss();
	 			searchListView(false);
      		}
	 		else
	 			dialog.incrementProgressBy(increment);
    	}
	};	

	
	/**
	 * Sends the photo of the cursor's current record. The file path is <external
	 * storage>/<claim_no>/picture/<image_name>, and a missing file returns an Error text without
	 * calling the service. The whole file is Base64-encoded and passed to wsSendPhoto with the
	 * record's ids, description, location and the caller code MOB. A reply "OK|42" returns "OK",
	 * while a reply "FAIL" returns "Error:FAIL" and is appended to liststr.
	 */
	protected String SendPhotoByWS(Cursor c,String reqno, String claim_no, String cust_type,String cust_order){
		// This local hides the msgstr field, so the method never changes the field; the worker
		// threads copy the returned text into it themselves.
		String msgstr = "";
		String imgdesc;
		String imgname;
		String imgno;
		String sys_id;
		String main_id;
		String sub_id;
		String regno;
		String Caller;
		String latlong;
		String base64;
		try {
			imgdesc = getDataFromCursor(c, "image_desc");
			imgname = getDataFromCursor(c, "image_name");
			imgno = getDataFromCursor(c, "image_no");
			sys_id = getDataFromCursor(c, "sys_id");
			main_id = getDataFromCursor(c, "main_id");
			sub_id = getDataFromCursor(c, "sub_id");
			regno = getDataFromCursor(c, "reg_no");
			Caller = "MOB"; // Mobile
			latlong = getDataFromCursor(c, "lat_long");
			String  picfile = Environment.getExternalStorageDirectory().toString() + "/" + claim_no + "/picture/"+imgname;
			File imgFile = new  File(picfile);
			if (!imgFile.exists())	{
				msgstr = "Error: Not Found Photo file ="+picfile; 
				return msgstr;
			}
			// The whole file is held in memory as a Base64 string, about four thirds of the file
			// size, and is also written to the debug log.
			base64 = Base64.encodeFromFile(picfile);
			
			Log.d("PSWBase64.encodeFromFile", base64);
		} catch (Exception e1) {
			e1.printStackTrace();
			msgstr = "Error:"+e1;
			return msgstr;
		}
		try {
	        dotNetWebService = new DotNetWebService(this);
	        String str = dotNetWebService.wsSendPhoto(reqno, claim_no, sys_id, main_id, sub_id, cust_type, cust_order,
	                									regno, imgdesc, imgname, imgno, base64, Caller, latlong, this.getBaseContext());
			Log.d("PSWwsSendPhotowsresult", str);
			// Any reply beginning with OK counts as success, and equalsIgnoreCase also accepts a
			// lowercase ok.
			if (str.equalsIgnoreCase("OK") || str.startsWith("OK")){				
					msgstr = "OK";							
			}else {
				msgstr = PREFIX_ERROR+str;
				liststr += "\n"+msgstr;
			}			
		} catch (Exception e) {
			msgstr = "Error: "+e.toString();
		}
		return msgstr;

	}
	

	//. Confirm dialogs 
	private void showConfirmSendSelectDialogBox(String title, String message, final String sendcount ) {

		// Confirmation for the checked-row send. Yes clears liststr and msgstr, which the handler
		// tests by prefix, and starts processSendSelectClaimPicture with sendcount as the progress
		// maximum.
		AlertDialog.Builder setupAlert = new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("ใช่",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						liststr = "";
						msgstr = "";
						processSendSelectClaimPicture(sendcount);
					}

				})
				.setNegativeButton("ไม่ใช่",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		setupAlert.show();
	}
 
	/**
	 * Works like the send confirmation, but yes starts processDeleteSelectClaimPicture.
	 */
	private void showConfirmDeleteSelectDialogBox(String title, String message, final String sendcount ) {

		AlertDialog.Builder setupAlert = new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("ใช่",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						liststr = "";
						msgstr = "";
						processDeleteSelectClaimPicture(sendcount);
					}

				})
				.setNegativeButton("ไม่ใช่",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		setupAlert.show();
	}
	
	// Delete dialogs
	private void showYesNoDialogBox(String title, String message) {

		// Delete confirmation from the delete button. On yes, each checked row below count has its
		// file removed from the claim folder and its record deleted by its column 8 image number.
		// One reload at the end rebuilds count, dataPhoto and the list.
		AlertDialog.Builder setupAlert = new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("ใช่",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						for (int i = 0; i < count; i++) {
							if (dataPhoto[i][9].equalsIgnoreCase("Y")){
								String path = Environment.getExternalStorageDirectory().toString() + "/" + claim_no + "/picture";
								deletePictureFile(path,dataPhoto[i][3]);
								
													
								liststr = "";
								msgstr = "";
								int posno = 0;
								// Clears the name, send flag and mark of the last loaded row,
								// which the reload below does not rewrite once the list is
								// shorter.
								posno = dataList.size();
								
								dataPhoto[posno-1][3] = "";
								dataPhoto[posno-1][4] = "N"; // for Send Y=YES , N=NO
								dataPhoto[posno-1][7] = "N";
								 
							    DeleteClaimPicture(cust_type,cust_order,dataPhoto[i][8]); 
							}
						}
						searchListView(false);
					}
				})
				.setNegativeButton("ไม่ใช่",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		setupAlert.show();
	}	

	/**
	 * Close confirmation used by the exit button and the back key. Yes returns RESULT_OK with an
	 * empty extras bundle and finishes the activity.
	 */
	private void showYesNoDialogBoxBack1(String title, String message) {

		AlertDialog.Builder setupAlert = new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("ใช่",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent myIntent = new Intent();
						Bundle b = new Bundle();
						myIntent.putExtras(b);
						setResult(RESULT_OK, myIntent);
						// Exit Program
						PhotoServiceActivity.this.finish();
					}

				})
				.setNegativeButton("ไม่ใช่",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		setupAlert.show();
	}	
	
	/**
	 * Back is consumed. The task is moved to the background, which with false only happens when
	 * this activity is the task root, and the close confirmation is shown. Returning true stops
	 * the default finish. Other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean handled = false;
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	
	    	// for moveTaskToBack
	       	this.moveTaskToBack(false);
	       	showYesNoDialogBoxBack1("ปิดหน้าปัจจุบัน", "คุณต้องการปิดหน้าปัจจุบันใช่หรือไม่");
	    	
	        handled = true;
	    } else {
	        handled = super.onKeyDown(keyCode, event);
	    }
	    
	    return handled;
	}
	
	//. Delete Third Party tasks
	private void showDeleteThirdPartyDialogBox(String title, String message, final String sendcount ) {
		// Confirmation that starts doDeleteThirdPartyTask; the task does not read its arguments.
		AlertDialog.Builder setupAlert = new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("ใช่",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						new doDeleteThirdPartyTask().execute("", "DeleteParty");
					}

				})
				.setNegativeButton("ไม่ใช่",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		setupAlert.show();
	}
	

	private void showConfirmSendAllDialogBox(String title, String message, final String sendcount ) {

		AlertDialog.Builder setupAlert = new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("ใช่",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						liststr = "";
						msgstr = "";
						processSendAllClaimPicture(sendcount);
					}

				})
				.setNegativeButton("ไม่ใช่",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		setupAlert.show();
	}
	
	/**
	 * Removes the photo group selected in photoGroupSpinner. On a worker thread the entry is
	 * dropped from resultPhotoGroup and all TXN_ClaimPicture records for the current type and
	 * order are deleted. On success the screen switches to type TP, order 001, resets dataPhoto
	 * and reloads.
	 */
	private class doDeleteThirdPartyTask extends AsyncTask<String, Void, String> {

		private final ProgressDialog dialog = new ProgressDialog(PhotoServiceActivity.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage("กำลังทำการลบข้อมูลกลุ่มรูป...");
			dialog.show();
		}

		// runs on worker thread
		protected String doInBackground(final String... args) {

			try {
				msgstr = "";


				int noseries = 0;
				noseries = photoGroupSpinner.getSelectedItemPosition();
				resultPhotoGroup.remove(noseries);	
				// delete photo list
			     try {
				
			    	       	// Six criteria without image_no match every image of the type and
			    	       	// order, not one record.
			    	       	String[][] criterias = new String[6][2];
							criterias[0][0] = "claim_corp_id";						criterias[0][1] = corpId_;
							criterias[1][0] = "claim_id";							criterias[1][1] = claimId_;
							criterias[2][0] = "claim_year";							criterias[2][1] = claimYear_;
							criterias[3][0] = "claim_sequence";						criterias[3][1] = claimSequence_;
							criterias[4][0] = "cust_type";							criterias[4][1] = cust_type;
							criterias[5][0] = "cust_order";							criterias[5][1] = cust_order;
							dbHelper.DelDataTab("TXN_ClaimPicture", criterias);
							
							msgstr = "OK";
			     } catch (Exception exception) {
						Toast.makeText(PhotoServiceActivity.this, "Error => Delete:" + exception.getMessage(), Toast.LENGTH_LONG).show();
					}



			} catch (Exception e) {
				msgstr = "Error: " + e.toString();				
			}
			return msgstr;
		}

		
		// can use UI thread here
		protected void onPostExecute(final String errMsg) {
			if (dialog.isShowing()) { 
				dialog.dismiss();				
			}

			// Any result that does not start with Error, including OK, is treated as success.
			if (!errMsg.startsWith("Error")) {
				Toast.makeText(PhotoServiceActivity.this, "Process successful!",Toast.LENGTH_SHORT).show();
				photoGroupSpinner.setSelection(0);
				cust_type = "TP";
				// %03d of 1 gives "001".
				cust_order = String.format("%1$03d", 1);
				Log.d("PSWspinner"," cust_type="+cust_type+" cust_order="+cust_order);
				initArrays(cust_type,cust_order);
				searchListView(false);
			} else
				UiLib.showErrorDialogBox(PhotoServiceActivity.this, "Delete Process","Delete failed : " + errMsg, String.valueOf(8));
		} 
	}	
	

	/**
	 * Only shows a Toast with the clicked position.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		Toast.makeText(this, "Click-" + String.valueOf(position), Toast.LENGTH_SHORT).show();

	}

	/**
	 * Resolves a content URI to a file path through the media DATA column of the first result row.
	 */
	public String getRealPathFromURI(Uri contentUri) { 
	    String[] proj = { MediaStore.Images.Media.DATA };
	    Cursor cursor = managedQuery(contentUri, proj, null, null, null);
	    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	    cursor.moveToFirst();
	    return cursor.getString(column_index);
	}	
		
	/**
	 * Handles the three picture requests. Camera and file-picker results first add a record and a
	 * list row, then resize, rotate and save the image under atPictureName, and write the file
	 * name and location into the record. A retake keeps the record and only replaces its file name
	 * and location. Cancelled or failed results show a Toast and change nothing.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data)	{
		// Capture image from Photo Camera
		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
			
			if (resultCode == RESULT_OK) {
		    // The camera request stored its output here through EXTRA_OUTPUT.
		    String picTmp = Environment.getExternalStorageDirectory().toString() + "/picnoTemp.jpg";
		    Bitmap image = BitmapFactory.decodeFile(picTmp);
			String path = Environment.getExternalStorageDirectory().toString() + "/" + claim_no + "/picture";
			
			/* add list photo */
			int posno = dataList.size();
			// posno is the row being added, and the tag is its zero-based index.
			EfficientAdapter.ViewHolder newViewHolder = new EfficientAdapter.ViewHolder(String.valueOf(dataList.size()));
			dataList.add(newViewHolder);
			dataPhoto[posno][3] = "";
			/* default */
			dataPhoto[posno][4] = "N"; // for Send Y=YES , N=NO
			dataPhoto[posno][7] = "N";
			/* ---------- add Photo Database   -------------  */
			
			AddClaimPicture(cust_type,cust_order,String.valueOf(posno+1));
		     // Reloads so that count and the dataPhoto rows, including the column 8 image numbers,
		     // include the record just inserted before they are used below.
		     searchListView(false);
 			
			// Removes any older file with the same timestamped name before the new one is written.
			deletePictureFile(path,atPictureName);
			
			Log.i("*PSW*"," getWidtht ="+image.getWidth()+" getHeight ="+image.getHeight());
			int imgWidth = image.getWidth();
			int imgHeight = image.getHeight();
			
			 //Calculate with to resize image.
			float imgSizeX = imgWidth;
			float imgSizeY = imgHeight;
			// The smaller factor fits the image inside the configured box and keeps its aspect
			// ratio. A 3000x4000 image with an 800x600 box gives 0.267 and 0.15; the smaller,
			// 0.15, yields 450x600. A 4000x3000 image gives 0.2 for both and becomes 800x600.
			// Images smaller than the box are scaled up.
			float scaleWidth = ((float) photoWidth / imgSizeX);
			float scaleHeight = ((float) photoHeight / imgSizeY);
			// Choose the smallest scale factor
			float scaleFactor = Math.min(scaleWidth, scaleHeight);
			
			//Create a matrix for the scaling and add the scaling data	
			Matrix scale = new Matrix();
			
			// Scaling is applied first and the EXIF rotation after, so a 90 degree turn swaps the
			// already scaled sides. createBitmap then builds the transformed copy from the whole
			// source.
			scale.postScale(scaleFactor, scaleFactor);
			// Rotate the image base on degree from getExifOrientation function. 
			scale.postRotate(getExifOrientation(picTmp));
			 //Create a new bitmap and compress it into imageFile
			
			image = Bitmap.createBitmap(image, 0, 0, imgWidth, imgHeight, scale, false);
			OutputStream fOut = null;
			String filename = atPictureName;
	    	File file = new File(path, filename);
			try {
				fOut = new FileOutputStream(file);
			} catch (FileNotFoundException err) {
				err.printStackTrace();
				UiLib.showErrorDialogBox(this, "ข้อผิดพลาด",String.format("Item No-> %s Error: %s.", atPosition,	err.getMessage()), "Resize Picture");
			}
			// photoQuality is the JPEG quality from the settings, on Bitmap.compress's 0 to 100
			// scale.
			image.compress(Bitmap.CompressFormat.JPEG,photoQuality , fOut);
			
			
			try {
				fOut.flush();
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}				
				
			String latLong = "";
			try {
				ExifInterface exif;
				exif = new ExifInterface(picTmp);
				// The location comes from the EXIF GPS tags of the original picture. When the tags
				// are missing, geoDegree leaves both values null and the text is "null, null".
				geoDegree gd = new geoDegree(exif);
				latLong = gd.toString();
			} catch (IOException e) {
				e.printStackTrace();
			}				
			
			// An empty target name removes the placeholder record instead of updating it.
			if (filename.equalsIgnoreCase(""))
				DeleteClaimPicture(cust_type, cust_order, dataPhoto[posno][8]) ; 
			else {	
				String[][] dataForSaves = new String[4][2];
				dataForSaves[0][0] = "image_name";		dataForSaves[0][1] = filename;
				dataForSaves[1][0] = "lat_long";		dataForSaves[1][1] = latLong;
				dataForSaves[2][0] = "image_type";		dataForSaves[2][1] = (String)typeImageSpinner.getSelectedItem();
				dataForSaves[3][0] = "img";		dataForSaves[3][1] = filename;
				
				
				// atPosition is the sequence captured when the button was pressed, e.g. "04", so
				// the row index used below is 3, the same row as posno.
				imageNo = atPosition;
				// Writes the file name, location, type and img onto the record whose image number
				// is in column 8 of row posno.
				for (int i = 0; i < count; i++)
					UpdateClaimPicture(dataForSaves, atCustType, atCustOrder, dataPhoto[posno][8]);
				/* ---------- update Photo Database   -------------  */	
				
				dataPhoto[Integer.parseInt(imageNo)-1][3] = filename;
				dataPhoto[Integer.parseInt(imageNo)-1][2] = latLong;
			} 

		} else if (resultCode == RESULT_CANCELED)	{
			// User cancelled the image capture
			Toast.makeText(this, "Picture was not taken", Toast.LENGTH_SHORT).show();
		}	else	{
			// Image capture failed, advise user
			Toast.makeText(this, "Picture was not taken", Toast.LENGTH_SHORT).show();
		}
		}		
	
		// Retake image from a list row camera icon
		if (requestCode == IMAGE_ACTIVITY_REQUEST_CODE) {
			
			// Retake from a row's camera icon. No record is added; the record named by atPosition,
			// which the icon handler set to the row's image number, gets the new file name and
			// location, and its image_type is left unchanged.
			if (resultCode == RESULT_OK) {
		    String picTmp = Environment.getExternalStorageDirectory().toString() + "/picnoTemp.jpg";
		    Bitmap image = BitmapFactory.decodeFile(picTmp);
			String path = Environment.getExternalStorageDirectory().toString() + "/" + claim_no + "/picture";
 			
			deletePictureFile(path,atPictureName);
			
			Log.i("*PSW*"," getWidtht ="+image.getWidth()+" getHeight ="+image.getHeight());
			
			int imgWidth = image.getWidth();
			int imgHeight = image.getHeight();
			
			 //Calculate with to resize image.
			float imgSizeX = imgWidth;
			float imgSizeY = imgHeight;
			float scaleWidth = ((float) photoWidth / imgSizeX);
			float scaleHeight = ((float) photoHeight / imgSizeY);
			// Choose the smallest scale factor
			float scaleFactor = Math.min(scaleWidth, scaleHeight);
			
			//Create a matrix for the scaling and add the scaling data	
			Matrix scale = new Matrix();
			
			scale.postScale(scaleFactor, scaleFactor);
			// Rotate the image base on degree from getExifOrientation function. 
			scale.postRotate(getExifOrientation(picTmp));
			 
			//Create a new bitmap and compress it into imageFile
			image = Bitmap.createBitmap(image, 0, 0, imgWidth, imgHeight, scale, false);
			OutputStream fOut = null;
			String filename = atPictureName;
	    	File file = new File(path, filename);
			try {
				fOut = new FileOutputStream(file);
			} catch (FileNotFoundException err) {
				err.printStackTrace();
				UiLib.showErrorDialogBox(this, "ข้อผิดพลาด",String.format("Item No-> %s Error: %s.", atPosition,	err.getMessage()), "Resize Picture");
			}
			image.compress(Bitmap.CompressFormat.JPEG,photoQuality , fOut);
			
			
			try {
				fOut.flush();
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}				
				
			String latLong = "";
			try {
				ExifInterface exif;
				exif = new ExifInterface(picTmp);
				geoDegree gd = new geoDegree(exif);
				latLong = gd.toString();
			} catch (IOException e) {
				e.printStackTrace();
			}				
			
				
				String[][] dataForSaves = new String[3][2];
				dataForSaves[0][0] = "image_name";		dataForSaves[0][1] = filename;
				dataForSaves[1][0] = "lat_long";		dataForSaves[1][1] = latLong;
				dataForSaves[2][0] = "img";		dataForSaves[2][1] = filename;
				
				
				// Here imageNo holds an image number, not a row sequence.
				imageNo = atPosition;
				UpdateClaimPicture(dataForSaves, atCustType, atCustOrder,imageNo);
			
			/* ---------- update Photo Database   -------------  */	
			
			dataPhoto[Integer.parseInt(imageNo)-1][3] = filename;
			dataPhoto[Integer.parseInt(imageNo)-1][2] = latLong;
			
			searchListView(false);

		} else if (resultCode == RESULT_CANCELED)	{
			// User cancelled the image capture
			Toast.makeText(this, "Picture was not taken", Toast.LENGTH_SHORT).show();
		}	else	{
			// Image capture failed, advise user
			Toast.makeText(this, "Picture was not taken", Toast.LENGTH_SHORT).show();
		}
		}	
		
		// file from sdcard 
		if (requestCode == IMAGE_SDCARD_REQUEST_CODE) {
			
			// File chosen through FileManagerActivity. The rest follows the camera branch, reading
			// the chosen file instead of picnoTemp.jpg and reloading again after the update.
			if (resultCode == RESULT_OK) {
			/*get image file*/				
			Uri  uri = data.getData();
			// The returned URI's path is used directly as the file path for decoding and for
			// reading EXIF.
			String picTmp = uri.getPath();
		    Bitmap image = BitmapFactory.decodeFile(picTmp);

			String path = Environment.getExternalStorageDirectory().toString() + "/" + claim_no + "/picture";

			
			/* add list photo */
			int posno = dataList.size();
			EfficientAdapter.ViewHolder newViewHolder = new EfficientAdapter.ViewHolder(String.valueOf(dataList.size()));
			dataList.add(newViewHolder);
			dataPhoto[posno][3] = "";
			dataPhoto[posno][4] = "N"; // for Send Y=YES , N=NO
			dataPhoto[posno][7] = "N";
			AddClaimPicture(cust_type,cust_order,String.valueOf(posno+1));
			searchListView(false);
 			
			deletePictureFile(path,atPictureName);
			
			Log.i("*PSW*"," getWidtht ="+image.getWidth()+" getHeight ="+image.getHeight());
			int imgWidth = image.getWidth();
			int imgHeight = image.getHeight();
			
			 //Calculate with to resize image.
			float imgSizeX = imgWidth;
			float imgSizeY = imgHeight;
			float scaleWidth = ((float) photoWidth / imgSizeX);
			float scaleHeight = ((float) photoHeight / imgSizeY);
			// Choose the smallest scale factor
			float scaleFactor = Math.min(scaleWidth, scaleHeight);
			
			//Create a matrix for the scaling and add the scaling data	
			Matrix scale = new Matrix();
			
			scale.postScale(scaleFactor, scaleFactor);
			// Rotate the image base on degree from getExifOrientation function. 
			scale.postRotate(getExifOrientation(picTmp));
			 
			//Create a new bitmap and compress it into imageFile
			image = Bitmap.createBitmap(image, 0, 0, imgWidth, imgHeight, scale, false);
			OutputStream fOut = null;
			String filename = atPictureName;
	    	File file = new File(path, filename);
			try {
				fOut = new FileOutputStream(file);
			} catch (FileNotFoundException err) {
				err.printStackTrace();
				UiLib.showErrorDialogBox(this, "ข้อผิดพลาด",String.format("Item No-> %s Error: %s.", atPosition,	err.getMessage()), "Resize Picture");
			}
			image.compress(Bitmap.CompressFormat.JPEG,photoQuality , fOut);
			
			
			try {
				fOut.flush();
				fOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}				
				
			String latLong = "";
			try {
				ExifInterface exif;
				exif = new ExifInterface(picTmp);
				geoDegree gd = new geoDegree(exif);
				latLong = gd.toString();
			} catch (IOException e) {
				e.printStackTrace();
			}				
			
			if (filename.equalsIgnoreCase(""))
				DeleteClaimPicture(cust_type, cust_order, dataPhoto[posno][8]) ;
			else {	
				String[][] dataForSaves = new String[4][2];
				dataForSaves[0][0] = "image_name";		dataForSaves[0][1] = filename;
				dataForSaves[1][0] = "lat_long";		dataForSaves[1][1] = latLong;
				dataForSaves[2][0] = "image_type";		dataForSaves[2][1] = (String)typeImageSpinner.getSelectedItem();
				dataForSaves[3][0] = "img";		dataForSaves[3][1] = filename;
				
				imageNo = atPosition;
				for (int i = 0; i < count; i++)
					UpdateClaimPicture(dataForSaves, atCustType, atCustOrder, dataPhoto[posno][8]);
				/* ---------- update Photo Database   -------------  */	
				
				dataPhoto[Integer.parseInt(imageNo)-1][3] = filename;
				dataPhoto[Integer.parseInt(imageNo)-1][2] = latLong;
				
				searchListView(false);
			} 

		} else if (resultCode == RESULT_CANCELED)	{
			// User cancelled the image capture
			Toast.makeText(this, "Picture was not taken", Toast.LENGTH_SHORT).show();
		}	else	{
			// Image capture failed, advise user
			Toast.makeText(this, "Picture was not taken", Toast.LENGTH_SHORT).show();
		}
		}		
		
	}

	/**
	 * Turns the EXIF orientation tag into a clockwise rotation for Matrix.postRotate: rotate-90
	 * gives 90, rotate-180 gives 180 and rotate-270 gives 270. Any other value, a missing tag (-1)
	 * or an unreadable file gives 0, so flipped images are not mirrored back.
	 */
	public static int getExifOrientation(String filepath) {  
	    int degree = 0;  
	    ExifInterface exif = null;  
	      
	    try {  
	        exif = new ExifInterface(filepath);  
	    } catch (IOException ex) {  
	        Log.e("Degree Roate", "cannot read exif", ex);  
	    }  
	      
	    if (exif != null) {  
	        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);  
	          
	        if (orientation != -1) {  
	            // We only recognize a subset of orientation tag values  
	            switch (orientation) {  
	                case ExifInterface.ORIENTATION_ROTATE_90:  
	                    degree = 90;  
	                    break;  
	                  
	                case ExifInterface.ORIENTATION_ROTATE_180:  
	                    degree = 180;  
	                    break;  
	                      
	                case ExifInterface.ORIENTATION_ROTATE_270:  
	                    degree = 270;  
	                    break;  
	  
	            }  
	              
	        }  
	    }  
	          
	    Log.d("Degree", "Roate" + degree);  
	      
	    return degree; 
	}
	    
	/**
	 * Notice dialog with a single button that only closes it.
	 */
	public void showNoticeDialogBox(String title, String message) {
	  
	  AlertDialog.Builder setupAlert = new AlertDialog.Builder(this)
	  .setTitle(title)
	  .setMessage(message)
	  .setPositiveButton("ตกลง",
	    new DialogInterface.OnClickListener(){
	     public void onClick(DialogInterface dialog, int whichButton){
	   }
	  });
	     setupAlert.show();
	}	

	/**
	 * Opens PhotoViewActivity for the row at atPos. It passes the claim number and key, the user,
	 * the row's file name as PICTURE_NAME, and the title and message; the adapter passes the row's
	 * lat_long text as the message.
	 */
	public void showPictureWebView(String title, String message, int atPos) {

		Intent myIntent = new Intent(PhotoServiceActivity.this, PhotoViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("CLAIM_NO", claim_no);
		bundle.putLong("EVNKEY",_evnkey);
		bundle.putString("USERID", userId);
		bundle.putString("USERNAME", userName);
		bundle.putString("PICTURE_NAME", dataPhoto[atPos][3]);
		bundle.putString("TITLE", title);
		bundle.putString("LAT_LONG", message);
		myIntent.putExtras(bundle);  
		startActivity(myIntent);
	}	
	
	/**
	 * Shows the row's picture from the claim folder in a dialog. A decode error is reported in an
	 * error dialog, and the picture dialog still opens without an image.
	 */
	public void showPictureDialogBox(String title, String message, int atPos) {
			
			// inflates view structure from the xml
			View entryPictureView = LayoutInflater.from(this).inflate(R.layout.dialog_picture,null);
			
			
			ImageView imgView = (ImageView) entryPictureView.findViewById(R.id.pictureView);
			String path = Environment.getExternalStorageDirectory().toString() + "/" + claim_no + "/picture";
	    	
			String filename = dataPhoto[atPos][3];
			
		    File file = new File(path,filename);
		    
		    Log.d("*PSWshowPhoto*","filename= "+file.getName()+" path="+path+" name="+filename);
		    
			try {
				Bitmap bMap = UiLib.decodeFile(file);
				imgView.setImageBitmap(bMap);
			} catch (IOException err) {
				err.printStackTrace();
				UiLib.showErrorDialogBox(this, "ข้อผิดพลาด",String.format("Item No-> %s Error: %s.", atPos, err.getMessage()), "Load Picture");
			}
		  
			AlertDialog.Builder setupAlert = new AlertDialog.Builder(this)
			  .setIcon(R.drawable.photo)
			  .setTitle(title)
			  .setView(entryPictureView)
			  .setPositiveButton("ตกลง",
			    new DialogInterface.OnClickListener(){
			     public void onClick(DialogInterface dialog, int whichButton){
			   }
			  })
				 .setNegativeButton("ยกเลิก", new DialogInterface.OnClickListener() {
				 	public void onClick(DialogInterface dialog, int whichButton) 				 	{
				 		dialog.cancel();
				 	}
				 });					      
			  setupAlert.show();			
		}		

	/**
	 * Two-button dialog in which both buttons only close it.
	 */
	private void showYesNoDialogBox(String title, String message, String Id) {
 
		AlertDialog.Builder setupAlert = new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("ใช่",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}

				})
				.setNegativeButton("ไม่ใช่",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		setupAlert.show();
	}	 

	/**
	 * Writes ss and a line break to sendPic.txt at the storage root. The stream is opened without
	 * append, so each call replaces the previous contents.
	 */
	public void writefile(String ss) {
        try {
            File externalStorageDir =
                    Environment.getExternalStorageDirectory();
            File myFile = new File(externalStorageDir,"sendPic.txt");
            if (!myFile.exists()) {
                myFile.createNewFile();
            }
            FileOutputStream fostream = new FileOutputStream(myFile);
            OutputStreamWriter oswriter = new OutputStreamWriter(fostream);
            BufferedWriter bwriter = new BufferedWriter(oswriter);
            bwriter.write(ss);
            bwriter.newLine();
            bwriter.close();
            oswriter.close();
            fostream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

	// For get Longtitude, Latitude from properties file photo	
	public class geoDegree 
	{
	    /**
	     * Signed decimal degrees parsed from the EXIF GPS tags; both stay null unless all four
	     * tags are present.
	     */
	    Float Latitude;
	    Float Longitude;
	    private boolean valid = false;
	    geoDegree (ExifInterface exif)
	    {
	    	String attrLATITUDE = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE); 
	    	String attrLATITUDE_REF = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF); 
	    	String attrLONGITUDE = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE); 
	    	String attrLONGITUDE_REF = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF); 
	    	   
	    	if ((attrLATITUDE !=null) 
	    		&& (attrLATITUDE_REF !=null)
	    		&& (attrLONGITUDE != null)
	    		&& (attrLONGITUDE_REF !=null))
	    	{
	    		valid = true;
	    		// Any reference other than N makes the latitude negative, and any other than E
	    		// makes the longitude negative; ref S with 33.5 gives -33.5.
	    		if(attrLATITUDE_REF.equals("N"))
	    		{
	    			Latitude = convertToDegree(attrLATITUDE);
	    		}
	    		else 
	    		{
	    			Latitude = 0 - convertToDegree(attrLATITUDE);
	    		}
	    		
	    		if(attrLONGITUDE_REF.equals("E"))
	    		{
	    			Longitude = convertToDegree(attrLONGITUDE);
	    		}
	    		else
	    		{
	    			Longitude = 0 - convertToDegree(attrLONGITUDE);
	    		}
	    	}
	    }
	    /**
	     * Parses an EXIF rational triple "d/n,m/n,s/n" into degrees as d + m/60 + s/3600.
	     * "13/1,45/1,3000/100" gives 13 + 45/60 + 30/3600 = 13.7583. A zero denominator yields an
	     * infinite or NaN part through double division, and fewer than three parts throws.
	     */
	    private Float convertToDegree(String stringDMS)
	    {
		     Float result = null;
		     String[] DMS = stringDMS.split(",", 3);

		     String[] stringD = DMS[0].split("/", 2);
		     Double D0 = new Double(stringD[0]);
		     Double D1 = new Double(stringD[1]);
		     Double FloatD = D0/D1;

		     String[] stringM = DMS[1].split("/", 2);
		     Double M0 = new Double(stringM[0]);
		     Double M1 = new Double(stringM[1]);
		     Double FloatM = M0/M1;

		     String[] stringS = DMS[2].split("/", 2);
		     Double S0 = new Double(stringS[0]);
		     Double S1 = new Double(stringS[1]);
		     Double FloatS = S0/S1;

		     result = new Float(FloatD + (FloatM/60) + (FloatS/3600));

		     return result;

	    }

	    /**
	     * The text stored as lat_long, latitude then longitude, e.g. "13.7583, 100.5".
	     */
	    public String toString() {
	        return String.valueOf(Latitude) + ", " + String.valueOf(Longitude);
	    }
	    

	    /**
	     * Degrees times one million, truncated toward zero; 13.7583 gives about 13758300, within
	     * float precision.
	     */
	    public int getLatitudeE6() {
	        return(int)(Latitude*1000000);
	    }

	    public int getLongitudeE6() {
	        return(int)(Longitude*1000000);
	    }
	    public boolean isValid() {
	    	return valid;
	    }
	}
	
/*****
	 *Update photo to Webservices 
	 ********/	
	
	public class PullTasksThread extends Thread {
		/**
		 * The run method is empty, so a started instance ends at once.
		 */
		@Override
		public void run() {
			 
		}
	}

	
	/**
	 * Sends the checked rows one at a time on a worker thread. For each checked row, data taken
	 * from GetDataForSendServer goes to WS_SendImageData. A Y reply deletes the row's file and
	 * record, and any other reply shows a Toast. The returned text tells onPostExecute how to
	 * report.
	 */
	private class SendEventAsyncTask extends AsyncTask<String, Void, String > {

		private final ProgressDialog dialog = new ProgressDialog(PhotoServiceActivity.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage("กำลังส่งรูป...");
			dialog.show();
		}

		// can use UI thread here
		protected void onPostExecute(final String errMsg) {
			if (dialog.isShowing()) { 
				dialog.dismiss();				
			}

			// Null means no row was checked, or the last reply was neither Y nor N and nothing
			// threw; nothing is shown then. Error texts give a Toast, N gives an alert, and
			// anything else (Y) gives a success Toast and a reload.
			if (errMsg != null) {
				if (errMsg.startsWith("Error"))
					Toast.makeText(PhotoServiceActivity.this, "ไม่สามารถส่งรูปได้เนื่องจาก "+ errMsg, Toast.LENGTH_SHORT).show();
				else if (errMsg.startsWith("N")){
		    		/* Error Message  */
		    		AlertDialog.Builder errorAlert = new AlertDialog.Builder(PhotoServiceActivity.this)
		    			.setTitle("แจ้งเตือน")
		    			.setMessage("ไม่สามารถส่งรูปเคลมได้")
		    			.setPositiveButton("ตกลง",
		    			new DialogInterface.OnClickListener() {
		    				public void onClick(DialogInterface dialog, int whichButton) {
		    				}
		    			});
		    			errorAlert.show();						
				}	
				
				else {
					Toast.makeText(PhotoServiceActivity.this,"ส่งรูปสำเร็จ", Toast.LENGTH_SHORT).show();
					searchListView(false);
				}	
			}			
		}

		@Override
		// automatically done on worker thread (separate from UI thread)
		protected String doInBackground(final String... args) {			
			// Only the last reply decides the result. With two checked rows answered Y then N, the
			// first row is already deleted, yet N is returned.
			String message = null;
			String responseData = null;			
        
			try {

				PullTasksThread t = new PullTasksThread();
                t.start();
                
                // count bounds the scan, so only rows from the last reload are checked.
                for (int i = 0; i < count; i++) {
					if (dataPhoto[i][9].equalsIgnoreCase("Y")){
						// Built for each checked row from the claim key as text, the value Y and
						// the row's column 8 image number.
						GetDataForSendServer gg = new GetDataForSendServer(PhotoServiceActivity.this, String.valueOf(_evnkey), "Y", String.valueOf(dataPhoto[i][8]));
						String ss = gg.getJSonListImage();
						String aa =  gg.getJSonListData();
						// The getJSonListData text goes to sendPic.txt. Each checked row
						// overwrites it, so the file ends up holding the last row's text.
						writefile(aa);
						responseData = DotNetWebService.getInstance(PhotoServiceActivity.this.getBaseContext()).
								WS_SendImageData(userid
								,ss
								,String.valueOf(_evnkey)
								,_noticeNo);
						// Only a Y reply, in either case, counts as accepted. The local file is
						// removed first, then the record.
						if (responseData.equalsIgnoreCase("Y")){
							String path = Environment.getExternalStorageDirectory().toString() + "/" + claim_no + "/picture";
							deletePictureFile(path,dataPhoto[i][3]);
							
							/* ลบ DataBase */
							DeleteClaimPicture(cust_type, cust_order, dataPhoto[i][8]);
											
						}
						else
						{
							// The UI thread shows the Toast, so the loop goes on to the next picture.
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(PhotoServiceActivity.this, "ไม่สามารถส่งรูปเคลมได้ ", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				}	
                
			} catch (Exception e) {
				message = "Error:" + e.getMessage();
			}
			
			// A Y or N reply replaces an Error message set by a later exception.
			if (responseData != null && responseData.equalsIgnoreCase("Y"))
			    message = "Y";
			else if (responseData != null && responseData.equalsIgnoreCase("N"))
			     message = "N";
			return message;
		}
	}//end asyntask	

	// adaptor
	public static class EfficientAdapter extends BaseAdapter implements Filterable {
		
		private Bitmap mIcon1;
		private String key;
		private Context context; 
		
		private GenericDAO dbHelper;
		private Cursor currentCursor;
		private LayoutInflater mInflater;
		
		private List itemList;
		
		/**
		 * Row adapter over a list of ViewHolder objects. It is static, so it reads row data from
		 * the outer class's static fields: dataPhoto by position, and dataList for getCount and
		 * getItem. The context must be the PhotoServiceActivity, because the click handlers cast
		 * it to call back into the activity.
		 */
		public EfficientAdapter(Context context, List _dataList) {
			mInflater = LayoutInflater.from(context);
			
			itemList = _dataList;
			/* Keep our application's context */
			this.context = context;
			
			this.dbHelper = dbHelper;
		}

		
		/**
		 * Inflates a new row view on each call and binds it to the position's ViewHolder. Its
		 * listeners: a row tap shows the row details, the camera icon starts a retake for the row,
		 * a thumbnail tap opens PhotoViewActivity, and the checkbox sets column 9. It then loads
		 * the thumbnail from the claim folder, shows image_type as the text, and hides the camera
		 * icon for rows already sent.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {

			final View view;
			
			view = mInflater.inflate(R.layout.adapter_photoservice, null);
			
			
			ViewHolder holder = (ViewHolder) itemList.get(position);
			holder.photoImage = (ImageView) view.findViewById(R.id.iconLine2);
			holder.textLine = (TextView) view.findViewById(R.id.textLine);
			holder.iconLine = (ImageView) view.findViewById(R.id.iconLine);
			
			holder.sendCheckBox = (CheckBox) view.findViewById(R.id.sendCheckBox);
			
			/*add Action*/
			view.setOnClickListener(new View.OnClickListener() {
							
				private int pos = position;
				public void onClick(View v) {

					EfficientAdapter.showNoticeDialogBox(dataPhoto[pos][1], " Position=" + pos+" filename="+dataPhoto[pos][3]
							+"CustType="+cust_type+" CustOrder="+cust_order+" Image_No="+pos,context);
				}

				});

			holder.iconLine.setOnClickListener(new View.OnClickListener() {
				
				private int pos = position;
				public void onClick(View v) {
					// The retake targets the record by its column 8 image number; the retake
					// branch of onActivityResult updates that record.
					atPosition = dataPhoto[pos][8];
					atCustType = cust_type;
					atCustOrder = cust_order;
				    SimpleDateFormat date_now = new SimpleDateFormat("yyyyMMddhhmmssSSS"); 
				    Date date = new Date(System.currentTimeMillis()); 
					atPictureName = _noticeNo+"_"+date_now.format(date)+".jpg";
					
				    File file = new File(Environment.getExternalStorageDirectory(),"picnoTemp.jpg");	
					String filename = file.getName();
					
					((PhotoServiceActivity) context).deletePictureFile(file.getAbsolutePath(), filename);
					Uri outputFileUri = Uri.fromFile(file);
					Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
					((Activity) context).startActivityForResult(intent, IMAGE_ACTIVITY_REQUEST_CODE);
	        				
				}

				});	
			
			holder.photoImage.setOnClickListener(new View.OnClickListener() {
				
				private int pos = position;
				public void onClick(View v) {
					((PhotoServiceActivity) context).showPictureWebView(dataPhoto[pos][1], dataPhoto[pos][2],pos);

				}

				});	
			
			holder.sendCheckBox.setOnClickListener(new View.OnClickListener() {
				private int pos = position;
				public void onClick(View v) {
					CheckBox cBox = (CheckBox) v;
					// The checkbox is the only writer of Y into column 9, which the send and
					// delete buttons count.
					if (cBox.isChecked()) {
						dataPhoto[pos][9] = "Y"; 
					}
					else if (!cBox.isChecked()) {
						dataPhoto[pos][9] = "N";
					}
				}
			});			
			
			// A row drawn again, after scrolling or a redraw, keeps its send or delete mark.
			if (dataPhoto[position][9].equalsIgnoreCase("Y")) {
				holder.sendCheckBox.setChecked(true);
			}			
			
			
			/*-----End add  Action----------------*/			
			view.setTag(holder);
			
		    String path = Environment.getExternalStorageDirectory().toString() + "/" + claim_no + "/picture";
			String filename = dataPhoto[position][3];
			
			Log.d("*PSWphoto*","filename= "+ path+"/"+filename);
			
		    File file = new File(path,filename);
		    
		    // atPicMap is shared by every row and cleared first, so a failed decode shows no image
		    // rather than the previous row's thumbnail.
		    atPicMap = null;
		    try {
				// An empty name in column 3 names the folder itself, which FileInputStream cannot
				// open, so rows without a picture get a null bitmap.
				atPicMap = decodeFile(file);
							
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			holder.photoImage.setImageBitmap(atPicMap);
			
			holder.textLine.setText(dataPhoto[position][10]);

			// Rows with send_flag Y hide the retake icon; INVISIBLE keeps the icon's space in the
			// layout.
			if (dataPhoto[position][4].equalsIgnoreCase("Y")) {
				holder.iconLine.setVisibility(ImageView.INVISIBLE);
			} else {
				holder.iconLine.setVisibility(ImageView.VISIBLE);
				
			}			
			
			if (dataPhoto[position][9].equalsIgnoreCase("Y")) {
				holder.sendCheckBox.setChecked(true);
			}			
			
			Log.d("*PSWphotoList*", "Line= " + position+" dataPhoto[i][7]="+dataPhoto[position][7]);
			
			return view;
		}
		

		@Override
		public int getCount() {
			// Counts the outer dataList, the same list that searchListView passed in as itemList.
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}
		
		/**
		 * Decodes a downsampled thumbnail in two passes. The first pass reads only the image
		 * bounds. The second decodes with inSampleSize 8, so each side comes out about one eighth,
		 * e.g. 3200x2400 becomes 400x300. A missing or unopenable file returns null.
		 */
		private Bitmap decodeFile(File f) throws IOException {
			Bitmap b = null;

			try {
				// Decode image size
				BitmapFactory.Options o = new BitmapFactory.Options();
				// inJustDecodeBounds makes decodeStream fill outWidth and outHeight without
				// allocating pixels.
				o.inJustDecodeBounds = true;
				o.inDither = false;
				o.inPurgeable = true;
				o.inInputShareable = true;
				o.inTempStorage = new byte[32 * 1024];
				FileInputStream fis = new FileInputStream(f);
				BitmapFactory.decodeStream(fis, null, o);
				fis.close();

				int IMAGE_MAX_SIZE = photoWidth;
				int scale = 1;
				if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
					scale = (int) Math.pow(2,(int) Math.round(Math.log(IMAGE_MAX_SIZE / (double) Math.max(o.outHeight,	o.outWidth))/ Math.log(0.5)));
				}

				// Decode with a fixed inSampleSize
				BitmapFactory.Options o2 = new BitmapFactory.Options();
				o2.inSampleSize = 8;
				o2.inDither = false;
				o2.inPurgeable = true;
				o2.inInputShareable = true;
				o2.inTempStorage = new byte[32 * 1024]; 
				fis = new FileInputStream(f);
				b = BitmapFactory.decodeStream(fis, null, o2);
				fis.close();
			} catch (FileNotFoundException e){
			}
			return b;
		}
		
		/**
		 * Static notice dialog for the adapter, which cannot call the activity's own dialog
		 * methods from a static context.
		 */
		public static void showNoticeDialogBox(String title, String message, Context context ) {
			  
			  AlertDialog.Builder setupAlert = new AlertDialog.Builder(context)
			  .setTitle(title)
			  .setMessage(message)
			  .setPositiveButton("ตกลง",
			    new DialogInterface.OnClickListener(){
			     public void onClick(DialogInterface dialog, int whichButton){
			   }
			  });
			     setupAlert.show();
		}
		/**
		 * No filtering is offered; null is returned.
		 */
		@Override
		public Filter getFilter() {
			return null;
		}
		
		/**
		 * Holds a row's view references, which getView fills in, and the tag given at
		 * construction. The tag is the zero-based row index from getDataPhotoList and
		 * onActivityResult, or a one-based number from addNewPhotoSeries.
		 */
		static class ViewHolder {
			public ImageView photoImage;
			public TextView textLine;
			public TextView textLine2;
			public ImageView iconLine;
			public Button buttonLine;
	        public Button DbuttonLine;
			public String tagID;
			public String imgNo; 
			public CheckBox sendCheckBox;
			public ViewHolder(String _tagID) {
				tagID = _tagID;
			}	        
		}
	}//end  adaptor	

}
