package arun.mtiuat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import arun.util.GenericDAO;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.UUID;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Shared set-up of the third-party screens' tests: the event and master rows in the local DB. */
public abstract class PartyTestSupport {
	/**
	 * A 13-digit ID card number, typed into the party forms by the tests.
	 */
	static final String ID_CARD = "1234567890121";
	GenericDAO dao;

	/** Stores the service stand-in's seed rows, as the claim list and the master update do. */
	@Before
	public void seed() throws Exception {
		// Spinners tell their listener once per change, as on a device (the shadow's default tells twice).
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// AsyncTask background work runs at once on the calling thread instead of a pool thread.
		// Work it posts to the main looper still needs idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		dao = GenericDAO.getInstance(RuntimeEnvironment.getApplication());
		store(dao, "EVENT_DETAIL", "EVENT_POLINFO", "tbl_employee", "v_mst_car_model",
				"v_mst_province", "v_mst_amphur", "v_mst_tambol", "v_mst_title", "v_mst_job", "v_mst_relation",
				"v_mst_license_type", "v_mst_insure_comp", "mst_nosign_desc", "mst_damage_part", "v_mst_docinfo",
				"mst_asset_desc", "mst_injury_position", "mst_injury_state", "v_mst_send_analyze",
				"v_mst_hospital_type", "mst_injured_type", "mst_end_case");
	}

	/** Stores the seed rows of each table, as the service stand-in serves them. */
	static void store(GenericDAO dao, String... tables) throws Exception {
		for (String table : tables) {
			// The path is relative to the working directory, so tests must run from the project
			// root. A missing seed file throws here and fails set-up. The file is read as UTF-8 so
			// Thai text reaches the database unchanged.
			JSONArray rows = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/claimservice/seed/" + table + ".json")), "UTF-8"));
			for (int r = 0; r < rows.length(); r++) {
				JSONObject row = rows.getJSONObject(r);
				// An empty JSON object gives zero columns, so names(), which would return null for
				// it, is never called.
				String[][] cols = new String[row.length()][];
				for (int c = 0; c < cols.length; c++) {
					// Every value goes through getString, so a JSON number is stored as its text.
					// Column order follows names(), which JSON does not fix.
					cols[c] = new String[] { row.names().getString(c), row.getString(row.names().getString(c)) };
				}
				dao.AddDataTab(table, cols);
			}
		}
	}

	@After
	public void spinners() {
		// Cleared so the real-spinner setting does not carry over into tests that run later in the
		// same JVM.
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	/** Opens a party form with the extras ThirdPartyListActivity sends. */
	static <T extends Activity> T open(Class<T> type, String partyType, boolean isUpdate) {
		// EVNKEY and PARTYKEY must be long extras (1001L, 2L). Intent.getLongExtra returns its
		// default for an int extra.
		Intent intent = new Intent().putExtra("ISUPDATE", isUpdate).putExtra("EVNKEY", 1001L)
				.putExtra("PARTYTYPE", partyType).putExtra("PARTYKEY", 2L);
		return start(type, intent);
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start, resume and visible, so its views and
		// listeners exist on return.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void text(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void check(Activity a, int id) {
		((CompoundButton) a.findViewById(id)).setChecked(true);
	}

	static boolean checked(Activity a, int id) {
		return ((CompoundButton) a.findViewById(id)).isChecked();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static void tab(TabActivity form, int tab) {
		form.getTabHost().setCurrentTab(tab);
		idle();
	}

	static void select(Activity a, int id, String item) {
		Spinner spinner = (Spinner) a.findViewById(id);
		// Items are compared with equals, so they must be Strings. If nothing matches, the
		// selection stays as it was and no error is raised. If several items match, the last one
		// wins.
		for (int i = 0; i < spinner.getCount(); i++) {
			if (spinner.getItemAtPosition(i).equals(item)) {
				spinner.setSelection(i);
			}
		}
		idle();
	}

	static Object selected(Activity a, int id) {
		return ((Spinner) a.findViewById(id)).getSelectedItem();
	}

	static String dialogMessage() {
		// This reads the latest dialog ever shown, even one already dismissed. The step under test
		// must open a new dialog before this is called.
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	static void answer(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	/** Opens the screen the form started, lets it run, and hands its result back to the form. */
	static <T extends Activity> T child(Activity form, Class<T> type, Consumer<T> work) {
		// This takes the form's pending start-for-result, and fails if there is none. The same
		// intent is passed to receiveResult, because the shadow finds the request code by that
		// intent.
		Intent intent = shadowOf(form).getNextStartedActivityForResult().intent;
		T screen = start(type, intent);
		work.accept(screen);
		// The work step must set the result. A screen that never does hands back RESULT_CANCELED.
		shadowOf(form).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		idle();
		return screen;
	}

	/** Ticks the second document in DocumentListActivity, which the form's documentButton starts. */
	static void addDocument(Activity form) {
		click(form, R.id.documentButton);
		child(form, DocumentListActivity.class, list -> {
			((ListView) list.findViewById(R.id.checkboxListView)).setItemChecked(1, true);
			list.findViewById(R.id.SaveBtn).performClick();
		});
	}

	/** Points the app at a printer through the Bluetooth set-up screen; returns what it receives. */
	static InputStream setUpPrinter(Activity form) throws Exception {
		// The sink is taken before set-up, because printerSink resets the shadow device. The
		// socket whose output this stream reads must be the one the app later connects to.
		InputStream sink = printerSink();
		click(form, R.id.SetupButton);
		child(form, BluetoothActivity.class, setup -> {
			// printerSink uses the same address, so the app connects to the socket whose output
			// the sink reads.
			text(setup, R.id.macInput, "AC:3F:A4:11:22:33");
			setup.findViewById(R.id.SaveBtn).performClick();
		});
		return sink;
	}

	/**
	 * The host hands every connection to a device the same socket, so the one that the last print
	 * closed is dropped first, as a printer takes each new connection on a socket of its own.
	 */
	static InputStream printerSink() throws IOException {
		// Drops the socket kept from the previous print, so the socket below is a fresh one.
		ShadowBluetoothDevice.reset();
		BluetoothSocket printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AC:3F:A4:11:22:33")
				.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		return shadowOf(printer).getOutputStreamSink();
	}

	/** Reads the printer's input on a thread of its own, so a long label does not block the app. */
	static ByteArrayOutputStream collect(InputStream sink) {
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		Thread reader = new Thread(() -> {
			try {
				// read() returns -1 once the socket's output is closed, which ends the loop.
				for (int b; (b = sink.read()) >= 0;) {
					received.write(b);
				}
			} catch (IOException e) {
				// the test has ended
			}
		});
		// Daemon thread, so a read still blocked when the tests end does not keep the JVM running.
		reader.setDaemon(true);
		reader.start();
		return received;
	}

	static String printed(ByteArrayOutputStream received) throws Exception {
		// There is no signal from the reader thread. The 300 ms wait is the time allowed for it to
		// copy what the print wrote. The bytes are decoded as TIS-620 so Thai text compares equal
		// to Java strings.
		Thread.sleep(300);
		return received.toString("TIS-620");
	}

	int count(String sql) {
		Cursor cursor = dao.getData(sql);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	String value(String sql) {
		Cursor cursor = dao.getData(sql);
		// Returns only the first column of the first row, or null when the query matches no row.
		String value = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return value;
	}
}
