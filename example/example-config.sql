CREATE TABLE auditrecord (eventid VARCHAR(100), username VARCHAR(100), action VARCHAR(100), level VARCHAR(10));

INSERT INTO auditeventtextloglocation (textlocationname, loglocation) VALUES ('AUDIT_TEXT', 'target/example/audit.log');
INSERT INTO auditeventtextloglocation (textlocationname, loglocation, logfileappendertypeclassname)
	VALUES ('DAILY_TEXT', 'target/example/daily.log', 'DailyRollingFileAppender');
INSERT INTO auditeventdbloglocation VALUES ('AUDIT_DB', 'org.h2.Driver', 'jdbc:h2:./target/example/audit', 'sa', '');

-- Text and database; text only at DEBUG with a daily file; inactive.
INSERT INTO auditeventmaster (eventid, active, textlog, dblog, textlocationname, dblocationname)
	VALUES ('LOGIN', TRUE, TRUE, TRUE, 'AUDIT_TEXT', 'AUDIT_DB');
INSERT INTO auditeventmaster (eventid, active, textlog, logthreshold, textlocationname)
	VALUES ('PAGE_VIEW', TRUE, TRUE, 'DEBUG', 'DAILY_TEXT');
INSERT INTO auditeventmaster (eventid, active, textlog, dblog, textlocationname, dblocationname)
	VALUES ('EXPORT', FALSE, TRUE, TRUE, 'AUDIT_TEXT', 'AUDIT_DB');
