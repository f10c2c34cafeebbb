CREATE TABLE auditeventtextloglocation (
	textlocationname VARCHAR(100) NOT NULL PRIMARY KEY,
	loglocation VARCHAR(255),
	logoverwrite BOOLEAN NOT NULL DEFAULT FALSE,
	logdaterollover VARCHAR(50) NOT NULL DEFAULT '''.''yyyy-MM-dd',
	logmaxfilesize INT NOT NULL DEFAULT 2,
	logmaxbackupindex INT NOT NULL DEFAULT 2,
	logthreshold VARCHAR(10),
	logfileappendertypeclassname VARCHAR(50) NOT NULL DEFAULT 'RollingFileAppender'
);

CREATE TABLE auditeventdbloglocation (
	dblocationname VARCHAR(100) NOT NULL PRIMARY KEY,
	dbdriver VARCHAR(255),
	dburl VARCHAR(255),
	dbuser VARCHAR(100),
	dbpassword VARCHAR(100)
);

CREATE TABLE auditeventmaster (
	eventid VARCHAR(100) NOT NULL PRIMARY KEY,
	active BOOLEAN NOT NULL DEFAULT FALSE,
	textlog BOOLEAN NOT NULL DEFAULT FALSE,
	dblog BOOLEAN NOT NULL DEFAULT FALSE,
	threadbased BOOLEAN NOT NULL DEFAULT FALSE,
	logthreshold VARCHAR(10),
	textlocationname VARCHAR(100),
	dblocationname VARCHAR(100)
);
