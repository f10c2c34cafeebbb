/*
 * Runs the audit logger from the command line and prints what it wrote. The subclass hands its own
 * class to the AuditLogger constructor. main logs five records under three event ids at several
 * levels. It then reads back the output in order: first every row of table auditrecord in the
 * file-based H2 database under target/example, then each line of the two text logs there.
 */
import com.briverel.audit.logger.component.AuditLogger;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

/**
 * A caller of the audit logger: logs a few records for the events of example-config.sql, then prints
 * the rows of table auditrecord and the lines of the text logs.
 */
public class AuditExample extends AuditLogger {

	public AuditExample() {
		super(AuditExample.class);
	}

	public static void main(String[] args) throws Exception {
		AuditExample logger = new AuditExample();
		logger.info("LOGIN", new AuditRecord("alice", "signed in"));
		logger.debug("LOGIN", new AuditRecord("alice", "below the INFO threshold"));
		logger.warn("LOGIN", new AuditRecord("bob", "wrong password"));
		logger.debug("PAGE_VIEW", new AuditRecord("alice", "opened reports"));
		logger.info("EXPORT", new AuditRecord("alice", "inactive event"));

		System.out.println("Rows of table auditrecord:");
		// The URL has no mem: part, so H2 keeps this database in files under target/example, and
		// it outlives the process.
		try (Connection connection = DriverManager.getConnection("jdbc:h2:./target/example/audit", "sa", "");
				ResultSet rows = connection.createStatement().executeQuery("SELECT * FROM auditrecord")) {
			while (rows.next()) {
				System.out.println(rows.getString("eventid") + "\t" + rows.getString("username") + "\t"
						+ rows.getString("action") + "\t" + rows.getString("level"));
			}
		}
		// Files.readAllLines throws if a log was never created, and main passes that exception on,
		// since it declares throws Exception.
		for (String file : new String[] { "target/example/audit.log", "target/example/daily.log" }) {
			System.out.println("Lines of " + file + ":");
			for (String line : Files.readAllLines(Paths.get(file))) {
				System.out.println(line);
			}
		}
	}
}
