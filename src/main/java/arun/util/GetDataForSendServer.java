/*
 * Serializes every record tied to one event key into one single-quoted text block, for a server
 * upload. getJSonListData walks table flags 1 to 6, pairing getTableName for the key with getSQL
 * for the query, and passes each cursor from queryData to getJSONFrmCursor. It then adds signature
 * images through getJSONSignImage and, when isSendImg is "Y", pictures through getJSONImageINFO.
 * getJSonListImage sends only the picture chosen by imageNo. The strSQL and errMsg fields are
 * instance state overwritten by each call, while context and dao are static and shared.
 */
package arun.util;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.util.Log;

import net.iharder.Base64;

import java.io.File;

/**
 * Builds a single-quoted, JSON-like string from the event tables that share one evnkeys value.
 * Text values have their backslashes and single quotes escaped; Base64 images go in as they are.
 */
public class GetDataForSendServer {
	/**
	 * queryData logs under this tag, so its messages appear alongside those of PartyInfoDAO.
	 */
	private static final String TAG = "PartyInfoDAO";
	private static final String TABLE_NAME = "EVENT_DETAIL";

	/**
	 * Static, so constructing another instance replaces the context and dao that every existing
	 * instance uses.
	 */
	private static Context context;
    private static GenericDAO dao;
    
    /**
     * Holds the last statement built by getSQL; an unknown flag leaves it unchanged, and that
     * older text is returned again.
     */
    private String strSQL = "";
    private String evnkeys = "";
    /**
     * getJSONImageINFO and getJSONSignImage clear it and then set it to any exception message.
     * getJSONFrmCursor and queryData never touch it.
     */
    public  String errMsg = "";  
    /**
     * Only "Y", in any letter case, adds the picture section.
     */
    private String isSendImg ="N";
    /**
     * Read only by getSQL(9), to pick a single image_no row.
     */
    private String imageNo = "";
	
	public GetDataForSendServer(Context _context, String ekeys, String ISSendImage, String ImageNo) {
		GetDataForSendServer.context = _context;
		evnkeys = ekeys;
		isSendImg = ISSendImage;
		imageNo = ImageNo;
		dao = GenericDAO.getInstance(GetDataForSendServer.context);
	}     

