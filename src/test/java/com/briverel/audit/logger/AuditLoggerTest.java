/*
 * Tests the audit logger end to end against two in-memory H2 databases. Setup runs once: it loads
 * the schema script into both databases and inserts text locations, a database location and
 * events. Each test logs through the level methods inherited from AuditLogger. It then checks the
 * text files in a temporary folder and the rows of table auditrecord. Before each test, the
 * EventLoggerDAOImpl instance is cleared.
 */
package com.briverel.audit.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.briverel.audit.logger.component.AuditLogger;
import com.briverel.audit.logger.constants.ALConstants;
import com.briverel.audit.logger.dao.EventLoggerDAOImpl;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The caller's subclass of AuditLogger, logging to the in-memory databases of the test properties.
 */
public class AuditLoggerTest extends AuditLogger {

	/**
	 * With DB_CLOSE_DELAY=-1 the in-memory database stays alive after its last connection closes;
	 * without it, the data set up through execute would vanish when that connection closes.
	 */
	private static final String	URL			= "jdbc:h2:mem:audit;DB_CLOSE_DELAY=-1";
	/**
	 * Holds only event E_OTHER, which propertyFolderSelectsAnotherDatabase reaches by setting the
	 * record's property folder to "other".
	 */
	private static final String	OTHER_URL	= "jdbc:h2:mem:other;DB_CLOSE_DELAY=-1";

	/**
	 * Every test shares this folder, so most tests write to log files of their own.
	 */
	@ClassRule
	public static TemporaryFolder	tmp	= new TemporaryFolder();

	public AuditLoggerTest() {
		super(AuditLoggerTest.class);
	}

	@BeforeClass
	public static void createConfiguration() throws Exception {
		// The trailing separator lets each file name be appended directly.
		String dir = tmp.getRoot().getPath() + File.separator;
		execute(URL, "RUNSCRIPT FROM 'classpath:/AuditLoggerSchema.sql'");
		execute(URL, "CREATE TABLE auditrecord (eventid VARCHAR(100), username VARCHAR(100), level VARCHAR(10))");
		// Without a column list, the five values follow the table's own column order; the URL
		// points at this same database.
		execute(URL, "INSERT INTO auditeventdbloglocation VALUES ('D_MAIN', 'org.h2.Driver', ?, 'sa', '')", URL);
		execute(URL, "INSERT INTO auditeventtextloglocation (textlocationname, loglocation) VALUES "
				+ "('T_MAIN', ?), ('T_WARN', ?), ('T_OFF', ?), ('T_THREAD', ?)",
				dir + "main.log", dir + "warn.log", dir + "off.log", dir + "thread.log");
		// Only these two locations name an appender type; the four above leave that column unset.
		execute(URL, "INSERT INTO auditeventtextloglocation (textlocationname, loglocation, logfileappendertypeclassname) VALUES "
				+ "('T_DAILY', ?, 'DailyRollingFileAppender'), ('T_PLAIN', ?, 'FileAppender')",
				dir + "daily.log", dir + "plain.log");
		// The six events cover each case under test: a plain event, a WARN threshold, an inactive
		// event, a thread-based event, and two text-only events with no database location.
		execute(URL, "INSERT INTO auditeventmaster (eventid, active, textlog, dblog, threadbased, logthreshold, textlocationname, dblocationname) VALUES "
				+ "('E_MAIN', TRUE, TRUE, TRUE, FALSE, NULL, 'T_MAIN', 'D_MAIN'), ('E_WARN', TRUE, TRUE, TRUE, FALSE, 'WARN', 'T_WARN', 'D_MAIN'), "
				+ "('E_OFF', FALSE, TRUE, TRUE, FALSE, NULL, 'T_OFF', 'D_MAIN'), ('E_THREAD', TRUE, TRUE, TRUE, TRUE, NULL, 'T_THREAD', 'D_MAIN'), "
				+ "('E_DAILY', TRUE, TRUE, FALSE, FALSE, NULL, 'T_DAILY', NULL), ('E_PLAIN', TRUE, TRUE, FALSE, FALSE, NULL, 'T_PLAIN', NULL)");
		execute(OTHER_URL, "RUNSCRIPT FROM 'classpath:/AuditLoggerSchema.sql'");
		execute(OTHER_URL, "INSERT INTO auditeventtextloglocation (textlocationname, loglocation) VALUES ('T_OTHER', ?)", dir + "other.log");
		execute(OTHER_URL, "INSERT INTO auditeventmaster (eventid, active, textlog, textlocationname) VALUES ('E_OTHER', TRUE, TRUE, 'T_OTHER')");
	}

	@Before
	public void reloadConfiguration() {
		EventLoggerDAOImpl.setElDAOImpl(null);
	}

	@Test
	public void infoWritesTextLineAndTableRow() throws Exception {
		// The apostrophe checks that a quote inside a value does not stop the row from being
		// written.
		info("E_MAIN", new AuditRecord("O'Brien"));

		List<String> lines = lines("main.log");
		assertEquals(1, lines.size());
		// The line is tab-separated. Field 0 is the writing thread's name; fields 3 to 6 hold the
		// logger's simple class name, the level, the event id and the user name.
		String[] line = lines.get(0).split("\t");
		assertEquals("AuditLoggerTest", line[3]);
		assertEquals("INFO", line[4]);
		assertEquals("E_MAIN", line[5]);
		assertEquals("O'Brien", line[6]);
		assertEquals("[E_MAIN O'Brien INFO]", rows("E_MAIN").toString());
	}

