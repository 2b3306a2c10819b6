/*
 * Tests the local SQLite helper GenericDAO and the entity DAOs built on it, using the schema
 * createDataBase makes. The areas covered are the array-based add, update and delete helpers,
 * master lookups in both directions, re-creating the database, cursors that stay readable after
 * close, and each DAO finding its tables. The test's own instance and GenericDAO.getInstance work
 * on the same database, so a write through one is read through the other.
 */
package arun.util;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.database.Cursor;

@RunWith(RobolectricTestRunner.class)
public class GenericDAOTest {
	private Context context;
	private GenericDAO dao;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		dao = new GenericDAO(context);
		dao.createDataBase();
	}

	@Test
	public void saveRowsSkipNullColumnsAndStoreNullValuesAsEmpty() {
		// Four pairs are allocated but only three are filled. The fourth has a null column name
		// and is skipped, not written.
		String[][] fields = new String[4][2];
		fields[0][0] = "evnkeys";		fields[0][1] = "15";
		fields[1][0] = "party_keys";	fields[1][1] = "1";
		fields[2][0] = "party_type";	fields[2][1] = "0";
		GenericDAO.getInstance(context).AddDataTab("EVENT_PARTYINFO", fields);
		// "is_Fire" is given a null value, which is stored as "" (checked below). The third pair
		// has no name and is skipped, as is the null pair in the criteria.
		String[][] update = new String[3][2];
		update[0][0] = "party_name";	update[0][1] = "O'Neil";
		update[1][0] = "is_Fire";
		String[][] criteria = { { "evnkeys", "15" }, { "party_keys", "1" }, { null, null } };
		dao.UpdDataTab("EVENT_PARTYINFO", update, criteria);

		Cursor c = dao.getData("SELECT party_name, is_Fire FROM EVENT_PARTYINFO");
		assertTrue(c.moveToFirst());
		assertEquals(1, c.getCount());
		assertEquals("O'Neil", c.getString(c.getColumnIndex("party_name")));
		assertEquals("", c.getString(c.getColumnIndex("is_Fire")));

		// The same criteria delete the row, leaving the table empty.
		dao.DelDataTab("EVENT_PARTYINFO", criteria);
		assertEquals(0, dao.getData("SELECT * FROM EVENT_PARTYINFO").getCount());
	}

	@Test
	public void mstQueryLooksUpBothWaysAndGivesEmptyOnNoMatch() {
		// MSTquery maps in both directions: description to id, and id to description. A value with
		// no match, even one holding an apostrophe, gives "".
		dao.executeNonQuery("INSERT INTO v_mst_title (item_id, item_desc, running) VALUES ('024', 'อื่นๆ', 2)");
		assertEquals("024", dao.MSTquery("v_mst_title", "อื่นๆ", "item_desc", "item_id"));
		assertEquals("อื่นๆ", dao.MSTquery("v_mst_title", "024", "item_id", "item_desc"));
		assertEquals("", dao.MSTquery("v_mst_title", "it's none", "item_desc", "item_id"));
		// A size of 2 after adding the placeholder means the list held only the inserted title.
		ArrayList<String> titles = dao.getListOfSpinnerOrderBy("v_mst_title", "item_desc", "running");
		titles.add(0, "กรุณาเลือก");
		assertEquals(2, titles.size());
	}

	@Test
	public void createDataBaseAgainKeepsTheRegisteredUser() {
		// Two users are inserted, then the database is created twice more. Only the last user
		// stays, and its boolean true reads back as "Y".
		dao.insert("u1", "name", "z1", "021", "user", "pw", false);
		dao.insert("u2", "name2", "z2", "022", "user2", "pw2", true);
		GenericDAO.getInstance(context).createDataBase();
		GenericDAO.getInstance(context).createDataBase();

		Cursor c = dao.getLoginName();
		assertEquals(1, c.getCount());
		assertTrue(c.moveToFirst());
		assertEquals("user2", c.getString(c.getColumnIndex("user_name")));
		assertEquals("Y", c.getString(c.getColumnIndex("is_volunteer")));
	}

	@Test
	public void closeLeavesReturnedCursorReadable() {
		// The cursor is ordered by evnkeys descending, so moveToLast reaches evnkeys 1. It stays
		// readable after dao.close(), and the DAO still answers queries after that.
		dao.executeNonQuery("INSERT INTO EVENT_DETAIL (evnkeys, event_status) VALUES (1, '1'), (2, '1')");
		Cursor c = dao.getData("SELECT evnkeys AS _id, * FROM EVENT_DETAIL ORDER BY evnkeys DESC");
		dao.close();
		assertTrue(c.moveToLast());
		assertEquals(1, c.getInt(c.getColumnIndex("evnkeys")));
		assertEquals(2, dao.getData("SELECT * FROM EVENT_DETAIL").getCount());
	}

	@Test
	public void firstCommitDaosFindTheirTables() {
		// One row per table the DAOs read: an event with status '4', its policy, an insured party,
		// and one row in each of three master tables.
		dao.executeNonQuery("INSERT INTO EVENT_DETAIL (evnkeys, event_status, notice_no) VALUES (15, '4', 'N1')");
		dao.executeNonQuery("INSERT INTO EVENT_POLINFO (evnkeys, POLICY_NO) VALUES (15, 'P1')");
		dao.executeNonQuery("INSERT INTO EVENT_PARTYINFO (evnkeys, party_keys, party_type) VALUES (15, 1, '0')");
		dao.executeNonQuery("INSERT INTO v_mst_deduct_reason VALUES ('1', 'd')");
		dao.executeNonQuery("INSERT INTO v_mst_docinfo VALUES ('D1', 'doc', 'T')");
		dao.executeNonQuery("INSERT INTO mst_damage_part VALUES ('01', 'L', 'door', 'M1', 'S')");

		EventDetailDAO events = new EventDetailDAO(context);
		assertEquals(1, events.getList().getCount());
		// Marking the event received sets event_status to "2", as DBAdapter then reads.
		events.updateReceivedComplete("15");
		assertEquals("2", new DBAdapter(context).getInfo(15).getAsString("event_status"));
		assertEquals("P1", new PolicyDetailDAO(context).getInfo(15).getAsString("POLICY_NO"));
		assertEquals(1, new PartyInfoDAO(context).getInfo(15, PartyInfoDAO.PartyType.Insured, 1).getCount());

		// The damage list is built from the mst_damage_part entry matching these arguments. Saving
		// it with a level gives one loss row for event 15, party 1.
		Damage damage = new Damage(context).getList(15, 1, "L", "door", "S").get(0);
		damage.setLevel("L");
		damage.Save(damage);
		assertEquals(1, new Damage(context).getLoss(15, 1, "L").getCount());
		// The document comes from the master list; it is given event 15 and party 1 before saving,
		// so getDocumentList finds it under those keys.
		Document document = new Document(context).getList(15, 1).get(0);
		document.setEvnkey(15);
		document.setPartyKey(1);
		document.Save(document);
		assertEquals(1, new Document(context).getDocumentList(15, 1).size());
		assertEquals(1, new Deduct(context).getList(15, 1).size());
		// A tow and an image are saved with only their keys set, and each is then found again by
		// those keys.
		Drag drag = new Drag(context);
		drag.setEvnkey(15);
		drag.setPartyKey(1);
		ArrayList<Drag> drags = new ArrayList<Drag>();
		drags.add(drag);
		drag.save(drags);
		assertEquals(1, drag.getList(15, 1).size());
		ClaimImage image = new ClaimImage(context);
		image.setEvnkey(15);
		image.save(image);
		assertEquals(1, image.getList(15).size());
	}
}
