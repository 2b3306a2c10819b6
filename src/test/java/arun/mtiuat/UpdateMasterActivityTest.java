/*
 * Checks that syncing master data replaces only the tables ticked in the list. AsyncTasks are made
 * to run inline, so downloads finish within each looper idle. Starting the screen first loads
 * mst_tabinfo from the service, and the list is built from it. The test then ticks one table,
 * syncs, and compares local row counts with the service's.
 */
package arun.mtiuat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;

import arun.ServiceTestSupport;
import arun.util.GenericDAO;
import claimservice.ClaimService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class UpdateMasterActivityTest {

	/**
	 * Counts the rows and closes the cursor, so repeated counts do not leave cursors open.
	 */
	private static int count(GenericDAO dao, String table) {
		Cursor c = dao.getData("SELECT * FROM " + table);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void tickedTablesAreReplacedFromTheService() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		ClaimService service = ServiceTestSupport.start(context);
		try {
			ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
			GenericDAO dao = GenericDAO.getInstance(context);
			dao.createDataBase();
			Activity activity = Robolectric.buildActivity(UpdateMasterActivity.class).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(service.rows("mst_tabinfo").size(), count(dao, "mst_tabinfo"));

			ListView list = (ListView) activity.findViewById(R.id.masterTableListView);
			// Scrolling to position 20 makes the first visible row differ from position 0. The
			// table at position 0 stays unticked, while child 0 (the first visible row) gets
			// ticked.
			list.setSelection(20);
			shadowOf(Looper.getMainLooper()).idle();
			Cursor rows = (Cursor) list.getItemAtPosition(0);
			String unticked = rows.getString(rows.getColumnIndex("table_code"));
			rows.moveToPosition(list.getFirstVisiblePosition());
			String ticked = rows.getString(rows.getColumnIndex("table_code"));
			((CheckBox) list.getChildAt(0).findViewById(R.id.selectItemCheckBox)).setChecked(true);
			activity.findViewById(R.id.syncButton).performClick();
			shadowOf(Looper.getMainLooper()).idle();

			// The ticked table now has exactly the service's rows, while the unticked one is still
			// empty locally.
			assertEquals(service.rows(ticked).size(), count(dao, ticked));
			assertEquals(0, count(dao, unticked));
		} finally {
			service.stop();
		}
	}
}