	@Test
	public void thresholdFiltersLowerLevels() throws Exception {
		// With threshold WARN, debug and info write nothing, and warn writes both a line and a
		// row.
		debug("E_WARN", new AuditRecord("a"));
		info("E_WARN", new AuditRecord("b"));
		assertTrue(lines("warn.log").isEmpty());
		assertTrue(rows("E_WARN").isEmpty());

		warn("E_WARN", new AuditRecord("c"));
		assertEquals(1, lines("warn.log").size());
		assertEquals("[E_WARN c WARN]", rows("E_WARN").toString());
	}

	@Test
	public void inactiveOrUnknownEventWritesNothing() throws Exception {
		info("E_OFF", new AuditRecord("a"));
		// E_NONE has no row in auditeventmaster at all.
		info("E_NONE", new AuditRecord("b"));
		assertFalse(new File(tmp.getRoot(), "off.log").exists());
		assertTrue(rows("E_OFF").isEmpty());
		assertTrue(rows("E_NONE").isEmpty());
		assertSame(getEvtLogger(), getInstance("E_NONE"));
	}

	@Test
	public void threadBasedEventWritesFromAnotherThread() throws Exception {
		error("E_THREAD", new AuditRecord("a"));
		// The write happens on another thread, so the test polls up to 50 times at 100 ms, about 5
		// seconds, before asserting.
		for (int i = 0; i < 50 && rows("E_THREAD").isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertEquals("[E_THREAD a ERROR]", rows("E_THREAD").toString());
		assertNotEquals(Thread.currentThread().getName(), lines("thread.log").get(0).split("\t")[0]);
	}

	@Test
	public void dailyAndPlainAppendersWriteTheirFiles() throws Exception {
		fatal("E_DAILY", new AuditRecord("a"));
		// On E_PLAIN, trace writes no line but fatal does, which leaves plain.log with exactly one
		// line.
		trace("E_PLAIN", new AuditRecord("b"));
		fatal("E_PLAIN", new AuditRecord("c"));
		assertTrue(lines("daily.log").get(0).endsWith("FATAL\tE_DAILY\ta\tnull\tnull\t"));
		assertEquals(1, lines("plain.log").size());
		assertTrue(lines("plain.log").get(0).contains("\tE_PLAIN\tc\t"));
	}

	@Test
	public void propertyFolderSelectsAnotherDatabase() throws Exception {
		AuditRecord record = new AuditRecord("a");
		record.setPropertyFolderName("other");
		info("E_OTHER", record);
		assertTrue(lines("other.log").get(0).contains("\tE_OTHER\ta\t"));
	}

	@Test
	public void missingPropertiesFileIsCreatedUnderWorkingDirectory() throws Exception {
		String userDir = System.getProperty("user.dir");
		// Moving user.dir makes the properties path resolve inside the temporary folder. The
		// finally block restores it even if info throws.
		System.setProperty("user.dir", tmp.getRoot().getPath());
		try {
			AuditRecord record = new AuditRecord("a");
			record.setPropertyFolderName("absent");
			info("E_MAIN", record);
		} finally {
			System.setProperty("user.dir", userDir);
		}
		assertTrue(new File(tmp.getRoot(), "properties/AuditLoggerDBProperties.properties").exists());
	}

	@Test
	public void literalHelpersTrimAndWrap() {
		// Both helpers trim first: " ab " becomes "'ab'" and "%ab%".
		assertEquals("'ab'", ALConstants.appendQuote(" ab "));
		assertEquals("%ab%", ALConstants.appendPercent(" ab "));
	}

	private static List<String> lines(String fileName) throws Exception {
		return Files.readAllLines(new File(tmp.getRoot(), fileName).toPath());
	}

	/**
	 * Each row becomes "eventid username level" joined by spaces, for example "E_WARN c WARN". No
	 * match gives an empty list. Closing the statement also closes its result set.
	 */
	private static List<String> rows(String eventId) throws Exception {
		List<String> rows = new ArrayList<String>();
		try (Connection connection = DriverManager.getConnection(URL, "sa", "");
				PreparedStatement statement = connection.prepareStatement(
						"SELECT eventid, username, level FROM auditrecord WHERE eventid = ?")) {
			statement.setString(1, eventId);
			ResultSet resultSet = statement.executeQuery();
			while (resultSet.next()) {
				rows.add(resultSet.getString(1) + " " + resultSet.getString(2) + " " + resultSet.getString(3));
			}
		}
		return rows;
	}

	/**
	 * Binds each value as a string to the ? placeholders in order; statements without placeholders
	 * pass no values.
	 */
	private static void execute(String url, String sql, String... values) throws Exception {
		try (Connection connection = DriverManager.getConnection(url, "sa", "");
				PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				statement.setString(i + 1, values[i]);
			}
			statement.execute();
		}
	}
}
