/*
 * Runs the sign-in screen of a field app that also keeps reporting the device's GPS position to a
 * web service. A press on login runs CheckVersionAsyncTask, then GetVolunteerAsyncTask, then
 * Login, which checks the typed credentials against the locally stored employee row and opens
 * ClaimListActivity. Meanwhile GPS callbacks fill the m-prefixed fields and the latitude and
 * longitude views, while SendingCountDownTimer restarts itself and launches SendLocation on every
 * second expiry. SendLocation also sends battery and wifi state, which their own receivers keep
 * current. A child activity started with REQUEST_CODE can close this screen by returning
 * RESULT_CLOSE_APPLICATION.
 */
package arun.mtiuat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import arun.util.DotNetWebService;
import arun.util.EventDetailDAO;
import arun.util.GenericDAO;
import arun.util.Logger;
import arun.util.Logger.LogType;
import arun.util.SettingsHelper;
import arun.util.TransparentPanel;

import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Implements both GPS interfaces itself, so initGps can register this activity for fixes and for
 * chip status events, and onDestroy can remove both registrations.
 */
public class LoginActivity extends Activity implements GpsStatus.Listener,
		LocationListener {

	/**
	 * Request code for child activities; onActivityResult answers a RESULT_CLOSE_APPLICATION reply
	 * to it by passing the same code up and finishing.
	 */
	static final int REQUEST_CODE = 98;
	/**
	 * Request code for RegisterActivity; a RESULT_OK reply makes onActivityResult reload the
	 * stored user row into the form.
	 */
	static final int REQUEST_REGIST = 97;
	/**
	 * Result code that travels up the activity stack, so that each activity receiving it sets it
	 * again and finishes.
	 */
	static final int RESULT_CLOSE_APPLICATION = 99;

	private int currentStatus;
	private int lastStatus;
	private String currentJobId;

	/**
	 * Set to "LOCK", "ON" or "OFF" by setGpsStatus, and to "ON" by onLocationChanged.
	 */
	private String mState; // state of gps chip
	private String mDeviceTime; // device time
	/**
	 * Set at each fix, so that updateLastUpdateTime can subtract it and measure the age of the fix
	 * on the device clock alone.
	 */
	private long mClockSkew; // clock skew in ms, device time - gps time
	private String mTime; // gps time
	private String mSpeed;
	private String mLatitude;
	private String mLongitude;
	/**
	 * Refreshed every second by LastFixUpdater; it stays null until the first fix arrives.
	 */
	private String mTslf; // time since last fix in m:ss format
	/**
	 * -1 means no fix yet, and updateLastUpdateTime skips the elapsed-time text while the value is
	 * negative.
	 */
	private long mLastUpdateTime = -1;
	private String mAccuracy;
	private String mAltitude;
	private String mBearing;
	/**
	 * Copied as text from GpsStatus.getTimeToFirstFix each time setGpsStatus runs with the
	 * provider enabled.
	 */
	private String mTtff; // time to first fix

	private PowerManager mPowerManager;
	/**
	 * Screen-dim wake lock, acquired in onResume and released in onPause, so the screen stays on
	 * while this activity is in front.
	 */
	private PowerManager.WakeLock mWakeLock;
	/**
	 * Prefix that the background tasks put before an exception message; their onPostExecute
	 * methods detect it with startsWith("Error").
	 */
	private static final String PREFIX_ERROR = "Error:";
	/**
	 * Recounted by setGpsStatus, and sent as the satellite count by SendLocation and
	 * updateLocation.
	 */
	private int mSatInFix;
	private int mSatInSky;

	private DotNetWebService dotNetWebService;

	private Button loginButton;
	private Button registerButton;
	private Button testButton;
	private CheckBox gpsEnabledCheckBox;
	private TextView gpsInfoTextView;
	private EditText passwordEditText;
	private EditText userNameEditText;
	private TextView latitudeEditText;
	private TextView longitudeEditText;
	private EditText errorEditText;
	private TextView batterLevel;
	private ImageView iconImageView;

	private Cursor nameCursor = null;
	private Cursor userCursor = null;
	private Cursor evenKeyCursor = null;
	private TextView version;
	private LinearLayout layout_tab_two;
	private String username, password, name, userid, imei;
	/**
	 * Replaced in onCreate by the installed version name, then sent to the version check and the
	 * location service.
	 */
	private String pdaversion = "3.1";
	/**
	 * Reads the stored login row and updates the employee table; it is created in onCreate before
	 * any read.
	 */
	private GenericDAO genericDAO;
	private LinearLayout logo_wrapper, titleview;
	private String is_volunteer;
	private Button changePasswordButton;
	private final int MIN_DISTANCE = 500;
	private final int MIN_TIME = 30000;
	private Double lattitude = 13697200.0, longitude = 100515000.0;
	private LocationManager locationManager;

	private void initExtras() {
		Intent inboundIntent = getIntent();

		if (inboundIntent.getExtras() != null) {
			username = inboundIntent.getExtras().getString("USERNAME");
			password = inboundIntent.getExtras().getString("PASSWORD");
		}
	}

	/**
	 * Turns on GPS tracking only when the GPS provider is enabled, and sets gpsSupported so the
	 * checkbox handler and onCreate know whether tracking runs. When the provider is off, the user
	 * is offered the system location settings instead. Any exception, such as a missing
	 * permission, is logged and shown as a toast.
	 */
	private void initGps() {
		try {
			mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
			if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				writeLog(LogType.Information, "GPS", "initGps",
						"GPS is enabled", null);
				gpsSupported = true;
				// Zero minimum time and zero distance ask for every fix the chip produces.
				mLocationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 0, 0, this);
				mLocationManager.addGpsStatusListener(this);
				// LastFixUpdater reposts itself on this handler every second, so the time since
				// the last fix keeps ticking; onDestroy removes the callback.
				mHandler = new Handler();
				mLastFixUpdater = new LastFixUpdater();
				mHandler.post(mLastFixUpdater);
			} else {
				writeLog(LogType.Error, "GPS", "initGps", "GPS is disabled",
						null);
				showGPSDisabledAlertToUser();
			}
		} catch (Exception e) {
			writeLog(LogType.Error, "GPS", "initGps", "GPS is not support",
					e.getMessage());
			showToast(MessageFormat.format("{0} -> {1}", "GPS is not support",
					e.getMessage()));
		}
	}

	/**
	 * Shows a dialog that cannot be dismissed by back or outside taps: the positive button opens
	 * the system location settings, and the negative one only closes the dialog.
	 */
	private void showGPSDisabledAlertToUser() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder
				.setMessage(
						"ขณะนี้ GPS ของเครื่องปิดอยู่ "
								+ "คุณต้องการจะเปิดหรือไม่?")
				.setCancelable(false)
				.setPositiveButton("ต้องการ",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Intent callGPSSettingIntent = new Intent(
										Settings.ACTION_LOCATION_SOURCE_SETTINGS);
								startActivity(callGPSSettingIntent);
							}
						})
				.setNegativeButton(
						"ไม่ต้องการ",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});

		AlertDialog alert = alertDialogBuilder.create();
		alert.show();
	}

	// Refreshes the battery level on the UI thread
	private Runnable Timer_Tick = new Runnable() {
		public void run() {
			batteryLevel();
		}
	};
	/**
	 * Scheduled in onCreate to fire every 60 seconds, and cancelled in onDestroy.
	 */
	private Timer batteryTimer;
	/**
	 * Battery percentage as text, "-1" when the broadcast lacks a usable level or scale;
	 * SendLocation sends it, or "" when it was never set.
	 */
	private String batteryStatus;
	private final static int SHOW_LOGO = 1;
	private final static int SHOW_TRACKING = 2;
	private static PopupWindow popup;

	/**
	 * Settings panel shown by a tap on the logo; it holds the hide, database, setting and master
	 * buttons wired in InitAnimatePopupLog.
	 */
	private TransparentPanel popupAnimateLog;
	private Animation animHide, animShow;
	/**
	 * Source of pending work: the register button refuses to open when its list has rows, and
	 * SendLocation reads the current event key from it.
	 */
	private static EventDetailDAO eventDetailDao;
	private static Cursor currentCursor;
	private String docno;

	/**
	 * Option menu ids handled in onOptionsItemSelected; the database and setting items ask for the
	 * password first.
	 */
	private static final int GOTO_DB = Menu.FIRST;
	private static final int GOTO_SETTING = Menu.FIRST + 1;
	private static final int GOTO_MASTER = Menu.FIRST + 2;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Setup runs inside try so that a failure is only logged; the finally block still wires
		// the buttons, unless the layout did not even yield loginButton, in which case the
		// activity finishes.
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.login);

			// Keeps the wifi field current for SendLocation; the system delivers the sticky wifi
			// state broadcast on registration, so a value is there early.
			registerReceiver(mWifiStateChangedReceiver, new IntentFilter(
					"android.net.wifi.WIFI_STATE_CHANGED"));

			// Get an instance of the PowerManager
			mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);

			// Create a dim wake lock
			mWakeLock = mPowerManager.newWakeLock(
					PowerManager.SCREEN_DIM_WAKE_LOCK, getClass().getName());

			// Must run before the Logger is built, because the logger is named after imei.
			findDeviceID();

			genericDAO = new GenericDAO(this);
			eventDetailDao = new EventDetailDAO(this);

			GenericDAO.getInstance(LoginActivity.this).createDataBase();
			// writeLog calls before this line have no logger and fall into writeLog's catch.
			logger = new Logger(MessageFormat.format("{0}", imei));

			writeLog(LogType.Information, "APP", "onCreate", "Start", null);

			logo_wrapper = (LinearLayout) findViewById(R.id.logo_wrapper);
			layout_tab_two = (LinearLayout) findViewById(R.id.layout_tab_two);
			latitudeEditText = (TextView) findViewById(R.id.latitudeEditText);
			longitudeEditText = (TextView) findViewById(R.id.longitudeEditText);
			gpsEnabledCheckBox = (CheckBox) findViewById(R.id.gpsEnabledCheckBox);
			errorEditText = (EditText) findViewById(R.id.errorEditText);
			gpsInfoTextView = (TextView) findViewById(R.id.gpsInfoTextView);
			userNameEditText = (EditText) findViewById(R.id.userNameEditText);
			passwordEditText = (EditText) findViewById(R.id.passwordEditText);
			batterLevel = (TextView) findViewById(R.id.batterLevel);
			version = (TextView) findViewById(R.id.version);

			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			String versionName = pInfo.versionName;

			// pdaversion is then taken back from this text: "V. 3.2" split on spaces gives "3.2",
			// and a version name with a space keeps only its first word.
			version.setText("V. " + versionName);

			device = getDeviceName();
			pdaversion = version.getText().toString().split(" ")[1];

			loginButton = (Button) findViewById(R.id.loginButton);

			iconImageView = (ImageView) findViewById(R.id.logo);
			// InitAnimatePopupLog first hides the panel and rewires its buttons, so the show
			// animation and VISIBLE must follow it.
			iconImageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					InitAnimatePopupLog();
					popupAnimateLog.startAnimation(animShow);
					popupAnimateLog.setVisibility(View.VISIBLE);
				}
			});

			initGps();

			// The send timer starts even when GPS is off; a send then uses whatever the latitude
			// and longitude views hold.
			counter.start();

			// Pre-fills the form from the first stored login row; userid, name and is_volunteer
			// read here are used later by the login tasks and by the change-password intent.
			userCursor = genericDAO.getLoginName();

			if (userCursor.getCount() > 0) {
				if (userCursor.moveToFirst()) {
					userNameEditText.setText(userCursor.getString(userCursor
							.getColumnIndex("user_name")));
					userid = userCursor.getString(userCursor
							.getColumnIndex("user_id"));
					name = userCursor.getString(userCursor
							.getColumnIndex("name_t"));
					is_volunteer = userCursor.getString(userCursor
							.getColumnIndex("is_volunteer"));
				}
				userCursor.close();
			}

		} catch (Exception e1) {
			Log.e("LoginActivity", "onCreate", e1);
		} finally {
			// Returning from finally ends onCreate here, so no listener is attached when the
			// layout failed to load.
			if (loginButton == null) {
				finish();
				return;
			}

			// Checking the box tries to start GPS if needed and starts the send timer, or unchecks
			// the box again if GPS still cannot run; unchecking cancels the timer, and a failed
			// cancel puts the check back.
			gpsEnabledCheckBox
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {

							if (isChecked) {

								if (!gpsSupported) {
									initGps();
								}

								if (gpsSupported) {
									counter.start();
									writeLog(LogType.Information, "APP",
											"gpsEnabledCheckBox.onCheckedChanged",
											"Timer is started", null);
								} else
									gpsEnabledCheckBox.setChecked(false);
							} else {

								if (gpsSupported) {

									try {

										counter.cancel();
										writeLog(LogType.Information, "APP",
												"gpsEnabledCheckBox.onCheckedChanged",
												"Timer is stoped", null);
									} catch (Exception e) {
										gpsEnabledCheckBox.setChecked(true);
									}
								}
							}
						}
					});

			// Starts the login chain: the version check runs first and, on success, leads to the
			// volunteer check and then to Login.
			loginButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					new CheckVersionAsyncTask().execute("");
				}
			});

			changePasswordButton = (Button) findViewById(R.id.changePasswordButton);
			// Opens ChangePasswordActivity with REQUEST_CODE, so a close result from it also
			// closes this screen.
			changePasswordButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent changePasswordIntent = new Intent(
							LoginActivity.this, ChangePasswordActivity.class);

					Bundle bundle = new Bundle();

					bundle.putString("USERID", userid);

					bundle.putString("PASSWORD", password);

					changePasswordIntent.putExtras(bundle);

					startActivityForResult(changePasswordIntent, REQUEST_CODE);
				}
			});

			registerButton = (Button) findViewById(R.id.registerButton);
			registerButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Registration is refused while the event detail list has any row; otherwise
					// RegisterActivity opens with the device id and replies under REQUEST_REGIST.
					currentCursor = eventDetailDao.getList();

					if (currentCursor.getCount() > 0) {

						showYesNoDialogBoxOfDialog("แจ้งเตือน",
								"ยังมีงานค้างอยู่ไม่สามารถทำการ Register ได้",
								0);
					} else {

						Intent registerIntent = new Intent(LoginActivity.this,
								RegisterActivity.class);

						Bundle bundle = new Bundle();

						bundle.putString("IMEI", imei);

						registerIntent.putExtras(bundle);

						startActivityForResult(registerIntent, REQUEST_REGIST);
					}
				}
			});

			testButton = (Button) findViewById(R.id.testButton);
			testButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					
					// The claim count is read on the UI thread before the task starts, because
					// TestAsyncTask sends it from its background thread.
					count = eventDetailDao.countClaim();

					new TestAsyncTask().execute("");
				}
			});

			// Attached before this call, the checkbox listener fires here if the state changes,
			// which may start the send timer again; the box stays hidden either way.
			gpsEnabledCheckBox.setChecked(gpsSupported);
			gpsEnabledCheckBox.setVisibility(View.INVISIBLE);

			try {

				GenericDAO.getInstance(LoginActivity.this).createDataBase();
			} catch (Exception e) {
			}

			// The timer thread only posts Timer_Tick to the UI thread through TimerMethod,
			// starting at once and repeating every minute.
			batteryTimer = new Timer();
			batteryTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					TimerMethod();
				}
			}, 0, 60000);

			// Prepares the hidden settings panel so its buttons work before the first tap on the
			// logo.
			InitAnimatePopupLog();
		}
	}

	/**
	 * Builds a display name such as "Samsung SM-G900" from manufacturer "samsung" and model
	 * "SM-G900"; when the model already begins with the manufacturer (a case-sensitive test), only
	 * the model is used, capitalized.
	 */
	public String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	/**
	 * Returns "" for null or empty input, the string itself when it already starts upper case, and
	 * otherwise upper-cases only the first character.
	 */
	private String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	private boolean VerifyPeopleID(String PID) {

		boolean result = false;
		int PIDDevide;
		String s = "1100000000008";

		if (s.trim().length() == 13) {
			PIDDevide = 0;
			for (int i = 0; i < s.length() - 1; i++) {
				PIDDevide = PIDDevide
						+ (Integer.parseInt(s.substring(i, i + 1)) * (13 - i));
			}

			PIDDevide = 11 - (PIDDevide % 11);

			try {

				if ((s.substring(12, 13).equals(Integer.toString(PIDDevide)))) {
					result = true;
				}
			} catch (Exception ex) {
			}
		}
		return result;
	}

	/**
	 * Last step of the login chain: reads the stored user name and password from the first login
	 * row and compares them with the typed ones. A match stores the surveyor data in
	 * SettingsHelper and opens ClaimListActivity with REQUEST_CODE; a mismatch shows an error
	 * dialog.
	 */
	private void Login() {

		String _username = userNameEditText.getText().toString();
		String _password = passwordEditText.getText().toString();

		nameCursor = genericDAO.getLoginName();

		if (nameCursor.getCount() > 0) {

			if (nameCursor.moveToFirst()) {

				username = nameCursor.getString(nameCursor
						.getColumnIndex("user_name"));

				password = nameCursor.getString(nameCursor
						.getColumnIndex("password"));
			}
			nameCursor.close();
		}

		// Both values must match exactly, with case; when the stored fields were never set they
		// are null, equals returns false, and the error dialog shows.
		if (_password.equals(password) && _username.equals(username)) {

			if (nameCursor.getCount() > 0) {

				if (nameCursor.moveToFirst()) {

					// Puts the surveyor id and name into the SettingsHelper singleton before the
					// claim list opens, so the next screens can read them there.
					SettingsHelper.getInstance().setSurveyorId(
							SettingsHelper.getSurveyorCode(getBaseContext()));

					SettingsHelper.getInstance().setSurveyorName("สมชาย");

					Intent loginIntent = new Intent(LoginActivity.this,
							ClaimListActivity.class);

					Bundle bundle = new Bundle();

					// The extras carry the user id and the name_t value read in onCreate or after
					// registration, not the typed user name.
					bundle.putString("USERID", userid);

					bundle.putString("USERNAME", name);

					loginIntent.putExtras(bundle);

					this.startActivityForResult(loginIntent, REQUEST_CODE);

				} else {

					showYesNoDialogBoxOfDialog("กรุณาตรวจสอบ",
							"เกิดการผิดพลาดในการเข้าสู่ระบบ", 0);
				}
			}
			nameCursor.close();

		} else {

			showYesNoDialogBoxOfDialog("กรุณาตรวจสอบ",
					"เกิดการผิดพลาดในการเข้าสู่ระบบ", 0);
		}
	}

	private void showYesNoDialogBoxBack(String title, String message) {
		AlertDialog.Builder setupAlert = new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("ใช่",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								setResult(RESULT_CLOSE_APPLICATION);
								finish();
							}
						})
				.setNegativeButton("ไม่ใช่",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						});

		setupAlert.show();
	}

	/**
	 * Runs on the battery Timer thread, so it only hands Timer_Tick to the UI thread, where the
	 * text view may be changed.
	 */
	private void TimerMethod() {
		this.runOnUiThread(Timer_Tick);
	}

	/**
	 * Reads the battery once per call: it registers a one-shot receiver for the sticky battery
	 * broadcast, which is delivered at once, and the receiver unregisters itself on arrival.
	 */
	private void batteryLevel() {
		BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				// Unregistering first keeps each minute's receiver from staying registered and
				// stacking up.
				context.unregisterReceiver(this);
				int rawlevel = intent.getIntExtra("level", -1);
				int scale = intent.getIntExtra("scale", -1);
				int level = -1;
				// Scales the raw level to a percentage with integer division, e.g. level 3 of
				// scale 4 gives 300 / 4 = 75; a missing level or a zero scale leaves -1.
				if (rawlevel >= 0 && scale > 0) {
					level = (rawlevel * 100) / scale;
				}
				batteryStatus = String.valueOf(level);
				batterLevel.setText(batteryStatus + "%");
			}
		};
		IntentFilter batteryLevelFilter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(batteryLevelReceiver, batteryLevelFilter);
	}

	/**
	 * Shows a message with one confirm button, which then calls showDialog with the given id;
	 * every caller in this class passes 0.
	 */
	private void showYesNoDialogBoxOfDialog(String title, String message,
			final int dialogId) {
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
	 * Offers the download page held in link, which CheckVersionAsyncTask filled; choosing later
	 * continues the login chain with the volunteer check, so an old version can still sign in.
	 */
	private void linkDialogBoxOfDialog(String title, String message,
			final int dialogId) {
		AlertDialog.Builder setupAlert = new AlertDialog.Builder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("ตกลง",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {

								Intent i = new Intent(Intent.ACTION_VIEW);
								i.setData(Uri.parse(link));
								startActivity(i);
							}
						})
				.setNegativeButton("ภายหลัง",
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {

								new GetVolunteerAsyncTask().execute("");
							}
						});

		setupAlert.show();
	}

	/**
	 * Looks up the settings panel, loads its show and hide animations, hides it and attaches the
	 * click handlers of its four buttons. It runs at the end of onCreate and again on every tap on
	 * the logo, each time replacing the listeners.
	 */
	private void InitAnimatePopupLog() {

		popupAnimateLog = (TransparentPanel) findViewById(R.id.popup_setting);
		animShow = AnimationUtils.loadAnimation(this, R.anim.popup_show);
		animHide = AnimationUtils.loadAnimation(this, R.anim.popup_hide);

		popupAnimateLog.setVisibility(View.GONE);

		final Button hideButton = (Button) findViewById(R.id.hideButton);
		hideButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				popupAnimateLog.startAnimation(animHide);
				popupAnimateLog.setVisibility(View.GONE);
			}
		});

		final Button dbButton = (Button) findViewById(R.id.dbButton);
		dbButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				popupAnimateLog.startAnimation(animHide);
				popupAnimateLog.setVisibility(View.GONE);

				AlertDialog.Builder alert = new AlertDialog.Builder(
						LoginActivity.this);

				alert.setTitle("Alert Dialog");
				alert.setMessage("Enter Your Password Here");

				final EditText input = new EditText(LoginActivity.this);
				alert.setView(input);

				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								// Opens the database screen only when the typed text equals the
								// fixed word, ignoring case; anything else shows an error dialog.
								if (input.getEditableText().toString()
										.equalsIgnoreCase("claim")) {

									goToTest();
								} else {

									showYesNoDialogBoxOfDialog("กรุณาตรวจสอบ",
											"คุณกรอกรหัสไม่ถูกต้อง",
											0);
								}
							}
						});

				alert.setNegativeButton("CANCEL",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.cancel();
							}
						});

				AlertDialog alertDialog = alert.create();
				alertDialog.show();
			}
		});

		final Button settingButton = (Button) findViewById(R.id.settingButton);
		settingButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				popupAnimateLog.startAnimation(animHide);
				popupAnimateLog.setVisibility(View.GONE);

				AlertDialog.Builder alert = new AlertDialog.Builder(
						LoginActivity.this);

				alert.setTitle("Alert Dialog");
				alert.setMessage("Enter Your Password Here");

				final EditText input = new EditText(LoginActivity.this);
				alert.setView(input);

				alert.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {

								// Same fixed-word check as the database button, leading to the
								// setting screen.
								if (input.getEditableText().toString()
										.equalsIgnoreCase("claim")) {

									goToSetting();
								} else {

									showYesNoDialogBoxOfDialog("กรุณาตรวจสอบ",
											"คุณกรอกรหัสไม่ถูกต้อง",
											0);
								}
							}
						});

				alert.setNegativeButton("CANCEL",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.cancel();
							}
						});

				AlertDialog alertDialog = alert.create();
				alertDialog.show();
			}
		});

		final Button updateMasterButton = (Button) findViewById(R.id.updateMasterButton);
		updateMasterButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				popupAnimateLog.startAnimation(animHide);
				popupAnimateLog.setVisibility(View.GONE);

				// Master data opens without any password prompt.
				goToMaster();
			}
		});
	}

	/**
	 * Stores the telephony device id in imei and returns it; onCreate uses it to name the logger
	 * and the register button passes it to RegisterActivity.
	 */
	protected String findDeviceID() {

		TelephonyManager m_telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		imei = m_telephonyManager.getDeviceId();
		return imei;
	}

	/**
	 * Besides the toast, the message is kept in errorEditText, whose text TestAsyncTask later
	 * sends to the server.
	 */
	private void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		errorEditText.setText(message);
		errorEditText.postInvalidate();
	}

	private Logger logger;

	/**
	 * Logging must never break the caller: a failure while appending is only shown to the user
	 * through showToast.
	 */
	private void writeLog(LogType logType, String category, String methodName,
			String message, String exception) {
		try {
			logger.appendLog(logType, category, methodName, message, exception);
		} catch (Exception e) {
			showToast(e.toString());
		}
	}

	private void addMessageIntoListView(String message) {
	}

	private LocationManager mLocationManager = null;
	private Handler mHandler;
	private LastFixUpdater mLastFixUpdater;

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Releasing a lock that is not held throws, and the catch absorbs it.
			mWakeLock.release();
			writeLog(LogType.Information, "GPS", "onPause", null, null);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// After the acquire, the satellite counts are refreshed, since the GPS state may have
			// changed while the activity was in the background.
			mWakeLock.acquire();
			writeLog(LogType.Information, "GPS", "onResume", null, null);
			setGpsStatus();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onStop() {
		writeLog(LogType.Information, "GPS", "onStop", null, null);
		super.onStop();
	}

	/**
	 * Stops the battery timer and the last-fix updater, then removes both GPS registrations; when
	 * initGps never got a LocationManager, the removal fails and the catch absorbs it.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (batteryTimer != null)
			batteryTimer.cancel();
		if (mHandler != null)
			mHandler.removeCallbacks(mLastFixUpdater);
		try {

			mLocationManager.removeGpsStatusListener(this);
			mLocationManager.removeUpdates(this);
			writeLog(LogType.Information, "GPS", "onDestroy", null, null);
		} catch (Exception e) {
		}
	}

	/**
	 * The three provider callbacks react only to the GPS provider, logging the event and
	 * recounting satellites through setGpsStatus.
	 */
	@Override
	public void onProviderDisabled(String provider) {
		try {
			if (LocationManager.GPS_PROVIDER.equals(provider)) {
				writeLog(LogType.Information, "GPS", "onProviderDisabled",
						null, null);
				setGpsStatus();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onProviderEnabled(String provider) {
		try {
			if (LocationManager.GPS_PROVIDER.equals(provider)) {
				writeLog(LogType.Information, "GPS", "onProviderEnabled", null,
						null);
				setGpsStatus();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		try {
			if (LocationManager.GPS_PROVIDER.equals(provider)) {
				writeLog(LogType.Information, "GPS", "onStatusChanged", null,
						null);
				setGpsStatus();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Formats the age of the last fix as m:ss. Since mClockSkew equals the device time at the fix
	 * minus the fix time, now - mLastUpdateTime - mClockSkew is the device time elapsed since that
	 * fix.
	 */
	private void updateLastUpdateTime() {
		try {
			long t;
			long sec;
			long min;
			if (mLastUpdateTime >= 0) {
				// For example 75,400 ms elapsed divides to 75 seconds, giving min 1, sec 15 and
				// the text "1:15"; the division already truncates, so Math.round adds nothing.
				t = Math.round((System.currentTimeMillis() - mLastUpdateTime - mClockSkew) / 1000);
				sec = t % 60;
				min = t / 60;
				mTslf = String.format("%d:%02d", min, sec);
			}
			// The device time is refreshed every call, even before the first fix.
			mDeviceTime = String.valueOf(System.currentTimeMillis());
		} catch (Exception e) {
		}
	}

	/**
	 * Builds the one-line diagnostic text that is logged with each location update and each send;
	 * fields never set print as "null", and a lastStatus matching none of the three provider
	 * constants prints as an empty label.
	 */
	private String getGpsInfo() {
		String returnValue = "";
		returnValue = "last status "
				+ String.valueOf(lastStatus == LocationProvider.TEMPORARILY_UNAVAILABLE ? "Temporarily unavailable"
						: lastStatus == LocationProvider.OUT_OF_SERVICE ? "Out of service"
								: lastStatus == LocationProvider.AVAILABLE ? "Available"
										: "");
		returnValue += ", satellite in sky "
				+ String.valueOf(mSatInSky);
		returnValue += ", satellite in fix "
				+ String.valueOf(mSatInFix);
		returnValue += ", state " + mState;
		returnValue += ", gps time " + mTime;
		returnValue += ", device time " + mDeviceTime;
		returnValue += ", time to first fix " + mTtff;
		returnValue += ", time since last fix " + mTslf;
		returnValue += ", last update time " + mLastUpdateTime;
		returnValue += ", clock skew " + mClockSkew;
		returnValue += ", latitude " + mLatitude;
		returnValue += ", longitude " + mLongitude;
		returnValue += ", accuracy " + mAccuracy;
		returnValue += ", altitude " + mAltitude;
		returnValue += ", bearing " + mBearing;
		returnValue += ", speed " + mSpeed;

		return returnValue;
	}

	/**
	 * Recounts the satellites the chip reports and how many were used in the last fix, derives
	 * mState, records the time to first fix, then logs the summary and shows it in
	 * gpsInfoTextView. With the provider off, both counts stay 0 and the state is "OFF". Any
	 * exception is absorbed.
	 */
	protected void setGpsStatus() {
		try {
			mSatInSky = 0;
			mSatInFix = 0;

			if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				// Passing the previous GpsStatus lets the LocationManager fill that object again
				// rather than allocate a new one.
				mGpsStatus = mLocationManager.getGpsStatus(mGpsStatus);
				Iterable<GpsSatellite> sats = mGpsStatus.getSatellites();
				Iterator<GpsSatellite> i = sats.iterator();
				mSatInSky = 0;
				mSatInFix = 0;
				while (i.hasNext()) {
					GpsSatellite s = i.next();
					mSatInSky++;
					if (s.usedInFix())
						mSatInFix++;
				}

				// With minimumFixedSatellite at 1, a single satellite used in the fix already
				// gives "LOCK".
				mState = (mSatInFix >= minimumFixedSatellite) ? "LOCK" : "ON";
				String message = MessageFormat.format(
						"in sky {0}, in fix {1}, state {2}", mSatInSky,
						mSatInFix, mState);
				mTtff = String.valueOf(mGpsStatus.getTimeToFirstFix());
				writeLog(LogType.Information, "GPS", "setGpsStatus", message,
						null);
				gpsInfoTextView.setText(message);
				gpsInfoTextView.postInvalidate();
			} else {
				mState = "OFF";
				String message = MessageFormat.format(
						"in sky {0}, in fix {1}, state {2}", mSatInSky,
						mSatInFix, mState);
				writeLog(LogType.Error, "GPS", "setGpsStatus", message, null);
				gpsInfoTextView.setText(message);
				gpsInfoTextView.postInvalidate();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Copies each value of the fix into its string field, logs the full GPS summary, shows
	 * latitude and longitude on screen and publishes position, speed, bearing and fixed-satellite
	 * count through SettingsHelper for other screens.
	 */
	private void updateLocation(Location loc) {
		try {
			mLatitude = String.valueOf(loc.getLatitude());
			mLongitude = String.valueOf(loc.getLongitude());
			mAccuracy = String.valueOf(loc.getAccuracy());
			mAltitude = String.valueOf(loc.getAltitude());
			mBearing = String.valueOf(loc.getBearing());
			mSpeed = String.valueOf(loc.getSpeed());
			mTime = String.valueOf(loc.getTime());
			writeLog(LogType.Information, "GPS", "updateLocation",
					getGpsInfo(), null);
			latitudeEditText.setText(mLatitude);
			latitudeEditText.postInvalidate();
			longitudeEditText.setText(mLongitude);
			longitudeEditText.postInvalidate();
			// The bearing is stored as the direction, and the count from the last setGpsStatus as
			// the satellite number.
			SettingsHelper.getInstance().setLatitude(mLatitude);
			SettingsHelper.getInstance().setLongitude(mLongitude);
			SettingsHelper.getInstance().setSpeed(mSpeed);
			SettingsHelper.getInstance().setDirection(mBearing);
			SettingsHelper.getInstance().setnSatellites(
					String.valueOf(mSatInFix));

		} catch (Exception e) {
		}
	}

	/**
	 * Handles a new fix: it logs the counts from the last satellite scan and stores the location,
	 * then records the fix time and clock skew so the last-fix age starts again from 0:00.
	 */
	public void onLocationChanged(Location loc) {
		try {
			mState = "ON";
			String message = MessageFormat.format(
					"in sky {0}, in fix {1}, state {2}", String
							.valueOf(mSatInSky), String.valueOf(mSatInFix),
					mState.toUpperCase());
			writeLog(LogType.Information, "GPS", "onLocationChanged", message,
					null);
			updateLocation(loc);
			// The fix time comes from the GPS clock, while currentTimeMillis comes from the
			// device, so the skew covers any difference between the two clocks.
			mLastUpdateTime = loc.getTime();
			mClockSkew = System.currentTimeMillis() - mLastUpdateTime;

			updateLastUpdateTime();

			gpsInfoTextView.setText(message);
			gpsInfoTextView.postInvalidate();
		} catch (Exception e) {
		}
	}

	/**
	 * Stores the raw event value in lastStatus, which getGpsInfo and the send timer read, shows a
	 * toast for the three values it recognises and always recounts the satellites.
	 */
	public void onGpsStatusChanged(int state) {
		try {
			lastStatus = state;
			switch (lastStatus) {
			case LocationProvider.OUT_OF_SERVICE:
				writeLog(LogType.Error, "GPS", "onGpsStatusChanged",
						"Out of service", null);
				showToast("Out of service");
				break;
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				writeLog(LogType.Error, "GPS", "onGpsStatusChanged",
						"Temporarily unavailable", null);
				showToast("Temporarily unavailable");
				break;
			case LocationProvider.AVAILABLE:
				writeLog(LogType.Information, "GPS", "onGpsStatusChanged",
						"Available", null);
				showToast("Available");
				break;
			}
			setGpsStatus();
		} catch (Exception e) {
		}
	}

	/**
	 * True only after initGps found the GPS provider enabled and registered the listeners.
	 */
	private boolean gpsSupported = false;
	private boolean isOpenTracking = false;

	private void updateWithNewLocation(Location location) {
		try {
			if (location == null) {
				lattitude = 0.0;
				longitude = 0.0;
				speed = "0";
				direction = "0";
			} else {
				lattitude = location.getLatitude();
				longitude = location.getLongitude();
				speed = String.valueOf(location.getSpeed());
				direction = String.valueOf(location.getBearing());

			}
			latitudeEditText.setText(String.valueOf(lattitude));
			longitudeEditText.setText(String.valueOf(longitude));
			addMessageIntoListView("GPS: Change location");
		} catch (Exception e) {
			addMessageIntoListView("GPS Error: " + e.getMessage());
		}
	}

	private final LocationListener locationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			updateWithNewLocation(location);
		}

		public void onProviderDisabled(String provider) {
			updateWithNewLocation(null);
			Log.e("GPS", "provider disabled " + provider);
		}

		public void onProviderEnabled(String provider) {
			Log.e("GPS", "provider enabled " + provider);
		}

		public void onStatusChanged(String provider, int status, Bundle extras) {
			Log.e("GPS", "status changed to " + provider + " [" + status + "]");
		}
	};

	private String device = "", link = "";

	private int count = 0;

	private class ServiceAsyncTask extends AsyncTask<String, Void, String> {

		private final ProgressDialog dialog = new ProgressDialog(
				LoginActivity.this);

		// can use UI thread here

		protected void onPreExecute() {

			this.dialog.setMessage("กำลังทดสอบระบบ...");
			this.dialog.show();
		}

		// automatically done on worker thread (separate from UI thread)

		protected String doInBackground(final String... args) {

			String returnValue = null, responseData = null;

			try {

				responseData = DotNetWebService.getInstance(getBaseContext())
						.setUpdateLogAnd(userid,
								latitudeEditText.getText().toString(),
								longitudeEditText.getText().toString(),
								_evnStatus, String.valueOf(count), "-",
								gpsInfoTextView.getText().toString(),
								errorEditText.getText().toString());

			} catch (Exception e) {

				returnValue = PREFIX_ERROR + e.getMessage();
			}

			if (responseData != null && responseData.equalsIgnoreCase("Y")) {

				returnValue = "Y";
			} else if (responseData != null && responseData.equalsIgnoreCase("N")) {

				returnValue = "N";
			}

			return returnValue;
		}

		@Override
		protected void onPostExecute(final String result) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}

			if (result != null) {

				if (result.startsWith("Error")) {

					Toast.makeText(
							LoginActivity.this,
							"ไม่สามารถปรับสถานะได้เนื่องจาก " + result,
							Toast.LENGTH_SHORT).show();
				} else if (result.startsWith("N")) {

					Toast.makeText(LoginActivity.this, "ส่งไม่สำเร็จ",
							Toast.LENGTH_SHORT).show();
				} else {

					Toast.makeText(LoginActivity.this, "ส่งสำเร็จ",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Sends a test log entry on a worker thread with the user id, the shown position, the current
	 * event status, the claim count, the GPS text and the last error text, then reports the
	 * outcome in a toast.
	 */
	private class TestAsyncTask extends AsyncTask<String, Void, String> {

		private final ProgressDialog dialog = new ProgressDialog(
				LoginActivity.this);

		// can use UI thread here

		protected void onPreExecute() {

			this.dialog.setMessage("กำลังทดสอบระบบ...");
			this.dialog.show();
		}

		// automatically done on worker thread (separate from UI thread)

		protected String doInBackground(final String... args) {

			String returnValue = null, responseData = null;

			try {

				responseData = DotNetWebService.getInstance(getBaseContext())
						.setUpdateLogAnd(userid,
								latitudeEditText.getText().toString(),
								longitudeEditText.getText().toString(),
								_evnStatus, String.valueOf(count), "-",
								gpsInfoTextView.getText().toString(),
								errorEditText.getText().toString());

			} catch (Exception e) {

				returnValue = PREFIX_ERROR + e.getMessage();
			}

			// Only an exact "Y" or "N" response, ignoring case, is kept; any other reply leaves
			// the result null, and onPostExecute then shows nothing.
			if (responseData != null && responseData.equalsIgnoreCase("Y")) {

				returnValue = "Y";
			} else if (responseData != null && responseData.equalsIgnoreCase("N")) {

				returnValue = "N";
			}

			return returnValue;
		}

		@Override
		protected void onPostExecute(final String result) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}

			// An exception message starts with the error prefix, so it is tested before the "N"
			// case.
			if (result != null) {

				if (result.startsWith("Error")) {

					Toast.makeText(
							LoginActivity.this,
							"ไม่สามารถปรับสถานะได้เนื่องจาก " + result,
							Toast.LENGTH_SHORT).show();
				} else if (result.startsWith("N")) {

					Toast.makeText(LoginActivity.this, "ส่งไม่สำเร็จ",
							Toast.LENGTH_SHORT).show();
				} else {

					Toast.makeText(LoginActivity.this, "ส่งสำเร็จ",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * First step of the login chain: asks the version service whether pdaversion on this device is
	 * current. A "Y" result continues to the volunteer check, and an "N" result offers the
	 * download link.
	 */
	private class CheckVersionAsyncTask extends AsyncTask<String, Void, String> {

		private final ProgressDialog dialog = new ProgressDialog(
				LoginActivity.this);

		// can use UI thread here

		protected void onPreExecute() {

			this.dialog.setMessage("กำลังเข้าสู่ระบบ...");
			this.dialog.show();
		}

		// automatically done on worker thread (separate from UI thread)

		protected String doInBackground(final String... args) {

			String returnValue = null;

			try {

				String responseData = DotNetWebService.getInstance(
						getBaseContext()).WS_checkversiontablet(pdaversion,
						device);

				// The reply is read as NewDataSet.currentVersion, with result and link_download as
				// its fields; a missing key throws, and the catch turns it into an error result.
				JSONObject jObj = new JSONObject(responseData);
				JSONObject jObjItem = jObj.getJSONObject("NewDataSet");
				JSONObject jObjItem1 = jObjItem.getJSONObject("currentVersion");

				returnValue = jObjItem1.getString("result");
				// Stored in the activity field so the download dialog can open it later.
				link = jObjItem1.getString("link_download");

			} catch (Exception e) {

				returnValue = PREFIX_ERROR + e.getMessage();
				e.printStackTrace();
			}

			return returnValue;
		}

		@Override
		protected void onPostExecute(final String result) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}

			// Any result other than an error, "Y" or "N" is shown as a failure too, so the chain
			// does not continue.
			if (result != null) {

				if (result.startsWith("Error")) {

					Toast.makeText(
							LoginActivity.this,
							"ไม่สามารถตรวจสอบ version ได้เนื่องจาก " + result,
							Toast.LENGTH_SHORT).show();
				} else if (result.startsWith("Y")) {

					new GetVolunteerAsyncTask().execute("");

				} else if (result.startsWith("N")) {

					linkDialogBoxOfDialog(
							"",
							"เวอร์ชันของคุณไม่ล่าสุด "
									+ "คุณต้องการดาวน์โหลดเดี๋ยวนี้หรือไม่ "
									+ "กรุณาเคลียร์งานก่อนทำการติดตั้ง",
							0);

				} else {

					Toast.makeText(
							LoginActivity.this,
							"ไม่สามารถตรวจสอบ version ได้เนื่องจาก " + result,
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Second step of the login chain: asks the server whether the user is a volunteer, stores the
	 * answer in the local employee row when it differs, then calls Login.
	 */
	private class GetVolunteerAsyncTask extends AsyncTask<String, Void, String> {

		private final ProgressDialog dialog = new ProgressDialog(
				LoginActivity.this);

		// can use UI thread here

		protected void onPreExecute() {

			this.dialog.setMessage("กำลังเข้าสู่ระบบ...");
			this.dialog.show();
		}

		// automatically done on worker thread (separate from UI thread)

		protected String doInBackground(final String... args) {

			String returnValue = null, responseData = null;

			try {

				responseData = DotNetWebService.getInstance(getBaseContext())
						.WS_getVolanteer(userid);

			} catch (Exception e) {

				returnValue = PREFIX_ERROR + e.getMessage();
			}

			// Only "Y" or "N", ignoring case, survive; any other reply leaves the result null and
			// the login chain stops with no message.
			if (responseData != null && responseData.equalsIgnoreCase("Y")) {

				returnValue = "Y";
			} else if (responseData != null && responseData.equalsIgnoreCase("N")) {

				returnValue = "N";
			}

			return returnValue;
		}

		@Override
		protected void onPostExecute(final String result) {
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}

			if (result != null) {

				if (result.startsWith("Error")) {

					Toast.makeText(
							LoginActivity.this,
							"ไม่สามารถปรับสถานะได้เนื่องจาก " + result,
							Toast.LENGTH_SHORT).show();
				} else if (result.startsWith("N")) {

					// For "N", the stored flag is rewritten only when it differs, so the row gets
					// one update at most before Login runs.
					if ("N".equalsIgnoreCase(is_volunteer)) {

						Login();
					} else {

						String[][] colvals = new String[1][2];
						colvals[0][0] = "is_volunteer";
						colvals[0][1] = "N";

						String[][] criterias = new String[1][2];
						criterias[0][0] = "user_id";
						criterias[0][1] = userid;

						// Sets is_volunteer to "N" in the tbl_employee row whose user_id matches
						// the current user.
						genericDAO.UpdDataTab("tbl_employee", colvals,
								criterias);

						Login();
					}

				} else {

					// Reaching this branch means the result was "Y", since an error and "N" were
					// handled above.
					if ("Y".equalsIgnoreCase(is_volunteer)) {
						Login();
					} else {

						String[][] colvals = new String[1][2];
						colvals[0][0] = "is_volunteer";
						colvals[0][1] = "Y";

						String[][] criterias = new String[1][2];
						criterias[0][0] = "user_id";
						criterias[0][1] = userid;

						genericDAO.UpdDataTab("tbl_employee", colvals,
								criterias);

						Login();
					}

				}
			}
		}
	}

	/**
	 * Reused by setGpsStatus on every call, and null until its first run.
	 */
	private GpsStatus mGpsStatus = null;

	/**
	 * Number of timer expiries that only count up before one finally sends; with 1, a send happens
	 * on every second expiry.
	 */
	private int ticksBeforeSend = 1;
	/**
	 * Fixed-satellite count at which setGpsStatus reports "LOCK".
	 */
	private int minimumFixedSatellite = 1;
	/**
	 * Failed sends in a row; SendLocation resets it on a "Y" reply, and more than 14 failures
	 * trigger the loss alert.
	 */
	private int gprsLossConnectionCount = 0;
	/**
	 * Sending runs only while this is true; it turns false when the loss alert appears and back to
	 * true when the user closes it.
	 */
	private boolean gprsLossConnectionCountEnable = true;

	/**
	 * Refreshes the last-fix age and reposts itself one second later, so it runs until onDestroy
	 * removes it from mHandler.
	 */
	private class LastFixUpdater implements Runnable {
		public void run() {
			updateLastUpdateTime();
			mHandler.postDelayed(this, 1000);
		}
	}

	/**
	 * Sends the current position report on a worker thread. It takes the event status and key from
	 * the first pending event row, replaces missing values with "", and calls wsSetLocation3. The
	 * constructor's latitude and longitude go only into the logs and toasts, while the service
	 * receives the GPS fields.
	 */
	private class SendLocation extends AsyncTask<String, Void, String> {
		private String sentLatitude, sentLongitude;

		public SendLocation(String lat, String lon) {
			sentLatitude = lat;
			sentLongitude = lon;
		}

		@Override
		protected String doInBackground(String... arg0) {

			writeLog(LogType.Information, "GPRS", "Request", MessageFormat
					.format("{0} -> Sent Latitude: {1}, Sent Longitude: {2}",
							getGpsInfo(), sentLatitude, sentLongitude), null);

			dotNetWebService = new DotNetWebService(LoginActivity.this);

			registerReceiver(mWifiStateChangedReceiver, new IntentFilter(
					"android.net.wifi.WIFI_STATE_CHANGED"));

			// Uses the first row's status and key only; with no rows the key is empty and the
			// status is "1".
			evenKeyCursor = eventDetailDao.getEvenkeyList();

			if (evenKeyCursor.getCount() > 0) {

				if (evenKeyCursor.moveToFirst()) {

					_evnStatus = evenKeyCursor.getString(evenKeyCursor
							.getColumnIndex("event_status"));
					_evnkey = evenKeyCursor.getString(evenKeyCursor
							.getColumnIndex("evnkeys"));
				}
				evenKeyCursor.close();
			} else {

				_evnkey = "";
				_evnStatus = "1";
			}

			// Empty strings stand in for values not yet known, e.g. no fix yet or no battery
			// reading, before the service call.
			mSpeed = mSpeed == null ? "" : mSpeed;
			mLatitude = mLatitude == null ? "" : mLatitude;
			mLongitude = mLongitude == null ? "" : mLongitude;
			batteryStatus = batteryStatus == null ? "" : batteryStatus;
			wifi = wifi != null ? wifi : "";
			try {

				// The reply is kept in webServiceResponseMessage, so it stays the same as the last
				// reply when this call throws.
				webServiceResponseMessage = dotNetWebService.wsSetLocation3(
						userid, mSpeed, mLatitude, mLongitude, pdaversion,
						String.valueOf(mSatInFix), _evnStatus, _evnkey,
						batteryStatus, wifi, LoginActivity.this);

			} catch (Exception e) {

				e.printStackTrace();

				writeLog(LogType.Error, "GPRS", "Response", MessageFormat
						.format("{0} -> Sent Latitude: {1}, Sent Longitude: {2}",
								getGpsInfo(), sentLatitude, sentLongitude),
						e.getMessage());
			}

			return webServiceResponseMessage;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Only a "Y" reply, ignoring case, counts as delivered and clears the failure count;
			// any other reply adds one failure and shows the trimmed reply.
			if (result.equalsIgnoreCase("Y")) {
				gprsLossConnectionCount = 0;

				writeLog(
						LogType.Information,
						"GPRS",
						"Response",
						MessageFormat
								.format("{0} -> Sent Latitude: {1}, Sent Longitude: {2}",
										getGpsInfo(), sentLatitude,
										sentLongitude), null);

				showToast("สำเร็จ" + "\n" + sentLatitude + ", " + sentLongitude);

				Toast.makeText(LoginActivity.this,
						"สำเร็จ" + " " + sentLatitude + ", " + sentLongitude,
						Toast.LENGTH_SHORT).show();
			} else {
				gprsLossConnectionCount++;

				writeLog(
						LogType.Error,
						"GPRS",
						"Response",
						MessageFormat
								.format("{0} -> Sent Latitude: {1}, Sent Longitude: {2}",
										getGpsInfo(), sentLatitude,
										sentLongitude), webServiceResponseMessage);

				showToast("ไม่สำเร็จ ->" + "\n" + "WS ERROR:"
						+ webServiceResponseMessage.trim());

				Toast.makeText(
						LoginActivity.this,
						"ไม่สำเร็จ ->" + "\n" + "WS ERROR:"
								+ webServiceResponseMessage.trim(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Send scheduler: constructed with a 165-second run and one-second ticks that do nothing, so
	 * only onFinish matters. Each finish restarts the timer, so with ticksBeforeSend at 1 a
	 * position goes out about every 330 seconds.
	 */
	public class SendingCountDownTimer extends CountDownTimer {

		private Context context;

		public SendingCountDownTimer(long millisInFuture,
				long countDownInterval, Context context) {
			super(millisInFuture, countDownInterval);
			this.context = context;
		}

		@Override
		public void onFinish() {
			try {

				// Restarting first keeps the cycle going even when the send below fails; once the
				// activity is finishing, no further round starts.
				if (!isFinishing())
					counter.start();

				// pendingTicks alternates 0 and 1: the finish that finds 0 only raises it, and the
				// next one resets it and sends.
				if (pendingTicks < ticksBeforeSend) {
					pendingTicks++;

					writeLog(LogType.Information, "GPRS", "Response",
							"Time is pending", null);
				} else {

					pendingTicks = 0;

					String sentLatitude, sentLongitude;

					// While lastStatus equals OUT_OF_SERVICE, zeros go into the logs and toasts
					// instead of the shown coordinates.
					if (lastStatus == LocationProvider.OUT_OF_SERVICE) {
						sentLatitude = "0";
						sentLongitude = "0";
					} else {
						sentLatitude = latitudeEditText.getText().toString();
						sentLongitude = longitudeEditText.getText().toString();
					}

					// No send starts while the loss alert is pending.
					if (gprsLossConnectionCountEnable)
						new SendLocation(sentLatitude, sentLongitude).execute();
				}
			} catch (Exception ex) {

				Toast.makeText(LoginActivity.this,
						"ไม่สำเร็จ ->" + "\n" + "WS ERROR:" + ex.getMessage(),
						Toast.LENGTH_SHORT).show();

				gprsLossConnectionCount++;

				writeLog(LogType.Error, "GPRS", "onFinish", "", ex.getMessage());

				showToast("WS ERROR ---> " + ex.getMessage());
			}

			// After 15 failures in a row, sending pauses and the alert is shown; the count
			// restarts from 0, so another 15 failures are needed before the next alert.
			if (gprsLossConnectionCountEnable && gprsLossConnectionCount > 14) {
				gprsLossConnectionCountEnable = false;
				showGPRSLossConnection();
				gprsLossConnectionCount = 0;
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	}

	/**
	 * Shows a dialog that cannot be dismissed by back or outside taps; its only button turns
	 * sending back on, and until it is pressed the send timer skips every send.
	 */
	private void showGPRSLossConnection() {
		try {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					this);
			alertDialogBuilder
					.setMessage(
							"ระบบสื่อสาร gprs มีปัญหา ไม่สามารถส่งข้อมูลตำแหน่ง ได้ในขณะนี้")
					.setCancelable(false)
					.setPositiveButton("ปิด",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									// Turns sending back on; the failure count was already reset
									// when the alert appeared.
									gprsLossConnectionCountEnable = true;
								}
							});

			AlertDialog alert = alertDialogBuilder.create();
			alert.show();
		} catch (Exception ex) {
		}
	}

	/**
	 * Turns the wifi state broadcast into a one-letter code for SendLocation: "N" when wifi is
	 * off, "C" when it is on and the active network is connected, and "Y" for every other state.
	 */
	private BroadcastReceiver mWifiStateChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
					WifiManager.WIFI_STATE_UNKNOWN);
			switch (wifiState) {
			case WifiManager.WIFI_STATE_DISABLED:
				wifi = "N";
				break;
			case WifiManager.WIFI_STATE_DISABLING:
				wifi = "Y";
				break;
			case WifiManager.WIFI_STATE_ENABLING:
				wifi = "Y";
				break;
			case WifiManager.WIFI_STATE_ENABLED:
				// The active network checked here may be any connection, not only wifi.
				ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				if (conMan.getActiveNetworkInfo() != null
						&& conMan.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED)
					wifi = "C";
				else
					wifi = "Y";
				break;
			case WifiManager.WIFI_STATE_UNKNOWN:
				wifi = "Y";
				break;
			}
		}
	};

	/**
	 * wifi stays null until the first wifi broadcast arrives, and SendLocation sends "" in that
	 * case.
	 */
	private String speed = "", direction = "", _evnkey, _evnStatus,
			webServiceResponseMessage = "", status = "cl", wifi;

	/**
	 * Built together with the activity and started from onCreate and the checkbox handler; 165,000
	 * ms until each finish, with a tick every 1,000 ms.
	 */
	private SendingCountDownTimer counter = new SendingCountDownTimer(
			165000, 1000, this);

	/**
	 * Expiries counted since the last send; reset to 0 on each send.
	 */
	private int pendingTicks = 0;

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQUEST_CODE:
			// Closes this screen too and passes the same code to whatever started it, so the close
			// spreads up the stack.
			if (resultCode == RESULT_CLOSE_APPLICATION) {

				this.setResult(RESULT_CLOSE_APPLICATION);
				finish();
			}
			break;

		case REQUEST_REGIST:
			if (resultCode == Activity.RESULT_OK) {

				// Registration changed the stored user, so the form and the user fields are loaded
				// again from the first login row.
				userCursor = genericDAO.getLoginName();

				if (userCursor.getCount() > 0) {
					if (userCursor.moveToFirst()) {
						userNameEditText.setText(userCursor.getString(userCursor
								.getColumnIndex("user_name")));
						userid = userCursor.getString(userCursor
								.getColumnIndex("user_id"));
						name = userCursor.getString(userCursor
								.getColumnIndex("name_t"));
						is_volunteer = userCursor.getString(userCursor
								.getColumnIndex("is_volunteer"));
					}
					userCursor.close();
				}
			}
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);

		// All three items share group 0 and order 0, so they appear in the order added.
		MenuItem itemDatabase = menu.add(0, GOTO_DB, 0, "Database");
		MenuItem itemSetting = menu.add(0, GOTO_SETTING, 0, "Setting");
		MenuItem itemMaster = menu.add(0, GOTO_MASTER, 0, "Master");

		itemDatabase.setIcon(R.drawable.list);
		itemSetting.setIcon(R.drawable.list);
		itemMaster.setIcon(R.drawable.list);

		return true;
	}

	/**
	 * Returns false only when opening the chosen screen throws; the message is then shown as a
	 * toast.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean result = true;
		try {
			super.onOptionsItemSelected(item);

			switch (item.getItemId()) {
			case GOTO_DB:
				showPasswordPrompt(new Runnable() {
					public void run() {
						goToTest();
					}
				});
				break;

			case GOTO_SETTING:
				showPasswordPrompt(new Runnable() {
					public void run() {
						goToSetting();
					}
				});
				break;

			case GOTO_MASTER:
				goToMaster();
				break;
			}
		} catch (Exception e) {
			// To write caught exception in UI
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
			result = false;
		}
		return result;
	}

	/**
	 * Asks for the password in a dialog and runs onAccepted only when the typed text equals the
	 * fixed word, ignoring case; anything else shows an error dialog, and cancel only closes the
	 * prompt.
	 */
	private void showPasswordPrompt(final Runnable onAccepted) {
		AlertDialog.Builder alert = new AlertDialog.Builder(LoginActivity.this);

		alert.setTitle("Alert Dialog");
		alert.setMessage("Enter Your Password Here");

		final EditText input = new EditText(LoginActivity.this);
		alert.setView(input);

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				if (input.getEditableText().toString()
						.equalsIgnoreCase("claim")) {

					onAccepted.run();
				} else {

					showYesNoDialogBoxOfDialog("กรุณาตรวจสอบ",
							"คุณกรอกรหัสไม่ถูกต้อง", 0);
				}
			}
		});

		alert.setNegativeButton("CANCEL",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				});

		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}

	/**
	 * Opens ManageData with REQUEST_CODE and an empty bundle, so a close result from it also
	 * closes this screen.
	 */
	private void goToTest() {
		try {

			Intent myIntent = new Intent(this, ManageData.class);

			Bundle bundle = new Bundle();

			myIntent.putExtras(bundle);

			this.startActivityForResult(myIntent, REQUEST_CODE);
		} catch (Exception e) {

			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Setting and master screens open without a request code, so their results never reach
	 * onActivityResult.
	 */
	private void goToSetting() {
		try {

			Intent myIntent = new Intent(this, SettingActivity.class);
			startActivity(myIntent);
		} catch (Exception e) {

			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	private void goToMaster() {
		try {

			Intent myIntent = new Intent(this, UpdateMasterActivity.class);
			startActivity(myIntent);
		} catch (Exception e) {

			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