    public void setEvnkeys(String ekeys) {
    	evnkeys = ekeys;

	}   

    
	/**
	 * Gives the key written before each section. Flags 7 and 8 name EVENT_IMAGE_INFO and
	 * EVENT_SIGNIMG_INFO, while getSQL reads TXN_ClaimPicture and EVENT_PARTYINFO for them. Any
	 * other flag gives "".
	 */
	private String getTableName(int flag) {
		String strReturn ="";
		switch (flag)
		{
		 case 1:
			 strReturn = "EVENT_PARTYINFO";
			 break;
		 case 2:
			 strReturn = "EVENT_DAMAGE_INFO";
			 break;
		 case 3:
			 strReturn = "EVENT_DEDUCT_INFO";
			 break;
		 case 4: 
			 strReturn = "EVENT_DOCUMENT_INFO";
			 break;
		 case 5: 
			 strReturn = "EVENT_DRAG_INFO";
			 break;
		 case 6: 
			 strReturn = "EVENT_DETAIL";
			 break;
		   case 7: 
	                strReturn = "EVENT_IMAGE_INFO";
			 break;
		   case 8:
	                strReturn = "EVENT_SIGNIMG_INFO";
			 break;
		   		 
		}
		return strReturn;
	}
	/**
	 * Wraps the text in single quotes and doubles inner quotes, so O'Neil becomes 'O''Neil'. A
	 * null input becomes the literal 'null'.
	 */
	private static String sqlLiteral(String value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}
	/**
	 * Backslashes are doubled before quotes are escaped, so the backslash added for a quote is not
	 * doubled again: a\b'c becomes a\\b\'c. A null input gives the bare word null, which callers
	 * then wrap in quotes.
	 */
	private static String quotedText(String value) {
		if (value == null) return "null";
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}
	/**
	 * Flags 1 to 6 select all columns by evnkeys. Flags 7 and 9 match evnkeys against
	 * claim_corp_id, and 9 also matches image_no. Flag 8 takes only the key and signature columns.
	 */
	private String getSQL(int flag) {
		switch (flag)
		{
		 case 1:
			 strSQL = "select * from EVENT_PARTYINFO where evnkeys = " + sqlLiteral(evnkeys);
			 break;
		 case 2:
			 strSQL = "select * from EVENT_DAMAGE_INFO where evnkeys = " + sqlLiteral(evnkeys);
			 break;
		 case 3:
			 strSQL = "select * from EVENT_DEDUCT_INFO where evnkeys = " + sqlLiteral(evnkeys);
			 break;
		 case 4: 
			 strSQL = "select * from EVENT_DOCUMENT_INFO where evnkeys = " + sqlLiteral(evnkeys);
			 break;
		 case 5: 
			 strSQL = "select * from EVENT_DRAG_INFO where evnkeys = " + sqlLiteral(evnkeys);
			 break;
		 case 6: 
			 strSQL = "select * from EVENT_DETAIL where evnkeys = " + sqlLiteral(evnkeys);
			 break;
		 case 7: 
			 strSQL = "select claim_corp_id,img,image_name,image_type from TXN_ClaimPicture where claim_corp_id = " + sqlLiteral(evnkeys);
			 break;
		 case 8:
		         strSQL = "select evnkeys,party_keys, img_sign_Image,img_sign_svr,img_party_sign from EVENT_PARTYINFO where evnkeys = " + sqlLiteral(evnkeys);
			 break;
		 case 9: 
			 strSQL = "select claim_corp_id,image_type,image_name,img from TXN_ClaimPicture where claim_corp_id = " + sqlLiteral(evnkeys) + " AND image_no = " + sqlLiteral(imageNo) + " ";
			 break;
		   		 
		}
		return strSQL;
	}
	public String getJSonListData() {
    	
    	String strJSON ="{'dataset':{" ;
		String comma = "";
		Cursor cur;
		String commandText;
	
	// After the first pass comma is ",", so the six keys are separated, and the signature and
	// picture sections below also start with a comma.
	for (int i=1;i<=6;i++)
	{
	    	strJSON = strJSON + comma + "'" + getTableName(i)+ "':";
	    	commandText = getSQL(i);
			cur = queryData(commandText);
			strJSON = strJSON + getJSONFrmCursor(cur); 
			comma=",";
	}
	
	commandText = getSQL(8);
	cur = queryData(commandText);
	
	// The signature section is always added, even when it holds no rows, which gives [].
	strJSON = strJSON + comma + "'" + getTableName(8) + "':";
	strJSON = strJSON  + getJSONSignImage(cur);
	
	if (isSendImg.equalsIgnoreCase("Y") )
	{
		commandText = getSQL(7);
		cur = queryData(commandText);
		
		strJSON = strJSON + comma + "'" + getTableName(7) + "':";
		strJSON = strJSON  + getJSONImageINFO(cur);
	}
	strJSON = strJSON + "}}" ;
	return strJSON;
	}
	
	  /**
	   * When isSendImg is not "Y", this returns {'dataset':{}}. comma stays "", so the picture key
	   * follows the opening brace directly.
	   */
	  public String getJSonListImage() {
	    	
	    	String strJSON ="{'dataset':{" ;

		
	    		String comma = "";
			String commandText = "";
			Cursor cur;
		   
			if (isSendImg.equalsIgnoreCase("Y") )
			{
				commandText = getSQL(9);
				cur = queryData(commandText);
			
				strJSON = strJSON + comma + "'" + getTableName(7) + "':";
				strJSON = strJSON  + getJSONImageINFO(cur);
			}
			strJSON = strJSON + "}}" ;
			return strJSON;
	}
   
