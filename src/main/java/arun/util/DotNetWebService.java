/*
 * Wraps calls to a SOAP 1.1 web service hosted on .NET, with one public method per remote
 * operation. Each method builds a SoapObject of named string properties, posts it with ksoap2 over
 * HTTP, and reads the response text. The namespace and URL live in static fields that the
 * constructor and getInstance reload from SettingsHelper, so all instances and the static
 * wsSetLocation3 share the endpoint loaded most recently. Methods declared to return JSONObject
 * pass the text through getJsonFromResult, which parses it and raises the service's own error
 * description unless the status code is "0"; the other methods hand the raw text back. Most
 * failures are logged and rethrown as a plain Exception carrying only the message, but
 * WS_getVolanteer and setUpdateLogAnd answer "N" instead, and wsSetLocation3 swallows socket
 * errors.
 */
package arun.util;

import android.content.Context;
import android.util.Log;

import java.net.SocketException;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class DotNetWebService {

	/**
	 * Each operation constant below is used twice: as the element name of the request SoapObject,
	 * and appended to NAMESPACE as the SOAPAction. Renaming one without matching the service's
	 * operation name breaks that call.
	 */
	private static final String CLOSEJOBWITHOUTSOURCE = "closeJobWithOutsource";
	
	private static final String SETUPDATELOGAND = "setUpdateLogAnd";
	
	/**
	 * Together with the two names below, this locates the status header in a JSON response:
	 * DataSet, then WS_RETURN_DATA inside it, then ws_return_code and ws_return_desc inside that.
	 */
	public static final String WS_RETURN_DESC_FIELD_NAME = "ws_return_desc";
	
	public static final String WS_RETURN_CODE_FIELD_NAME = "ws_return_code";
	
	public static final String SERVICE_HEADER_TABLE_NAME = "WS_RETURN_DATA";
	
	public static final String DATASET_NAME1 = "NewDataSet";
	
	public static final String DATASET_NAME = "DataSet";
	
	/**
	 * Not final: the constructor and getInstance overwrite it from settings. The value written
	 * here applies only until then, and every later request reads whatever was loaded last.
	 */
	private static String NAMESPACE = "http://www.vendor.example/";
	
	/**
	 * Public, static and reloaded from settings like NAMESPACE, so every instance and the static
	 * wsSetLocation3 post to the same, most recently loaded URL.
	 */
	public static String WEBSERVICE_URL = "http://claims.example/service.asmx?WSDL";

	private static final String WS_GETVOLANTEER = "WS_getVolanteer";
	
	private static final String WS_SAVEVOLANTEER = "WS_SaveVolanteer";
	
	private static final String WS_SAVEVOLANTEERFORTABLET = "WS_SaveVolunteerForTablet";

	private static final String WS_GET_EVENT_METHOD_NAME = "WS_GetEvent_For_Tablet";
	
	private static final String WS_GET_EVENT_COMFIRM_METHOD_NAME = "WS_GetEvent_Confirm";
	
	private static final String WS_GET_EVENT_CANCEL_METHOD_NAME = "WS_CancelEvent";
	
	private static final String WS_GET_TABLE_INFO = "WS_GetTableInfo";

	private static final String WS_GET_TABLE_EMPLOYEE = "WS_GetEmployee";
	
	private static final String WS_CHECK_VERSION_TABLET = "CheckVersionTablet";
	
	private static final String WS_UPDATE_EVENT_METHOD_NAME = "WS_Update_EventStatus";
	
	private static final String WS_UPDATE_EVENT = "WS_GetUpdateEvent";
	
	private static final String WS_SEND_EVENT = "WS_SendEvent";
	
	private static final String WS_SENDIMAGEDATA = "WS_SendImageData";
	
	private static final String WS_SEND_EVENT_APPOINTMENT = "WS_SendEventWithAppointment";
	
	private static final String WS_SendPhoto_METHOD_NAME = "";
	
	private static final String WS_GET_MASTER_TABLE = "WS_GetMasterTable";
	

	
	/**
	 * Set on the first getInstance call and returned unchanged afterwards.
	 */
	private static DotNetWebService instance = null;
	
	private static final String TAG = "DotNetWebService";
	
	/*
	 * Prefix that have within WebService's response 
	 */
	private static final String PREFIX_ERROR = "Error:";
	
	private static Context context;

	private static final String WS_SEND_LOCATION_METHOD_NAME1 = "SaveTrackingData3";
	
	/**
	 * Besides storing the context, this overwrites the shared namespace and URL right away.
	 * Constructing an instance directly therefore also changes the endpoint used by an existing
	 * singleton and by wsSetLocation3.
	 */
	public DotNetWebService(final Context context){
		DotNetWebService.context = context; 
		NAMESPACE = SettingsHelper.getWsNameSpace(context);
		WEBSERVICE_URL = SettingsHelper.getWsUrl(context);
	}
	
	/**
	 * Only the first call builds the instance; every call reads the service settings again.
	 */
	public static DotNetWebService getInstance(final Context context){
		if(instance == null){
			instance = new DotNetWebService(context);
		}
		// These fields are reloaded even when the instance already exists, so a changed setting is
		// used by the next request without building a new object.
		NAMESPACE = SettingsHelper.getWsNameSpace(context);
		WEBSERVICE_URL = SettingsHelper.getWsUrl(context);
		return instance;
	}

	/**
	 * Turns response text into the DataSet object, throwing when the status code in WS_RETURN_DATA
	 * is not "0". Example: {"DataSet":{"WS_RETURN_DATA":{"ws_return_code":"1","ws_return_desc":"No
	 * job"}}} throws an Exception whose message is "No job". The same text with code "0" returns
	 * the whole DataSet object.
	 */
	private JSONObject getJsonFromResult(String resultJsonAsText) throws Exception{
		JSONObject jsonDataSet;
		try {
			// Fails when the text is not a JSON object or has no "DataSet" object. The parse
			// error's message is logged and rethrown on its own, so the JSONException type is not
			// kept.
			jsonDataSet = new JSONObject(resultJsonAsText)
			.getJSONObject(DATASET_NAME);
		} catch (final Exception e) {
			Log.e(TAG, "resultJson.getJSONObject('DataSet'):" + e.getMessage());
			throw new Exception(e.getMessage());
		}
		try {
			// A DataSet without a WS_RETURN_DATA object, or a header without ws_return_code,
			// throws here. The catch below passes that message on.
			final JSONObject jsonWsReturnData = jsonDataSet.getJSONObject(SERVICE_HEADER_TABLE_NAME);
			
			// "0" means success, "1" carries an error description
			if (jsonWsReturnData.getString(WS_RETURN_CODE_FIELD_NAME).equals("0")){
				
			} else if (jsonWsReturnData.getString(WS_RETURN_CODE_FIELD_NAME).equals("1")){
				// Code "1" turns the service's description text into the exception message the
				// caller receives.
				throw new Exception(jsonWsReturnData.getString(WS_RETURN_DESC_FIELD_NAME));
			} else {
				// Any other code is rejected. For example, code "2" produces the message: Invalid
				// ws_return_code '2'.
				throw new Exception("Invalid " + WS_RETURN_CODE_FIELD_NAME + " '" + jsonWsReturnData.getString(WS_RETURN_CODE_FIELD_NAME) + "'");
			}
			// The whole DataSet is returned, header included, so callers read their data tables
			// from the same object.
			return jsonDataSet;
		} catch (final Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	private JSONObject getJsonFromResultVersion(String resultJsonAsText) throws Exception{
		JSONObject jsonDataSet;
		try {
			jsonDataSet = new JSONObject(resultJsonAsText)
			.getJSONObject(DATASET_NAME1);
		} catch (final Exception e) {
			Log.e(TAG, "resultJson.getJSONObject('NewDataSet'):" + e.getMessage());
			throw new Exception(e.getMessage());
		}
		try {
			final JSONObject jsonWsReturnData = jsonDataSet.getJSONObject("currentVersion");
			if (jsonWsReturnData.getString(WS_RETURN_CODE_FIELD_NAME).equals("0")){
				
			} else if (jsonWsReturnData.getString(WS_RETURN_CODE_FIELD_NAME).equals("1")){
				throw new Exception(jsonWsReturnData.getString(WS_RETURN_DESC_FIELD_NAME));
			} else {
				throw new Exception("Invalid " + WS_RETURN_CODE_FIELD_NAME + " '" + jsonWsReturnData.getString(WS_RETURN_CODE_FIELD_NAME) + "'");
			}
			return jsonDataSet;
		} catch (final Exception e) {
			throw new Exception(e.getMessage());
		}
	}
	
	
	
	/**
	 * Sends user_id as surveyorId and the month argument under the property name isAppointment.
	 * Returns the DataSet object only after getJsonFromResult has confirmed status "0".
	 */
	public JSONObject wsGetEvent(final String user_id, final String month) throws Exception{

		Log.d(TAG, "NAMESPACE=" +NAMESPACE + " wsGetEvent=>" + WEBSERVICE_URL + " Function="+WS_GET_EVENT_METHOD_NAME);
		
		final SoapObject soap = 
				new SoapObject(NAMESPACE, WS_GET_EVENT_METHOD_NAME);
		
		soap.addProperty("surveyorId", user_id);
		soap.addProperty("isAppointment", month);

		String resultAsJsonAsString = "";
		
		// A SOAP 1.1 envelope. Setting dotNet to true makes ksoap2 write the properties in the
		// namespace-qualified form that .NET ASMX services bind to their parameters.
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soap);
		HttpTransportSE androidHttpTransport;
		// The timeout is 60 * 1000 = 60000 milliseconds, so a reply slower than 60 seconds makes
		// call throw, and that lands in the catch below.
		androidHttpTransport = new HttpTransportSE(WEBSERVICE_URL, 60 * 1000);
		
		try {
			
			// The SOAPAction is NAMESPACE and the method name joined with no separator inserted,
			// so NAMESPACE must carry its own trailing separator.
			androidHttpTransport.call(NAMESPACE + WS_GET_EVENT_METHOD_NAME,
					envelope);
			
			// getResponse yields the first value in the response body and throws a SoapFault if
			// the service answered with a fault. toString gives the text that is parsed as JSON
			// next.
			resultAsJsonAsString = envelope.getResponse().toString();
			
			Log.i(TAG, "Result=" + resultAsJsonAsString + " Call=>"+WS_GET_EVENT_METHOD_NAME);
			

			return getJsonFromResult(resultAsJsonAsString);
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage() + " Call=>"+WS_GET_EVENT_METHOD_NAME);
			throw new Exception(e.getMessage());
		}
	}
	
	
	/**
	 * Confirms events for a surveyor. evnkeys is sent as evnkey and policyNo under the property
	 * name claimType, alongside location and version values from SettingsHelper. Returns the
	 * DataSet after the status check.
	 */
	public JSONObject wsGetEventConfirm(final String user_id, final String user_Name, final String evnkeys, final String policyNo) throws Exception{

		Log.d(TAG, "NAMESPACE=" +NAMESPACE + " wsGetEventConfirm=>" + WEBSERVICE_URL + " Function="+WS_GET_EVENT_METHOD_NAME);
		
		final SoapObject soap = 
				new SoapObject(NAMESPACE, WS_GET_EVENT_COMFIRM_METHOD_NAME);
		
		soap.addProperty("surveyorId", user_id);
		soap.addProperty("surveyorName", user_Name);
		soap.addProperty("evnkey", evnkeys);
		// These values come from the shared SettingsHelper instance when the request is built, not
		// from parameters, so they reflect whatever was stored there last.
		soap.addProperty("latitude", SettingsHelper.getInstance().getLatitude());
		soap.addProperty("longitude", SettingsHelper.getInstance().getLongitude());
		soap.addProperty("speed", SettingsHelper.getInstance().getSpeed());
		soap.addProperty("direction", SettingsHelper.getInstance().getDirection());
		soap.addProperty("nSatellites", SettingsHelper.getInstance().getnSatellites());
		soap.addProperty("tabletVersion", SettingsHelper.getInstance().getTabletVersion());
		soap.addProperty("claimType", policyNo);

		String resultAsJsonAsString = "";
		
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soap);
		HttpTransportSE androidHttpTransport;
		androidHttpTransport = new HttpTransportSE(WEBSERVICE_URL, 60 * 1000);
		
		try {
			
			androidHttpTransport.call(NAMESPACE + WS_GET_EVENT_COMFIRM_METHOD_NAME,
					envelope);
			
			resultAsJsonAsString = envelope.getResponse().toString();
			
			Log.i(TAG, "Result=" + resultAsJsonAsString + " Call=>"+WS_GET_EVENT_COMFIRM_METHOD_NAME);
			

			return getJsonFromResult(resultAsJsonAsString);
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage() + " Call=>"+WS_GET_EVENT_COMFIRM_METHOD_NAME);
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Same request shape as wsGetEventConfirm, with status sent as eventStatus and no claimType
	 * property. The DataSet is returned after the status check, and a non-"0" code is thrown.
	 */
	public JSONObject wsUpdateEventStatus(final String user_id, final String user_Name, final String evnkeys, final String status) throws Exception{
		
		Log.d(TAG, "NAMESPACE=" +NAMESPACE + " wsUpdateEventStatus=>" + WEBSERVICE_URL + " Function="+WS_UPDATE_EVENT_METHOD_NAME);
		
		final SoapObject soap = 
				new SoapObject(NAMESPACE, WS_UPDATE_EVENT_METHOD_NAME);
		
		soap.addProperty("surveyorId", user_id);
		soap.addProperty("surveyorName", user_Name);
		soap.addProperty("evnkey", evnkeys);
		soap.addProperty("eventStatus", status);
		// These are read from SettingsHelper at call time, as in wsGetEventConfirm.
		soap.addProperty("latitude", SettingsHelper.getInstance().getLatitude());
		soap.addProperty("longitude", SettingsHelper.getInstance().getLongitude());
		soap.addProperty("speed", SettingsHelper.getInstance().getSpeed());
		soap.addProperty("direction", SettingsHelper.getInstance().getDirection());
		soap.addProperty("nSatellites", SettingsHelper.getInstance().getnSatellites());
		soap.addProperty("tabletVersion", SettingsHelper.getInstance().getTabletVersion());
		
		String resultAsJsonAsString = "";
		
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soap);
		HttpTransportSE androidHttpTransport;
		androidHttpTransport = new HttpTransportSE(WEBSERVICE_URL, 60 * 1000);
		
		try {
			
			androidHttpTransport.call(NAMESPACE + WS_UPDATE_EVENT_METHOD_NAME,
					envelope);
			
			resultAsJsonAsString = envelope.getResponse().toString();
			
			Log.i(TAG, "Result=" + resultAsJsonAsString + " Call=>"+WS_UPDATE_EVENT_METHOD_NAME);
			
			
			return getJsonFromResult(resultAsJsonAsString);
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage() + " Call=>"+WS_UPDATE_EVENT_METHOD_NAME);
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Calls an operation that takes no parameters, so the request element is empty. The result
	 * goes through the same status check as wsGetEvent.
	 */
	public JSONObject wsGetTableInfo() throws Exception{
		
		Log.d(TAG, "NAMESPACE=" +NAMESPACE + " wsGetEvent=>" + WEBSERVICE_URL + " Function="+WS_GET_TABLE_INFO);
		
		final SoapObject soap = 
				new SoapObject(NAMESPACE, WS_GET_TABLE_INFO);
		

		String resultAsJsonAsString = "";
		
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soap);
		HttpTransportSE androidHttpTransport;
		androidHttpTransport = new HttpTransportSE(WEBSERVICE_URL, 60 * 1000);
		
		try {
			
			androidHttpTransport.call(NAMESPACE + WS_GET_TABLE_INFO,
					envelope);
			
			resultAsJsonAsString = envelope.getResponse().toString();
			
			Log.i(TAG, "Result=" + resultAsJsonAsString + " Call=>"+WS_GET_TABLE_INFO);
			
			
			return getJsonFromResult(resultAsJsonAsString);
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage() + " Call=>"+WS_GET_TABLE_INFO);
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * The whole tables argument travels as one string property, tableNames; how several names are
	 * separated is up to the caller and the service. The DataSet comes back after the status
	 * check.
	 */
	public JSONObject wsGetMasterTable(final String tables) throws Exception{
		
		Log.d(TAG, "NAMESPACE=" +NAMESPACE + " wsGetEvent=>" + WEBSERVICE_URL + " Function="+WS_GET_MASTER_TABLE);
		
		final SoapObject soap = 
				new SoapObject(NAMESPACE, WS_GET_MASTER_TABLE);
		
		soap.addProperty("tableNames", tables);
		
		String resultAsJsonAsString = "";
		
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soap);
		HttpTransportSE androidHttpTransport;
		androidHttpTransport = new HttpTransportSE(WEBSERVICE_URL, 60 * 1000);
		
		try {
			
			androidHttpTransport.call(NAMESPACE + WS_GET_MASTER_TABLE,
					envelope);
			
			resultAsJsonAsString = envelope.getResponse().toString();
			
			Log.i(TAG, "Result=" + resultAsJsonAsString + " Call=>"+WS_GET_MASTER_TABLE);
			
			
			return getJsonFromResult(resultAsJsonAsString);
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage() + " Call=>"+WS_GET_MASTER_TABLE);
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Returns the raw response text with no JSON parsing or status check. A status code of "1"
	 * inside that text therefore does not raise here, and the caller has to inspect it.
	 */
	public String wsGetCancelEvent(final String user_id, final String evnkeys) throws Exception{
		
		Log.d(TAG, "NAMESPACE=" +NAMESPACE + " WS_CancelEvent=>" + WEBSERVICE_URL + " Function="+WS_GET_EVENT_CANCEL_METHOD_NAME);
		
		final SoapObject soap = 
				new SoapObject(NAMESPACE, WS_GET_EVENT_CANCEL_METHOD_NAME);
		
		soap.addProperty("user_id", user_id);
		soap.addProperty("evnkeys", evnkeys);
		String resultAsJsonAsString = "";
		
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soap);
		HttpTransportSE androidHttpTransport;
		androidHttpTransport = new HttpTransportSE(WEBSERVICE_URL, 60 * 1000);
		
		try {
			
			androidHttpTransport.call(NAMESPACE + WS_GET_EVENT_CANCEL_METHOD_NAME,
					envelope);
			
			resultAsJsonAsString = envelope.getResponse().toString();
			
			Log.i(TAG, "Result=" + resultAsJsonAsString + " Call=>"+WS_GET_EVENT_CANCEL_METHOD_NAME);
			
			
			return resultAsJsonAsString;
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage() + " Call=>"+WS_GET_EVENT_CANCEL_METHOD_NAME);
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Posts the JsonData string as given together with evnkeys and isEnd. Returns the raw response
	 * text unchecked, while network and SOAP faults are still rethrown.
	 */
	public String wsSendEvent(final String user_id, final String JsonData, final String evnkeys, final String isEnd) throws Exception{
		
		Log.d(TAG, "NAMESPACE=" +NAMESPACE + " WS_SendEvent=>" + WEBSERVICE_URL + " Function="+WS_SEND_EVENT);
		
		final SoapObject soap = 
				new SoapObject(NAMESPACE, WS_SEND_EVENT);
		
		soap.addProperty("user_id", user_id);
		soap.addProperty("JsonData", JsonData);
		soap.addProperty("evnkeys", evnkeys);
		
		soap.addProperty("isEnd", isEnd);
		
		String resultAsJsonAsString = "";
		
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soap);
		HttpTransportSE androidHttpTransport;
		androidHttpTransport = new HttpTransportSE(WEBSERVICE_URL, 60 * 1000);
		
		try {
			
			androidHttpTransport.call(NAMESPACE + WS_SEND_EVENT,
					envelope);
			
			resultAsJsonAsString = envelope.getResponse().toString();
			
			Log.i(TAG, "Result=" + resultAsJsonAsString + " Call=>"+WS_SEND_EVENT);
			
			
			return resultAsJsonAsString;
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage() + " Call=>"+WS_SEND_EVENT);
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Sends claim_no under the property name docno together with imgname. Returns the raw response
	 * text without a status check.
	 */
	public String wsSendPhoto(final String reqno,final String claim_no, final String sys_id, final String main_id, final String sub_id, final String cust_type, final String cust_order, final String regno, final String imgdesc,final  String imgname, final String imgno, final String base64, final String Caller, final String latlong, final Context context) throws Exception{
		
		Log.d(TAG, "NAMESPACE=" +NAMESPACE + " WS_SendPhoto=>" + WEBSERVICE_URL + " Function="+WS_SendPhoto_METHOD_NAME);
		
		final SoapObject soap = 
				new SoapObject(NAMESPACE, WS_SendPhoto_METHOD_NAME);
		
		soap.addProperty("docno", claim_no);
		soap.addProperty("imgname", imgname);
		
		String resultAsJsonAsString = "";
		
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soap);
		HttpTransportSE androidHttpTransport;
		androidHttpTransport = new HttpTransportSE(WEBSERVICE_URL, 60 * 1000);
		
		try {
			
			androidHttpTransport.call(NAMESPACE + WS_SendPhoto_METHOD_NAME,
					envelope);
			
			resultAsJsonAsString = envelope.getResponse().toString();
			
			Log.i(TAG, "Result=" + resultAsJsonAsString + " Call=>"+WS_SendPhoto_METHOD_NAME);
			
			
			return resultAsJsonAsString;
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage() + " Call=>"+WS_SendPhoto_METHOD_NAME);
			throw new Exception(e.getMessage());
		}
	}
	
	
	/**
	 * Looks up an employee by the device IMEI string. The DataSet comes back after
	 * getJsonFromResult has accepted status "0".
	 */
	public JSONObject wsGetEmployee(final String imei) throws Exception{
		
		Log.d(TAG, "NAMESPACE=" +NAMESPACE + " wsGetEvent=>" + WEBSERVICE_URL + " Function="+WS_GET_TABLE_EMPLOYEE);
		
		final SoapObject soap = 
				new SoapObject(NAMESPACE, WS_GET_TABLE_EMPLOYEE);
		
		soap.addProperty("imei", imei);
		
		String resultAsJsonAsString = "";
		
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soap);
		HttpTransportSE androidHttpTransport;
		androidHttpTransport = new HttpTransportSE(WEBSERVICE_URL, 60 * 1000);
		
		try {
			
			androidHttpTransport.call(NAMESPACE + WS_GET_TABLE_EMPLOYEE,
					envelope);
			
			resultAsJsonAsString = envelope.getResponse().toString();
			
			Log.i(TAG, "Result=" + resultAsJsonAsString + " Call=>"+WS_GET_TABLE_EMPLOYEE);
			
			
			return getJsonFromResult(resultAsJsonAsString);
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage() + " Call=>"+WS_GET_TABLE_EMPLOYEE);
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Sends evnkeys alone and returns the DataSet after the status check. A non-"0" code surfaces
	 * as an Exception carrying the service's description.
	 */
	public JSONObject wsGetUpdateEvent(String evnkeys) throws Exception{
		
		Log.d(TAG, "NAMESPACE=" +NAMESPACE + " wsGetUpdateEvent=>" + WEBSERVICE_URL + " Function="+WS_UPDATE_EVENT);
		
		final SoapObject soap = 
				new SoapObject(NAMESPACE, WS_UPDATE_EVENT);
		
		soap.addProperty("evnkeys", evnkeys);
		
		String resultAsJsonAsString = "";
		
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soap);
		HttpTransportSE androidHttpTransport;
		androidHttpTransport = new HttpTransportSE(WEBSERVICE_URL, 60 * 1000);
		
		try {
			
			androidHttpTransport.call(NAMESPACE + WS_UPDATE_EVENT,
					envelope);
			
			resultAsJsonAsString = envelope.getResponse().toString();
			
			Log.i(TAG, "Result=" + resultAsJsonAsString + " Call=>"+WS_UPDATE_EVENT);
			
			
			return getJsonFromResult(resultAsJsonAsString);
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage() + " Call=>"+WS_UPDATE_EVENT);
			throw new Exception(e.getMessage());
		}
	}
	
	
	/**
	 * Sends ten string properties, adding the appointment place, date, time, remark and follow-up
	 * text to the event payload. Date and time formats are left to the caller and the service, and
	 * the raw response text is returned unchecked.
	 */
	public String wsSendEventWithAppointment(final String user_id,
											final String JsonData,
											final String evnkeys, 
											final String notice_no,
											final String appPlace, 
											final String appDate,
											final String appTime,
											final String appRemark, 
											final String follow_desc,
											final String isEnd) throws Exception{
		
		Log.d(TAG, "NAMESPACE=" +NAMESPACE + " WS_SendEventWithAppointment=>" 
					+ WEBSERVICE_URL + " Function="+WS_SEND_EVENT_APPOINTMENT);
		
		final SoapObject soap = 
				new SoapObject(NAMESPACE, WS_SEND_EVENT_APPOINTMENT);
		soap.addProperty("user_id", user_id);
		soap.addProperty("JsonData", JsonData);
		soap.addProperty("evnkeys", evnkeys);
		
		soap.addProperty("notice_no", notice_no);
		soap.addProperty("appPlace", appPlace);
		soap.addProperty("appDate", appDate);
		soap.addProperty("appTime", appTime);
		soap.addProperty("appRemark", appRemark);
		soap.addProperty("follow_desc", follow_desc);
		soap.addProperty("isEnd", isEnd);
		
		
		String resultAsJsonAsString = "";
		
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soap);
		HttpTransportSE androidHttpTransport;
		androidHttpTransport = new HttpTransportSE(WEBSERVICE_URL, 
										60 * 1000);
		
		try {
			
			androidHttpTransport.call(NAMESPACE + WS_SEND_EVENT_APPOINTMENT,
					envelope);
			
			resultAsJsonAsString = envelope.getResponse().toString();
			
			Log.i(TAG, "Result=" + resultAsJsonAsString + 
						" Call=>"+WS_SEND_EVENT_APPOINTMENT);
			
			
			return resultAsJsonAsString;
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage() + " Call=>"+WS_SEND_EVENT_APPOINTMENT);
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Sends userid and status and returns the raw text. Unlike WS_getVolanteer, failures here are
	 * rethrown rather than turned into "N".
	 */
	public String WS_SaveVolanteer(final String userid,final String status) throws Exception{
		
		Log.d(TAG, "NAMESPACE=" +NAMESPACE + " WS_SaveVolanteer=>" + WEBSERVICE_URL 
				+ " Function="+WS_SAVEVOLANTEER);
		
		final SoapObject soap = 
				new SoapObject(NAMESPACE, WS_SAVEVOLANTEER);
		
		soap.addProperty("userid", userid);
		soap.addProperty("status", status);
		
		String resultAsJsonAsString = "";
		
		final SoapSerializationEnvelope envelope 
				= new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soap);
		HttpTransportSE androidHttpTransport;
		androidHttpTransport = new HttpTransportSE(WEBSERVICE_URL, 60 * 1000);
		
		try {
			androidHttpTransport.call(NAMESPACE + WS_SAVEVOLANTEER,
					envelope);
			
			resultAsJsonAsString = envelope.getResponse().toString();
			
			Log.i(TAG, "Result=" + resultAsJsonAsString + " Call=>"
						+WS_SAVEVOLANTEER);
			
			
			return resultAsJsonAsString;
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage() + " Call=>"+WS_SAVEVOLANTEER);
			throw new Exception(e.getMessage());
		}
	}
	
	
	/**
	 * Same as WS_SaveVolanteer, with an extra zone_id property, and it calls its own operation.
	 */
	public String WS_SaveVolunteerForTablet(final String userid,final String status,final String zone_id) throws Exception{
		
		Log.d(TAG, "NAMESPACE=" +NAMESPACE + " WS_SaveVolanteer=>" + WEBSERVICE_URL 
				+ " Function="+WS_SAVEVOLANTEERFORTABLET);
		
		final SoapObject soap = 
				new SoapObject(NAMESPACE, WS_SAVEVOLANTEERFORTABLET);
		
		soap.addProperty("userid", userid);
		soap.addProperty("status", status);
		soap.addProperty("zone_id", zone_id);
		
		String resultAsJsonAsString = "";
		
		final SoapSerializationEnvelope envelope 
				= new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soap);
		HttpTransportSE androidHttpTransport;
		androidHttpTransport = new HttpTransportSE(WEBSERVICE_URL, 60 * 1000);
		
		try {
			androidHttpTransport.call(NAMESPACE + WS_SAVEVOLANTEERFORTABLET,
					envelope);
			
			resultAsJsonAsString = envelope.getResponse().toString();
			
			Log.i(TAG, "Result=" + resultAsJsonAsString + " Call=>"
						+WS_SAVEVOLANTEERFORTABLET);
			
			
			return resultAsJsonAsString;
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage() + " Call=>"+WS_SAVEVOLANTEERFORTABLET);
			throw new Exception(e.getMessage());
		}
	}
	
	
	/**
	 * Returns the raw response text. On any failure inside the try, such as a timeout, a SOAP
	 * fault or a network error, it returns "N" instead, so a service reply of exactly "N" looks
	 * the same to the caller.
	 */
	public String WS_getVolanteer(final String userid) throws Exception{
		
		Log.d(TAG, "NAMESPACE=" +NAMESPACE + " WS_getVolanteer=>" + WEBSERVICE_URL 
				+ " Function="+WS_GETVOLANTEER);
		
		final SoapObject soap = 
				new SoapObject(NAMESPACE, WS_GETVOLANTEER);
		
		soap.addProperty("userid", userid);
		
		String resultAsJsonAsString = "";
		
		final SoapSerializationEnvelope envelope 
				= new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soap);
		HttpTransportSE androidHttpTransport;
		androidHttpTransport = new HttpTransportSE(WEBSERVICE_URL, 60 * 1000);
		
		try {
			androidHttpTransport.call(NAMESPACE + WS_GETVOLANTEER,
					envelope);
			
			resultAsJsonAsString = envelope.getResponse().toString();
			
			Log.i(TAG, "Result=" + resultAsJsonAsString + " Call=>"
						+WS_GETVOLANTEER);
			
			
			return resultAsJsonAsString;
			
		} catch (Exception e) {
			// Any failure is reported as "N"
			resultAsJsonAsString="N";
		}
		// Reached only through the catch above, since a successful call returns from inside the
		// try.
		return resultAsJsonAsString;
	}
	
	
	/**
	 * Sends currentVersion and modelTablet, the latter as model, and returns the raw response text
	 * without parsing. Failures are rethrown.
	 */
	public String WS_checkversiontablet(final String currentVersion,final String modelTablet) throws Exception{
		
		Log.d(TAG, "NAMESPACE=" +NAMESPACE + " WS_checkversiontablet=>" + WEBSERVICE_URL + " Function="+WS_CHECK_VERSION_TABLET);
		
		final SoapObject soap = 
				new SoapObject(NAMESPACE, WS_CHECK_VERSION_TABLET);
		
		soap.addProperty("currentVersion", currentVersion);
		soap.addProperty("model", modelTablet);
		
		String resultAsJsonAsString = "";
		
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soap);
		HttpTransportSE androidHttpTransport;
		androidHttpTransport = new HttpTransportSE(WEBSERVICE_URL, 60 * 1000);
		
		try {
			
			androidHttpTransport.call(NAMESPACE + WS_CHECK_VERSION_TABLET,
					envelope);
			
			resultAsJsonAsString = envelope.getResponse().toString();
			
			Log.i(TAG, "Result=" + resultAsJsonAsString + " Call=>"+WS_CHECK_VERSION_TABLET);
			
			
			return resultAsJsonAsString;
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage() + " Call=>"+WS_GET_EVENT_METHOD_NAME);
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Sends four string properties and returns the raw response text unchecked. Failures are
	 * logged with the operation name and rethrown with only their message.
	 */
	public String WS_SendImageData(final String user_id,
								   	final String JsonData,
								   	final String evnkeys, 
								   	final String notice_no) throws Exception{
		
		Log.d(TAG, "NAMESPACE=" +NAMESPACE + " WS_SendImageData=>" + WEBSERVICE_URL
				+ " Function="+WS_SENDIMAGEDATA);
		
		final SoapObject soap = 
				new SoapObject(NAMESPACE, WS_SENDIMAGEDATA);
		
		soap.addProperty("user_id", user_id);
		soap.addProperty("JsonData", JsonData);
		soap.addProperty("evnkeys", evnkeys);
		soap.addProperty("notice_no", notice_no);
				
		String resultAsJsonAsString = "";
		
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soap);
		HttpTransportSE androidHttpTransport;
		androidHttpTransport = new HttpTransportSE(WEBSERVICE_URL, 60 * 1000);
		
		try {
			
			androidHttpTransport.call(NAMESPACE + WS_SENDIMAGEDATA,
					envelope);
			
			resultAsJsonAsString = envelope.getResponse().toString();
			
			Log.i(TAG, "Result=" + resultAsJsonAsString + " Call=>"
						+WS_SENDIMAGEDATA);
			
			return resultAsJsonAsString;
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage() + " Call=>" + WS_SENDIMAGEDATA);
			throw new Exception(e.getMessage());
		}
	}	
	
	/**
	 * Sends ten outsource details in the order shown, each as a string property, and returns the
	 * raw response text without a status check.
	 */
	public String closeJobWithOutsource(final String evnkeys, 
										final String user_id, 
										final String outsource_id, 
										final String outsource_name, 
										final String outsource_claimno, 
										final String outsource_receive, 
										final String outsource_tel, 
										final String outsource_svr, 
										final String outsource_svr_tel, 
										final String send_outsource_remark) throws Exception{
		
		Log.d(TAG, "NAMESPACE=" +NAMESPACE + " closeJobWithOutsource=>" + WEBSERVICE_URL
				+ " Function="+CLOSEJOBWITHOUTSOURCE);
		
		final SoapObject soap = 
				new SoapObject(NAMESPACE, CLOSEJOBWITHOUTSOURCE);
		
		soap.addProperty("evnkeys", evnkeys);
		soap.addProperty("user_id", user_id);
		soap.addProperty("outsource_id", outsource_id);
		soap.addProperty("outsource_name", outsource_name);
		soap.addProperty("outsource_claimno", outsource_claimno);
		soap.addProperty("outsource_receive", outsource_receive);
		soap.addProperty("outsource_tel", outsource_tel);
		soap.addProperty("outsource_svr", outsource_svr);
		soap.addProperty("outsource_svr_tel", outsource_svr_tel);
		soap.addProperty("send_outsource_remark", send_outsource_remark);
				
		String resultAsJsonAsString = "";
		
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soap);
		HttpTransportSE androidHttpTransport;
		androidHttpTransport = new HttpTransportSE(WEBSERVICE_URL, 60 * 1000);
		
		try {
			
			androidHttpTransport.call(NAMESPACE + CLOSEJOBWITHOUTSOURCE,
					envelope);
			
			resultAsJsonAsString = envelope.getResponse().toString();
			
			Log.i(TAG, "Result=" + resultAsJsonAsString + " Call=>"
						+CLOSEJOBWITHOUTSOURCE);
			
			return resultAsJsonAsString;
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage() + " Call=>" + CLOSEJOBWITHOUTSOURCE);
			throw new Exception(e.getMessage());
		}
	}
	
	/**
	 * Sends the coordinates, status, job count, evnkeys and two free-text fields, and returns the
	 * raw text. Like WS_getVolanteer, any failure inside the try yields "N" instead of an
	 * exception.
	 */
	public String setUpdateLogAnd(final String user_id,
								final String lat,
								final String lng,
								final String status,
								final String job_cnt,
								final String evnkeys,
								final String gpsText,
								final String wsText) throws Exception{
		
		Log.d(TAG, "NAMESPACE=" +NAMESPACE + " setUpdateLogAnd=>" + WEBSERVICE_URL
				+ " Function="+SETUPDATELOGAND);
		
		final SoapObject soap = 
				new SoapObject(NAMESPACE, SETUPDATELOGAND);
		
		soap.addProperty("user_id", user_id);
		soap.addProperty("lat", lat);
		soap.addProperty("lng", lng);
		soap.addProperty("status", status);
		soap.addProperty("job_cnt", job_cnt);
		soap.addProperty("evnkeys", evnkeys);
		soap.addProperty("gpsText", gpsText);
		soap.addProperty("wsText", wsText);
				
		String resultAsJsonAsString = "";
		
		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soap);
		HttpTransportSE androidHttpTransport;
		androidHttpTransport = new HttpTransportSE(WEBSERVICE_URL, 60 * 1000);
		
		try {
			
			androidHttpTransport.call(NAMESPACE + SETUPDATELOGAND,
					envelope);
			
			resultAsJsonAsString = envelope.getResponse().toString();
			
			Log.i(TAG, "Result=" + resultAsJsonAsString + " Call=>"
						+SETUPDATELOGAND);
			
			return resultAsJsonAsString;
			
		} catch (Exception e) {
			// Any failure is reported as "N"
			resultAsJsonAsString="N";
		}
		return resultAsJsonAsString;
	}
	
	
	/**
	 * A static method, so it needs no instance, but it reads the same static NAMESPACE and
	 * WEBSERVICE_URL. Without a prior construction or getInstance call, those still hold their
	 * initial values. layer_name is sent under the property name pdaversion.
	 */
	public static String  wsSetLocation3(String user_id, String speed, String latitude
										, String longitude, String layer_name,String satelliteCount
										, String evn_status, String evnkeys,
										String batteryLevel,
										String wirlessState,
										Context context) 
										throws Exception{
		
		Log.d(TAG, "NAMESPACE=" +
					NAMESPACE + " wsGetUpdateEvent1=>" + 
					WEBSERVICE_URL + " Function="+WS_SEND_LOCATION_METHOD_NAME1);
		
		final SoapObject soap = 
				new SoapObject(NAMESPACE, WS_SEND_LOCATION_METHOD_NAME1);
		
		soap.addProperty("userid", user_id);

		soap.addProperty("speed",speed);
		soap.addProperty("lat", latitude);
		soap.addProperty("lng", longitude);
		soap.addProperty("pdaversion", layer_name);
		soap.addProperty("satCnt", satelliteCount);
		soap.addProperty("event_status", evn_status);
		soap.addProperty("evnkeys", evnkeys);
		soap.addProperty("battery", batteryLevel);
		soap.addProperty("wirlessState", wirlessState);

		final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(soap);
		HttpTransportSE androidHttpTransport;
		// Declared before the try so that the empty initial value is what returns when a
		// SocketException is swallowed below.
		String resultAsJsonAsString = "";
		androidHttpTransport = new HttpTransportSE(WEBSERVICE_URL, 60 * 1000);
		
		try {

			 // A read timeout raises SocketTimeoutException, which is not a SocketException
			 // subclass. It skips the silent branch and is rethrown by the general catch. The
			 // SocketException catch must come first, since Java rejects a subclass catch placed
			 // after its superclass.
			 androidHttpTransport.call(NAMESPACE + WS_SEND_LOCATION_METHOD_NAME1, envelope);
			 resultAsJsonAsString =  envelope.getResponse().toString();
			 Log.i(TAG, "Result=" + resultAsJsonAsString + " Call=>"+WS_SEND_LOCATION_METHOD_NAME1);
		 
			 
		} catch (SocketException e) {
			// Network errors are ignored and an empty result is returned
			e.printStackTrace();
			
		} catch (Exception e) {
			Log.e(TAG, e.getMessage() + " Call=>"+WS_SEND_LOCATION_METHOD_NAME1);
			throw new Exception(e.getMessage());
		}
		// Returns the response text, or "" when a SocketException stopped the call before the
		// response was read.
		return resultAsJsonAsString;

	}
	
	
	
}
