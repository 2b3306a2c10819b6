package arun.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import arun.ServiceTestSupport;
import claimservice.ClaimService;

@RunWith(RobolectricTestRunner.class)
public class DotNetWebServiceTest {
	private Context context;
	private ClaimService service;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		service = ServiceTestSupport.start(context);
	}

	@After
	public void tearDown() {
		service.stop();
	}

	@Test
	public void dataSetReadGoesToTheUrlSavedInSettings() throws Exception {
		JSONObject dataSet = new DotNetWebService(context).wsGetTableInfo();

		// The first mst_tabinfo entry and the total count both come from the service's seed.
		assertEquals("v_mst_province", dataSet.getJSONArray("mst_tabinfo").getJSONObject(0).getString("table_code"));
		assertEquals(service.rows("mst_tabinfo").size(), dataSet.getJSONArray("mst_tabinfo").length());
	}

	@Test
	public void codeOneIsRaisedWithItsDescription() throws Exception {
		try {
			// The service has no employee with this IMEI, so it replies with code "1". The
			// exception message must be exactly the service's description.
			new DotNetWebService(context).wsGetEmployee("111111111111111");
			fail();
		} catch (Exception e) {
			assertEquals("IMEI 111111111111111 is not registered", e.getMessage());
		}
	}

	@Test
	public void plainYesNoReply() throws Exception {
		DotNetWebService ws = new DotNetWebService(context);

		// Volunteer status starts at "N"; saving "Y" is kept by the service, so the next read
		// returns "Y".
		assertEquals("N", ws.WS_getVolanteer("S001"));
		assertEquals("Y", ws.WS_SaveVolunteerForTablet("S001", "Y", "Z01"));
		assertEquals("Y", ws.WS_getVolanteer("S001"));
	}

	@Test
	public void refusedConnectionGivesAnEmptyLocationReply() throws Exception {
		// The client is created while the service is still up; stopping the service then makes the
		// static location call meet a refused connection.
		new DotNetWebService(context);
		service.stop();

		assertEquals("", DotNetWebService.wsSetLocation3("S001", "0", "13.7", "100.5", "1.0", "4", "1", "", "80", "Y", context));
	}
}