	/**
	 * Writes each row as {'col':'value',...} and separates rows with commas. An empty cursor gives
	 * []. A null cursor or any exception sets errMsg and closes whatever text has been built with
	 * ].
	 */
	public String getJSONImageINFO(Cursor cursor) {
			String strJSON ="[";
			String prefix = "";
			String future ="";
			String colname = "";
			String params ="";
			String picfile = "";
			String imgname ="";
			File file; 
			
			try {
				errMsg = "";
		   		if (cursor.moveToFirst()) {
		   			while (true){
		   				future ="";
		   				strJSON = strJSON + prefix +"{";
		   				int nCols = cursor.getColumnCount();  	
		   				for (int i = 0; i < nCols; i++) {
		   					colname = cursor.getColumnName(i);
		   					if (colname.equalsIgnoreCase("img") ) // get file img and convert to Base64
		   					{
		   						imgname = cursor.getString(i);
		   						// For evnkeys E1 and img a.jpg, the path is the external storage
		   						// root followed by /E1/picture/a.jpg. A missing file gives ''.
		   						picfile = Environment.getExternalStorageDirectory ().toString () + "/" + evnkeys + "/picture/" + imgname;
		   						file = new File (picfile);
		   						if (file.exists ()) {
		   							params = Base64.encodeFromFile(picfile);
		   						}else
		   						{
		   							params ="";
		   						}
		   					}else
		   					if (colname.equalsIgnoreCase("claim_corp_id"))
		   					{
		   						// claim_corp_id goes in unescaped; every other text column passes
		   						// through quotedText.
		   						params = cursor.getString(i);
		   					}else
		   					{
		   						params = quotedText(cursor.getString(i));
		   					}	
			                strJSON = strJSON + future +"'" + colname + "':";
			   				strJSON = strJSON + "'" + params + "'";
			   				future = ",";
		   				}
			   			strJSON = strJSON +"}";
		   			
		   			prefix = ",";
		   			// moveToNext returns false after the last row, which ends the row loop.
		   			if (!cursor.moveToNext()) break; // Terminate loop when no more rows exist
		      		}
            }	
		   		}catch (Exception e){
		   			errMsg = e.getMessage();
		   	    }
				
			strJSON = strJSON +"]";
			return strJSON;
	}
    
	
	/**
	 * Logs when there are no rows. On an exception it logs the SQL and returns null. dao.close()
	 * runs in every case before the cursor is handed back.
	 */
	public Cursor queryData(String commandSql) {
    	Cursor cursor = null;
    	String errMsg = "";
		try {
			cursor = dao.getData(commandSql);
			if (cursor.getCount() == 0) {
				Log.i(TAG, "getList():no record found.");
			}
		} catch (Exception err) {
			Log.i(TAG, "getInfo:" + commandSql + " error " + err.getMessage());
			errMsg = err.getMessage();
		} finally {
			dao.close();
		}
		errMsg = errMsg + "xxx";
		return cursor;
	}
	
	/**
	 * Only the evnkeys and party_keys columns are copied as text. Every other column is treated as
	 * a file name under the storage root's evnkeys folder, with no picture subfolder, and is sent
	 * as Base64, or as '' when the file is absent.
	 */
	public String getJSONSignImage(Cursor cursor) {
			String strJSON ="[";
			String prefix = "";
			String future ="";
			String colname = "";
			String params ="";
			String picfile = "";
			String imgname ="";
			File file; 
			
			try {
				errMsg = "";
		   		if (cursor.moveToFirst()) {
		   			while (true){
		   				future ="";
		   				strJSON = strJSON + prefix +"{";
		   				int nCols = cursor.getColumnCount();  	
		   				for (int i = 0; i < nCols; i++) {
		   					colname = cursor.getColumnName(i);
		   					
		   					if (colname.equalsIgnoreCase("evnkeys") || colname.equalsIgnoreCase("party_keys") || colname.equalsIgnoreCase("party_keys") ) {
		   						params = cursor.getString(i);
		   					}else {
					   		
				   					imgname = cursor.getString(i);
				   					picfile = Environment.getExternalStorageDirectory ().toString () + "/" + evnkeys + "/" + imgname;
				   					file = new File (picfile);
				   					if (file.exists ()) {
				   						params = Base64.encodeFromFile(picfile);
				   					}else
				   					{
				   						params ="";
				   					}
			   					
		   					}
		   					
		   					
			   				strJSON = strJSON + future +"'" + colname + "':";
			   				strJSON = strJSON + "'" + params + "'";
			   				future = ",";
		   				}
			   			strJSON = strJSON +"}";
		   			
		   			prefix = ",";
		   			if (!cursor.moveToNext()) break; // Terminate loop when no more rows exist
		      		}
            }	
		   		}catch (Exception e){
		   			errMsg = e.getMessage();
		   	    }
				
			strJSON = strJSON +"]";
			return strJSON;
	}
	
	/**
	 * Every column passes through quotedText, so a NULL column is written as 'null'. Exceptions
	 * are swallowed without touching errMsg, and the output is still closed with ].
	 */
	public String getJSONFrmCursor(Cursor cursor) {
			String strJSON ="[";
			String prefix = "";
			String future ="";
			String colname = "";
			String params ="";
			
			try {
		   		if (cursor.moveToFirst()) {
		   			while (true){
		   				future ="";
		   				strJSON = strJSON + prefix +"{";
		   				int nCols = cursor.getColumnCount();  	
		   				for (int i = 0; i < nCols; i++) {
		   					colname = cursor.getColumnName(i);
		   					params = quotedText(cursor.getString(i));
			                strJSON = strJSON + future +"'" + colname + "':";
			   				strJSON = strJSON + "'" + params + "'";
			   				future = ",";
		   				}
			   			strJSON = strJSON +"}";
		   			
		   			prefix = ",";
		   			if (!cursor.moveToNext()) break; // Terminate loop when no more rows exist
		      		}
            }	
		   		}catch (Exception e){
		   			e.getMessage();
		   	    }
				
			strJSON = strJSON +"]";
			return strJSON;
	}
}
